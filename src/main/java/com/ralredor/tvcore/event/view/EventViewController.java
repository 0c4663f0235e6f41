package com.ralredor.tvcore.event.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.tvlive2.R;

import app.core.EventViewHolder;
import app.core.ScreenAdapter;

/**
 * The event panel's views (title, text, QR code), filled from the event config each time the
 * panel shows.
 */
public class EventViewController {
    private final EventViewHolder holder = new EventViewHolder();

    public void bindView(View view) {
        holder.root = view;
        holder.titleText = (TextView) view.findViewById(R.id.tv_event_title);
        holder.qrImage = (ImageView) view.findViewById(R.id.iv_event_qr);
        holder.contentText = (TextView) view.findViewById(R.id.tv_event_content);
        holder.qrSize = ScreenAdapter.requireInstance().scaleHeight((int) view.getResources().getDimension(R.dimen.p_380));
        holder.textSize = ScreenAdapter.requireInstance().scaleSize((float) (int) view.getResources().getDimension(R.dimen.p_42));
        holder.reset();
    }

    public void refresh() {
        if (holder.root != null) {
            holder.bind();
        }
    }
}

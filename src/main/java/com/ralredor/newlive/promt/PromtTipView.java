package com.ralredor.newlive.promt;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.entity.PromtEntity;

/**
 * The tip of a prompt of the operations config: its title and content.
 */
public class PromtTipView extends LinearLayout {
    public final TextView titleView;
    public final TextView contentView;

    public PromtTipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        addView(titleView);
        addView(contentView);
    }

    public void setData(PromtEntity.DataBean data) {
        titleView.setText(data == null || data.getTitle() == null ? "" : data.getTitle());
        contentView.setText(data == null || data.getContent() == null ? "" : data.getContent());
    }
}

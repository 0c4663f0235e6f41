/*
 * Standard notification panel with the same NotificationUi contract as the holiday panel. It
 * inflates its own layout, keeps a title image and two text lines, fills the lines from
 * setTitleAndContent and loads the title image from a URL through UserDefinedUtils.
 */
package com.ralredor.tvcore.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.letv.core.scaleview.ScaleRelativeLayout;

import app.core.ImageLoadListener;
import app.core.UserDefinedUtils;

public class NotificationView extends ScaleRelativeLayout implements NotificationUi {

    public ImageView titleImage;
    public TextView lineOneText;
    public TextView lineTwoText;

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation attaches the layout to this view before the lookups, so the three children are
     * bound once per instance.
     */
    public NotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context)
                .inflate(R.layout.view_notification, this, true);
        titleImage = (ImageView) findViewById(R.id.iv_notification_title);
        lineOneText = (TextView) findViewById(R.id.tv_notification_content_line_one);
        lineTwoText = (TextView) findViewById(R.id.tv_notification_content_line_two);
    }

    @Override
    public void setTitleAndContent(String lineOne, String lineTwo) {
        // Null or empty text becomes "", so each call fully replaces both lines.
        lineOneText.setText(TextUtils.isEmpty(lineOne) ? "" : lineOne);
        lineTwoText.setText(TextUtils.isEmpty(lineTwo) ? "" : lineTwo);
    }

    @Override
    public void loadIcon(String titleImageUrl) {
        UserDefinedUtils.loadImageWithListener(getContext(), titleImageUrl, titleImage, (ImageLoadListener) null);
    }

    @Override
    public void setTextColor(String colorText) {
        // Do nothing.
    }
}

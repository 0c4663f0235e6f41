/*
 * Holiday-styled notification panel that implements NotificationUi. The constructor inflates its
 * own layout into the view and keeps the title image and the two text lines, which the interface
 * methods then fill. Text comes in through setTitleAndContent, the title image URL through
 * loadIcon, and a color string through setTextColor, which applies one color to both lines.
 */
package com.ralredor.tvcore.notification;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.letv.core.scaleview.ScaleRelativeLayout;

import app.core.ImageLoadListener;
import app.core.Logger2;
import app.core.UserDefinedUtils;

public class NotificationHolidayView extends ScaleRelativeLayout implements NotificationUi {

    public ImageView titleImage;
    public TextView lineOneText;
    public TextView lineTwoText;

    public NotificationHolidayView(Context context) {
        this(context, null);
    }

    public NotificationHolidayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, and the layout is inflated with attachToRoot true, so
     * findViewById finds the children inside this view.
     */
    public NotificationHolidayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context)
                .inflate(R.layout.view_notification_holiday, this, true);
        titleImage = (ImageView) findViewById(R.id.iv_notification_title_holiday);
        lineOneText = (TextView) findViewById(R.id.tv_notification_content_line_one_holiday);
        lineTwoText = (TextView) findViewById(R.id.tv_notification_content_line_two_holiday);
    }

    @Override
    public void setTitleAndContent(String lineOne, String lineTwo) {
        // A null or empty line is shown as an empty string, so each call replaces what both lines
        // showed before.
        lineOneText.setText(TextUtils.isEmpty(lineOne) ? "" : lineOne);
        lineTwoText.setText(TextUtils.isEmpty(lineTwo) ? "" : lineTwo);
    }

    @Override
    public void loadIcon(String titleImageUrl) {
        UserDefinedUtils.loadImageWithListener(NotificationHolidayView.this.getContext(), titleImageUrl, titleImage, (ImageLoadListener) null);
    }

    @Override
    public void setTextColor(String colorText) {
        try {
            // A string Color.parseColor cannot read, for example "red1" or null, throws; the
            // exception is logged and both lines keep their current color.
            int color = Color.parseColor(colorText);
            lineOneText.setTextColor(color);
            lineTwoText.setTextColor(color);
        } catch (Exception e) {
            Logger2.error("NotificationHolidayView", "", e);
        }
    }
}

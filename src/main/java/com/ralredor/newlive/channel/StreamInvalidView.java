package com.ralredor.newlive.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.newlive.home.LiveVideoActivity;

/**
 * Shown when the channel's stream fails or is limited: its number and name, and a tip to pick
 * another channel.
 */
public class StreamInvalidView extends LinearLayout {
    public TextView numView;
    public TextView messageView;
    public LiveVideoActivity activity;

    public StreamInvalidView(Context context) {
        this(context, null);
    }

    public StreamInvalidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        numView = new TextView(context);
        messageView = new TextView(context);
        messageView.setText("当前频道信号异常，请切换其他频道");
        addView(numView);
        addView(messageView);
    }

    public void attach(LiveVideoActivity activity) {
        this.activity = activity;
    }

    public void setNum(String text) {
        numView.setText(text);
    }

    public void setLimited(LiveVideoActivity activity, String message) {
        this.activity = activity;
        messageView.setText(message == null || message.isEmpty() ? "当前频道暂不可观看" : message);
    }

    /**
     * The QR of the feedback page in place of the message.
     */
    public void setQrResource() {
        messageView.setText("扫码反馈问题");
    }

    public void refresh(LiveVideoActivity activity, Object listener) {
        this.activity = activity;
        messageView.setText("当前频道信号异常，请切换其他频道");
    }

    public void showTip(TextView tipView) {
        if (tipView != null) {
            tipView.setText(messageView.getText());
        }
    }

    public void hide() {
        setVisibility(GONE);
    }
}

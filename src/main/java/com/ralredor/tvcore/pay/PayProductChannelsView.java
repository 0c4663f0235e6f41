package com.ralredor.tvcore.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.entity.PayChannelProductResp;

import java.util.List;

/**
 * The channels a channel package holds, shown in a row by name (the pay panel's package product).
 */
public class PayProductChannelsView extends LinearLayout {

    public PayProductChannelsView(Context context) {
        this(context, null);
    }

    public PayProductChannelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDatas(List<PayChannelProductResp.PayChannelId> channelIds) {
        removeAllViews();
        if (channelIds == null) {
            return;
        }
        for (PayChannelProductResp.PayChannelId channelId : channelIds) {
            TextView text = new TextView(getContext());
            text.setText(channelId.getShowTitle() != null ? channelId.getShowTitle() : channelId.getChannelName());
            text.setPadding(0, 0, 24, 0);
            addView(text);
        }
    }
}

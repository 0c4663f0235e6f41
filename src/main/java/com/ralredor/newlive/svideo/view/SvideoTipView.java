package com.ralredor.newlive.svideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The tip of a short-video channel: its name and the programme (video) playing.
 */
public class SvideoTipView extends TextView {
    public SvideoTipView(Context context) {
        super(context);
    }

    public SvideoTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(ProgramContent program, ChannelGroupOuterClass.Channel channel) {
        update(program, channel);
        setVisibility(VISIBLE);
    }

    public void update(ProgramContent program, ChannelGroupOuterClass.Channel channel) {
        setText((channel == null ? "" : channel.getName()) + (program == null ? "" : "  " + program.getTitle()));
    }
}

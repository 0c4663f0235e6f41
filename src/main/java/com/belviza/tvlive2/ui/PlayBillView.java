/*
 * A layout, inflated from one resource, that shows the current channel's number and name and the
 * channel's program guide text. updatePlayBill reads the current channel from the channel manager.
 * It squeezes the number horizontally when it has more digits, sets the name, and starts a
 * background task for the guide. Before that it cancels any earlier task that has not finished, so
 * a quick channel change does not leave two lookups running.
 */
package com.belviza.tvlive2.ui;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvcore.ui.widget.ArialBlackTextView;
import com.letv.core.scaleview.ScaleLinearLayout;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.base.log.Logger;
import com.belviza.tvlive2.util.ChannelManager;

public class PlayBillView extends ScaleLinearLayout {

	TextView playbillView;
	private TextView channelNameView;
	private ArialBlackTextView channelNumView;
	private PlayBillTask playbillTask;

	Context context;

	public PlayBillView(Context context) {
		this(context, null);
	}

	public PlayBillView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayBillView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_channel_playbill, this, true);
		initViews();
		initHook();
	}

	private void initViews() {
		channelNameView = findView(R.id.tv_playbill_channel_name);
		// Bringing the name to the front keeps it drawn above sibling views where they overlap.
		bringChildToFront(channelNameView);
		channelNumView = findView(R.id.tv_playbill_channel_num);
		// LinearGradient 渐变效果
		LinearGradient linearGradient = new LinearGradient(0, 0, 0,
				channelNumView.getTextSize(), new int[] { 0xffcfe1ff,
						0x20cfe1ff }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		// The gradient runs from the top of the view down one text height, from an opaque colour
		// to a nearly transparent one, so the digits fade downward; it uses the text size at
		// inflation time.
		channelNumView.getPaint().setShader(linearGradient);
		playbillView = findView(R.id.tv_playbill);

	}

	private void initHook() {
	}

	/**
	 * Casts to whatever type the caller assigns to; returns null when no view has the id.
	 */
	@SuppressWarnings("unchecked")
	public final <E extends View> E findView(int id) {
		try {
			return (E) findViewById(id);
		} catch (ClassCastException ex) {
			Logger.error("Could not cast View to concrete class \n" + ex.getMessage());
			throw ex;
		}
	}

	public void updatePlayBill() {
		Channel channel = ChannelManager.getInstance().getCurrentChannel();
		if (channel == null) {
			return;
		}
		channelNumView.setText(String.valueOf(ChannelManager.getInstance().getCurrentChannelNumber()));
		// Example: number 125 has length 3 and gets scale 0.6; 1024 gets 0.4; 7 or 42 keep full
		// width.
		int length = channelNumView.getText().toString().length();
		if (length == 3) {
			channelNumView.setTextScaleX(0.6F);
		} else if (length > 3) {
			channelNumView.setTextScaleX(0.4F);
		} else {
			channelNumView.setTextScaleX(1F);
		}
		// Concatenation with an empty string shows "null" rather than throwing when the name is
		// null.
		channelNameView.setText("" + channel.getName());
		// A channel without an id gets no guide lookup, so the guide text keeps whatever it showed
		// last.
		if (!TextUtils.isEmpty(channel.id)) {
			if (playbillTask != null
					&& playbillTask.getStatus() != AsyncTask.Status.FINISHED) {
				playbillTask.cancel(true);
			}
			playbillTask = new PlayBillTask(this, channel);
			playbillTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

}

/*
 * A frame layout whose only work is to inflate a fixed progress layout into itself in its
 * constructor, so the whole layout can be placed with one tag.
 */
package com.belviza.tvlive2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.letv.core.scaleview.ScaleFrameLayout;
import com.belviza.tvlive2.R;

public class TvLiveProgressBar extends ScaleFrameLayout {
	private Context context;

	public TvLiveProgressBar(Context context) {
		this(context, null);
	}

	public TvLiveProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TvLiveProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this view as root with attach set to true makes the inflated content a child of
		// the frame.
		inflater.inflate(R.layout.view_progress_bar, this, true);
	}

}

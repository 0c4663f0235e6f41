/*
 * Scaled text view that draws with the Arial Black font loaded from the fonts/ArialBlack.ttf
 * asset. Any failure while loading, such as a missing asset, is logged at debug level, and the
 * view keeps its default typeface.
 */
package com.belviza.tvlive2.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.belviza.base.log.Logger;
import com.letv.core.scaleview.ScaleTextView;

public class ArialBlackTextView extends ScaleTextView {

	public ArialBlackTextView(Context context) {
		this(context, null);
	}

	public ArialBlackTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArialBlackTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		try {
			setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/ArialBlack.ttf"));
		} catch (Throwable t) {
			Logger.d(ArialBlackTextView.class.getSimpleName(), "", t);
		}
	}

}

/*
 * A ScaleGridView that changes only its touch-mode answer; unlike AppGridView, it keeps the
 * inherited measuring, so its height is not stretched to show every row.
 */
package com.belviza.tvlive2.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleGridView;

public class HitGridView extends ScaleGridView {

	/**
	 * Compared with equality, so only API 19 itself takes the special branch.
	 */
	private final int sdkLevel = 19;

	public HitGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HitGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isInTouchMode() {
		
		// Same API 19 rule as AppGridView: while unfocused, the grid reports touch mode.
		if(android.os.Build.VERSION.SDK_INT == sdkLevel){
		    // A focused grid falls through to the inherited answer.
		    return !hasFocus() || super.isInTouchMode();
		} else {
		    return super.isInTouchMode();
		}
	}
}

/*
 * Scaled grid view that, on API level 19 only, also reports touch mode whenever it lacks focus. It
 * always measures its height with an AT_MOST bound large enough to take its whole content height.
 */
package com.belviza.tvlive2.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleGridView;

public class AppGridView extends ScaleGridView {

	private final int sdkLevel = 19;

	public AppGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppGridView(Context context) {
		super(context);
	}

	@Override
	public boolean isInTouchMode() {
		
		if(android.os.Build.VERSION.SDK_INT == sdkLevel){
		    return !hasFocus() || super.isInTouchMode();
		} else {
		    return super.isInTouchMode();
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	    // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits the 30 size bits of a
	    // MeasureSpec without spilling into its two mode bits.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);

	}
}

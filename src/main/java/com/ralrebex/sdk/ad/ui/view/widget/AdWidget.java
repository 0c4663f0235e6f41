/*
 * Base class for overlay widgets on an ad view. Each subclass builds its child views when it is
 * given an AdView, takes its layout params from the caller, and must tear its children down in
 * release.
 */
package com.ralrebex.sdk.ad.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralrebex.sdk.ad.ui.view.AdView;

public abstract class AdWidget extends RelativeLayout {
  
  /**
   * Subclasses overwrite this in their constructors with their own simple name, and the shown
   * subclasses pass it to LogUtil.debug as the log tag.
   */
  public String tag = AdWidget.class.getSimpleName();
  
  public AdView adView;
  
  public AdWidget(Context context) {
    super(context);
  }

  public AdWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdWidget(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  public void setAdView(AdView adView) {
    this.adView = adView;
  }

  /**
   *  获取默认的布局参数，宽高均为MATCH_PARENT。
   */
  public RelativeLayout.LayoutParams getDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }
  
  public abstract void release();
  
  public abstract void setWidgetLayoutParams(LayoutParams layoutParams);
  
  public static final int ID_AD_TAG = 10;
  
  public static final int ID_COUNT_DOWN = 11;
  
  public static final int ID_SKIP_COUNT_DOWN = 12;
  
  public static final int ID_SKIP_TIP = 13;
}

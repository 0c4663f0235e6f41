/*
 * Shows the time left before the ad can be skipped, as shadowed white text on the right. setAdView
 * builds the text view once, and setRemainTime fills it from a formatted string resource. The
 * setters do nothing until setAdView has run, or after release.
 */
package com.ralrebex.sdk.ad.ui.view.widget.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrebex.sdk.R;
import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.ui.view.widget.AdWidget;
import com.ralrebex.sdk.ad.util.LogUtil;

import app.core.StringUtils;

/**
 * 
 * 该控件展示跳过广告剩余时间，靠右显示。
 */
public class SkipCountDownWidget extends AdWidget {
  public TextView textView;
  
  public SkipCountDownWidget(Context context) {
    super(context);
    tag = SkipCountDownWidget.class.getSimpleName();
  }
  
  @Override
  public void setAdView(AdView adView) {
    if (textView == null) {
      Context context = getContext();
      Resources res = context.getResources();
      textView = new TextView(context);
      textView.setTextColor(Color.WHITE);
      int shadowColor  = res.getColor(R.color.ad_tip_shadow);
      // The shadow has radius 4, a 2-pixel downward offset and no horizontal shift, in the tip
      // shadow colour.
      textView.setShadowLayer(4.0f, 0.0f, 2.0f, shadowColor);
      textView.setVisibility(View.INVISIBLE);
      // The view is added without params, so RelativeLayout gives it default wrap-content params.
      addView(textView);
      if (getParent() instanceof ViewGroup) {
        ((ViewGroup) getParent()).removeView(this);
      }
      adView.addView(this);
    }
  }
  
  public void setRemainTime(int remainTime) {
    if (textView != null) {
      Resources res = getResources();
      // The number is passed as the format argument of the resource string, so it appears wherever
      // that string's placeholder is.
      String text = res.getString(R.string.skip_ad_remain_time_tip, StringUtils.concat("", remainTime));
      textView.setText(text);
    }
  }
  
  /**
   * 设置"跳过广告"的字体大小。
   */
  public void setTextSize(float textSize) {
    if (textView != null) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
  }
  
  /**
   * 设置该控件是否可见。
   * <p>默认该控件不可见。
   */
  public void setVisible(boolean visible) {
    LogUtil.debug(tag, "setVisible, visible = " + visible);
    if (textView != null) {
      if (visible) {
        textView.setVisibility(View.VISIBLE);
      } else {
        textView.setVisibility(View.INVISIBLE);
      }
    }
  }
  
  public int getOriginTextSize() {
    return 30;
  }
  
  @Override
  public void release() {
    if (textView != null) {
      textView.setVisibility(View.GONE);
      textView = null;
    }
    removeAllViews();
  }
  
  @Override
  public void setWidgetLayoutParams(LayoutParams layoutParams) {
    // Width and height are forced to wrap content, so the caller's size is ignored while its
    // margins and rules are kept.
    layoutParams.width = LayoutParams.WRAP_CONTENT;
    layoutParams.height = LayoutParams.WRAP_CONTENT;
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    setLayoutParams(layoutParams);
  }
}

/*
 * Shows a text label over an ad, and the label stays invisible until setVisible(true). The first
 * setAdView call builds the label and attaches the widget to the AdView. release drops the label,
 * so a later setAdView builds it again.
 */
package com.ralrebex.sdk.ad.ui.view.widget.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrebex.sdk.R;
import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.ui.view.widget.AdWidget;

/**
 * 该控件用来显示广告标签。
 *
 */
public class AdTagWidget extends AdWidget {

  public TextView textView;
  
  public AdTagWidget(Context context) {
    super(context);
    tag = AdTagWidget.class.getSimpleName();
  }

  @Override
  public void setAdView(AdView adView) {
    // The null check makes repeated calls do nothing until release clears textView.
    if (textView == null) {
      Context context = getContext();
      Resources res = context.getResources();
      int backgroundColor  = res.getColor(R.color.ad_tag_background);
      textView = new TextView(context);
      textView.setBackgroundColor(backgroundColor);
      textView.setText(R.string.tip_ad);
      textView.setTextColor(Color.WHITE);
      textView.setGravity(Gravity.CENTER);
      textView.setVisibility(View.INVISIBLE);
      addView(textView, getDefaultLayoutParams());
      // A view can have only one parent, so the widget is detached from any earlier container
      // first; adding it to adView while it still has a parent would throw.
      if (getParent() instanceof ViewGroup) {
        ((ViewGroup) getParent()).removeView(this);
      }
      adView.addView(this);
    }
  }
  
  /**
   * 设置广告标签的字体大小。
   */
  public void setTextSize(float textSize) {
    if (textView != null) {
      // The size is in raw pixels, and nothing happens before setAdView or after release.
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
  }
  
  /**
   * 设置该控件是否可见。
   * <p>默认该控件不可见。
   */
  public void setVisible(boolean visible) {
    if (textView != null) {
      if (visible) {
        textView.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE keeps the label's layout space, unlike the GONE used in release.
        textView.setVisibility(View.INVISIBLE);
      }
    }
  }
  
  public int getOriginTextSize() {
    return 22;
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
    setLayoutParams(layoutParams);
  }
}

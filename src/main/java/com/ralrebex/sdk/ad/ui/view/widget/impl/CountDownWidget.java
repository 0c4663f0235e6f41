/*
 * Shows the remaining ad time as a number inside a white-ringed oval on the right of the ad view.
 * setAdView builds the text view once and attaches the widget. setRemainTime, setTextSize and
 * setVisible act only on that view, so they do nothing before setAdView or after release, which
 * hides the view and drops it.
 */
package com.ralrebex.sdk.ad.ui.view.widget.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrebex.sdk.R;
import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.ui.view.widget.AdWidget;

import app.core.StringUtils;

/**
 * 该控件展示剩余广告时间，靠右显示。
 * <p>如：13
 *
 */
public class CountDownWidget extends AdWidget {
  
  public TextView textView;
  
  public CountDownWidget(Context context) {
    super(context);
    tag = CountDownWidget.class.getSimpleName();
  }
  
  @Override
  public void setAdView(AdView adView) {
    // Because of this guard, the view is built once between releases, and later calls with another
    // AdView are ignored.
    if (textView == null) {
      Context context = getContext();
      Resources res = context.getResources();
      int backgroundColor  = res.getColor(R.color.ad_tag_background);
      textView = new TextView(context);
      textView.setTextColor(Color.WHITE);
      textView.setGravity(Gravity.CENTER);
      // The oval is filled with the ad tag background colour and has a one-pixel white stroke. It
      // fills the text view's bounds, so it is a circle only when the view is square.
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(backgroundColor);
      drawable.setShape(GradientDrawable.OVAL);
      drawable.setStroke(1, Color.WHITE);
      textView.setBackgroundDrawable(drawable);
      textView.setVisibility(View.INVISIBLE);
      addView(textView, getDefaultLayoutParams());
      if (getParent() instanceof ViewGroup) {
        ((ViewGroup) getParent()).removeView(this);
      }
      adView.addView(this);
    }
  }
  
  public void setRemainTime(int remainTime) {
    if (textView != null) {
      String text = StringUtils.concat("", remainTime);
      textView.setText(text);
    }
  }
  
  /**
   * 设置"倒计时"的字体大小。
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
      // Setting GONE and then nulling the field lets the next setAdView build a fresh text view.
      textView.setVisibility(View.GONE);
      textView = null;
    }
    removeAllViews();
  }
  
  @Override
  public void setWidgetLayoutParams(LayoutParams layoutParams) {
    // The right-align rule is added to the caller's own params object, so the same object reused
    // elsewhere keeps the rule.
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    setLayoutParams(layoutParams);
  }
}

/*
 * Shows a skip hint with an arrow image inside the text, right-aligned on the ad view. setAdView
 * picks an arrow drawable by display scale and decodes it without scaling. It records in
 * marginTopOffset half of how much taller the arrow is than the expected height for that scale,
 * and setWidgetLayoutParams lifts the widget by that amount. setAdView must run before
 * setWidgetLayoutParams, or the offset is still zero.
 */
package com.ralrebex.sdk.ad.ui.view.widget.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrebex.sdk.R;
import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.ui.view.widget.AdWidget;
import com.ralrebex.sdk.ad.ui.view.widget.AlignedImageSpan;
import com.ralrebex.sdk.ad.util.DisplayUtil;
import com.ralrebex.sdk.ad.util.LogUtil;

/**
 * 该控件展示广告跳过提示，靠右显示，提示文本中带有箭头图片。
 *
 */
public class SkipTipWidget extends AdWidget {
  
  public TextView textView;
  
  /** 
   * 图片在垂直方向比文本高的像素值，需要减去以达到对齐效果。
   */
  public int marginTopOffset;
  
  public SkipTipWidget(Context context) {
    super(context);
    tag = SkipTipWidget.class.getSimpleName();
  }
  
  private int getBitmapHeight(final float scale) {
    LogUtil.debug(tag, "scale = " + scale);
    int bitmapHeight;
    // These scale bands must match the ones in loadArrowBitmap, because each height is the
    // expected size of the arrow chosen in the same band.
    if (scale <= 0.875) {
      bitmapHeight = 14;
    } else if (scale <= 1.25) {
      bitmapHeight = 28;
    } else if (scale <= 1.75) {
      bitmapHeight = 46;
    } else {
      bitmapHeight = 64;
    }
    LogUtil.debug(tag, "bitmapHeight = " + bitmapHeight);
    return bitmapHeight;
  }
  
  @Override
  public void setAdView(AdView adView) {
    if (textView == null) {
      Context context = getContext();
      Resources res = context.getResources();
      textView = new TextView(context);
      textView.setTextColor(Color.WHITE);
      int shadowColor  = res.getColor(R.color.ad_tip_shadow);
      textView.setShadowLayer(4.0f, 0.0f, 2.0f, shadowColor);
      String text = res.getString(R.string.skip_ad_key_tip);
      SpannableString ss = new SpannableString(text);
      float scale = DisplayUtil.getScale(context);
      Bitmap bitmap = loadArrowBitmap(scale);
      // The span replaces the third character of the tip string with the centred arrow, so the
      // string needs at least three characters or setSpan throws.
      ss.setSpan(new AlignedImageSpan(getContext(), bitmap, AlignedImageSpan.ALIGN_CENTER), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      textView.setText(ss);
      textView.setVisibility(View.INVISIBLE);
      addView(textView);
      if (getParent() instanceof ViewGroup) {
        ((ViewGroup) getParent()).removeView(this);
      }
      adView.addView(this);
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
    layoutParams.width = LayoutParams.WRAP_CONTENT;
    layoutParams.height = LayoutParams.WRAP_CONTENT;
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    /*
     * 因为文本中的图片在垂直方向比文本高，所以需要在布局中修正位置，减去marginTopOffset达到对齐效果。
     */
    layoutParams.topMargin -= marginTopOffset;
    // Each call subtracts again from the params passed in, so reusing one params object across
    // calls lifts the widget further each time.
    setLayoutParams(layoutParams);
  }
  
  /**
   * Picks one of four arrow drawables by scale band (up to 0.875, up to 1.25, up to 1.75, above
   * that) and, as a side effect, sets marginTopOffset.
   */
  private Bitmap loadArrowBitmap(final float scale) {
    LogUtil.debug(tag, "scale = " + scale);
    int resId;
    if (scale <= 0.875) {
      resId = R.drawable.arrow_right_1;
    } else if (scale <= 1.25) {
      resId = R.drawable.arrow_right_2;
    } else if (scale <= 1.75) {
      resId = R.drawable.arrow_right_3;
    } else {
      resId = R.drawable.arrow_right_4;
    }
    Options options = new Options();
    // Equal densities with inScaled false decode the bitmap at its stored pixel size, so its
    // height can be compared with the fixed values from getBitmapHeight.
    options.inDensity = options.inTargetDensity = DisplayUtil.getScreenDpi(getContext());
    options.inScaled = false;
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
    LogUtil.debug(tag, "inDensity = " + options.inDensity + ", inTargetDensity = " + options.inTargetDensity + ", inScaled = " + options.inScaled);
    int bitmapHeight = getBitmapHeight(scale);
    int bh = bitmap.getHeight();
    // Integer division halves the excess height. For example, a 40-pixel bitmap at scale 1.0
    // expects 28, giving (40-28)/2 = 6, and an odd excess such as 7 rounds down to 3.
    marginTopOffset = (bh - bitmapHeight) / 2;
    LogUtil.debug(tag, "source bitmap, width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight() + ", marginTopOffset = " + marginTopOffset);
    return bitmap;
  }
}

/*
 * An ImageSpan that works out its own vertical offset, so the image can sit at the line bottom, on
 * the baseline, or centred on the text's ascent-to-descent band.
 */
package com.ralrebex.sdk.ad.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.Log;

/**
 * 带对齐方式的ImageSpan。
 * <p>其中ALIGN_CENTER对齐方式的图片会垂直居中显示。
 *
 */
public class AlignedImageSpan extends ImageSpan {
  
  public AlignedImageSpan(Context context, Bitmap b) {
    this(context, b, ImageSpan.ALIGN_BOTTOM);
  }

  public AlignedImageSpan(Context context, Bitmap b, int verticalAlignment) {
    super(context, b, verticalAlignment);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
      Paint paint) {
    Drawable b = getDrawable();
    // Saving the canvas here and restoring it after drawing keeps the translate from shifting
    // later text drawn on the same canvas.
    canvas.save();
    Log.d("CustomImageSpan", "x = " + x +  ", y = " + y + ", top = " + top + ", bottom = " + bottom);
    int drawableBottom = b.getBounds().bottom;
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    Log.d("CustomImageSpan", "ascent = " +  fm.ascent + ", descent = " + fm.descent + ", drawableBottom = " + drawableBottom);
    int ty = bottom - drawableBottom;
    if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) {
      ty -= fm.descent;
    } else if (mVerticalAlignment == ImageSpan.ALIGN_CENTER) {
      // Centres the image on the midpoint of ascent and descent. For example, y=100, ascent=-28,
      // descent=8 and an image bottom of 20 give (200-20)/2-10=80, so the image spans 80 to 100
      // around 90.
      ty = (y + y + fm.descent + fm.ascent) / 2 - drawableBottom / 2;
    }
    canvas.translate(x, ty);
    b.draw(canvas);
    canvas.restore();
  }

  public static final int ALIGN_CENTER = 2;
}

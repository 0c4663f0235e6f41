/*
 * Draws two strings right-aligned on top of the normal TextView content: rightText against the
 * right edge, then a back icon and backText to its left. onSizeChanged keeps the width that onDraw
 * lays out from, and setText(String, String) stores both strings and redraws.
 */
package com.ralredor.newlive.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belviza.tvlive2.R;

import core.ScaleUtils;

public class PlayBackStateView extends TextView {
    public String backText;
    public String rightText;
    public Paint paint = null;

    public PlayBackStateView(Context context) {
        this(context, null);
    }

    public PlayBackStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setTextSize(ScaleUtils.getInstance().scaleHeight(40));
            paint.setColor(getContext().getResources().getColor(R.color.white_90));
            paint.setAntiAlias(true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width stays 0 until the first layout, so nothing extra is drawn before then.
        if (paint != null && viewWidth != 0) {
            // drawStart moves left: with width 1000 and rightText 200 wide, rightText starts at
            // 800, the icon 55 scaled units left of that, and backText ends 7 scaled units left of
            // the icon.
            float drawStart = viewWidth;

            if (!TextUtils.isEmpty(rightText)) {
                float textWidth = paint.measureText(rightText);
                drawStart = viewWidth - textWidth;
                canvas.drawText(rightText, drawStart, baselineY, paint);
            }
            //回退图标
            if (!TextUtils.isEmpty(backText)) {
                // Decoded from resources on every draw while backText is set.
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_playback_keyback);
                drawStart -= ScaleUtils.getInstance().scaleHeight(55);
                canvas.drawBitmap(bitmap, drawStart, 0, paint);
                float textWidth = paint.measureText(backText);
                drawStart = drawStart - textWidth - ScaleUtils.getInstance().scaleHeight(7);
                canvas.drawText(backText, drawStart, baselineY, paint);
            }
        }
    }

    public int viewWidth;
    /**
     * Fixed baseline 38 scaled units from the top, shared by both strings.
     */
    public final float baselineY = ScaleUtils.getInstance().scaleHeight(38);

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
    }

    /**
     * Stores the strings without touching the TextView's own text; invalidate makes onDraw run
     * with them.
     */
    public void setText(String backText, String rightText) {
        this.backText = backText;
        this.rightText = rightText;
        invalidate();
    }
}

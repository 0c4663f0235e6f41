/*
 * Draws an optional circular outline that fits the view's smaller side, with colour and width
 * taken from CombinedAvatarView XML attributes. The constructor reads the attributes once into
 * final fields and sets up the paints. onSizeChanged derives the public radius, inner radius,
 * diameter and bounds fields. onDraw relies on onSizeChanged having run, since radius is zero
 * until then.
 */
package com.ralredor.tvcore.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralredor.tvcore.R;

public class CombinedAvatarView extends View {

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final int strokeColor;

    public final int strokeWidth;

    public final RectF bounds = new RectF(0, 0, 0, 0);

    public float radius;

    public double innerRadius;

    public int diameter;

    public final int radiusColor;

    public final int radiusWidth;

    public CombinedAvatarView(Context context) {
        this(context, null);
    }

    public CombinedAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinedAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Missing attributes fall back to a transparent colour and zero width, which turns the
        // outline off in onDraw.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CombinedAvatarView);
        strokeColor = a.getColor(R.styleable.CombinedAvatarView_strokeLineColor, Color.TRANSPARENT);
        strokeWidth = a.getDimensionPixelSize(R.styleable.CombinedAvatarView_strokeLineWidth, 0);
        radiusColor = a.getColor(R.styleable.CombinedAvatarView_radiusLineColor, Color.TRANSPARENT);
        radiusWidth = a.getDimensionPixelSize(R.styleable.CombinedAvatarView_radiusLineWidth, 0);
        a.recycle();

        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setDither(true);
        fillPaint.setFilterBitmap(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Color.TRANSPARENT is 0, so an unset colour or width skips drawing. The centre is
        // (radius, radius), so in a non-square view the circle sits against the top-left corner.
        if (strokeColor != 0 && strokeWidth != 0) {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            // Drawing at half a stroke inside the radius keeps the whole line within the view:
            // radius 40 with width 4 draws at 38, covering 36 to 40.
            canvas.drawCircle(radius, radius, radius - strokeWidth / 2f, strokePaint);
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 100x80 view with strokeWidth 4 gives radius 40, innerRadius 36, diameter 72
        // and bounds 0,0,72,72.
        radius = Math.min(w, h) / 2f;
        innerRadius = radius - strokeWidth;
        diameter = (int) (2 * innerRadius);
        bounds.right = diameter;
        bounds.bottom = diameter;
    }

}

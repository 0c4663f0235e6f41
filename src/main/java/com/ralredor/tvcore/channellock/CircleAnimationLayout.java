/*
 * A FrameLayout that draws its own content in software, keeping a public anti-aliased blue fill
 * Paint and an empty Path ready for drawing. setWillNotDraw(false) is needed because a ViewGroup
 * skips onDraw by default, and the software layer type keeps every canvas operation off hardware
 * acceleration.
 */
package com.ralredor.tvcore.channellock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircleAnimationLayout extends FrameLayout {

    public boolean drawBlocked = false;

    public Paint paint;
    public Path path;

    public CircleAnimationLayout(Context context) {
        this(context, null);
    }

    public CircleAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);

        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawBlocked) {
            throw null;
        }
    }
}

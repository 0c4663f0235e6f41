/*
 * Draws a repeating ripple made of a centered stack of circle child views. Each circle loops from
 * its base size up to a larger scale while fading out, and the starts are staggered so the rings
 * follow one another. init reads the styled attributes, builds one Paint and one LayoutParams
 * shared by every circle, adds the circles, and collects three animators per circle into
 * animatorSet. The circle views read the outer view's paint and strokeWidth in onDraw, so they
 * depend on init having run. animatorSet is assembled here but is not started in this code.
 */
package com.ralredor.tvcore.cyclerecommend;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.leanback.widget.ScaleFrameLayout;

import com.ralredor.tvcore.R;

import java.util.ArrayList;

public class CustomRadarView extends ScaleFrameLayout {

    /**
     * Number of circles created in init, and also the divisor for rippleDelay, so a value of 0
     * makes that integer division throw ArithmeticException.
     */
    public int rippleAmount;
    public int duration;
    public int color;
    public float radius;
    public float scale;
    public Paint paint;
    public float strokeWidth;
    public int type;

    /**
     * Milliseconds between the starts of neighboring ripples, computed as duration / rippleAmount
     * with integer division; the defaults 3000 / 6 give 500.
     */
    public int rippleDelay;
    public AnimatorSet animatorSet;
    public FrameLayout.LayoutParams layoutParams;
    public ArrayList<Animator> animators;
    /**
     * Holds the circle views that init adds as children, in creation order; index i matches a
     * start delay of i * rippleDelay.
     */
    public ArrayList<RadarCircleView> circleViews =new ArrayList<>();



    public CustomRadarView(Context context) {
        super(context);
    }

    public CustomRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // In the layout editor nothing is built, so the preview shows no circles and every derived
        // field keeps its default value.
        if (isInEditMode()) return;

        // A null attribute set is rejected, even though each read below has its own default.
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        // Each missing attribute falls back to a resource or literal default: a 3000 ms duration,
        // 6 ripples, scale 6.0 and type 0.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpreadView);
        color = typedArray.getColor(R.styleable.SpreadView_rb_color, getResources().getColor(R.color.cycle_circle_highlighted));
        strokeWidth = typedArray.getDimension(R.styleable.SpreadView_rb_strokeWidth, getResources().getDimension(R.dimen.p_50));
        radius = typedArray.getDimension(R.styleable.SpreadView_rb_radius, getResources().getDimension(R.dimen.p_50));
        duration = typedArray.getInt(R.styleable.SpreadView_rb_duration, 3000);
        rippleAmount = typedArray.getInt(R.styleable.SpreadView_rb_rippleAmount, 6);
        scale = typedArray.getFloat(R.styleable.SpreadView_rb_scale, 6.0f);
        type = typedArray.getInt(R.styleable.SpreadView_rb_type, 0);

        // The TypedArray is recycled only after the last read, because it must not be read once
        // recycled.
        typedArray.recycle();

        // each ripple starts an equal share of the duration after the previous one
        rippleDelay = duration / rippleAmount;

        paint = new Paint();
        paint.setAntiAlias(true);
        // Type 0 draws filled discs and forces strokeWidth to 0, so the child size and the inset
        // in onDraw depend on radius alone; any other type draws outlines and keeps strokeWidth
        // for sizing and inset.
        if (type == 0) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(color);

        // Each circle view is a square with side 2 * (radius + strokeWidth), truncated to int; for
        // example, a radius of 50 px with a stroke of 10 px gives 120 px.
        layoutParams = new FrameLayout.LayoutParams((int) ((radius + strokeWidth) * 2), (int) ((radius + strokeWidth) * 2));
        layoutParams.gravity = Gravity.CENTER;

        animatorSet = new AnimatorSet();
        // The duration and interpolator set here are passed on to every child animator, so each
        // ripple lasts the full duration and eases in and out.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<>();

        for (int i = 0; i < rippleAmount; i++) {
            final RadarCircleView rippleView = new RadarCircleView(getContext());
            addView(rippleView, layoutParams);
            circleViews.add(rippleView);
            // ObjectAnimator turns the property name into the setter setScaleX and calls it on the
            // circle each frame, growing the circle from 1.0 to scale (for example, 6 times its
            // base size).
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
            // Infinite repeats in RESTART mode jump each circle back to its base size and full
            // opacity at the start of every cycle.
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // Ripple i waits i * rippleDelay before its first cycle; with the defaults, the six
            // circles start at 0, 500, and so on up to 2500 ms.
            scaleXAnimator.setStartDelay(i * rippleDelay);
            animators.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            animators.add(scaleYAnimator);
            // Alpha falls from 1 to 0 over the same span, so a ring is fully transparent when it
            // reaches its largest size.
            final ObjectAnimator alphaAnimator=ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            animators.add(alphaAnimator);
        }

        // All 3 * rippleAmount animators (18 with the defaults) start together, and the stagger
        // comes only from their own start delays.
        animatorSet.playTogether(animators);



    }

    /**
     * Declared as an inner, non-static class so that onDraw can use the outer paint and
     * strokeWidth; all circles share that one Paint.
     */
    public class RadarCircleView extends View {

        public RadarCircleView(final Context context) {
            super(context);
            // Circles start invisible, so they draw nothing until their visibility is changed.
            setVisibility(INVISIBLE);
        }

        @Override
        public void onDraw(final Canvas canvas) {
            final int width = getWidth();
            final int height = getHeight();

            // The halving is integer division before the float conversion, so a 121 px side gives
            // 60; the center (radius, radius) is the view center only for square views such as
            // those made from layoutParams.
            final float radius = (Math.min(width, height) / 2);
            // The drawn radius is inset by strokeWidth; for example, a 120 px view with a 10 px
            // stroke gives center 60 and a circle radius of 50.
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }

    }

}

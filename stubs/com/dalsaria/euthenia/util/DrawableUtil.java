// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. The shapes of its views: filled, with rounded corners,
// with a double border, and focused / normal states.
package com.dalsaria.euthenia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    public static Drawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    public static Drawable createCornerDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    /** An outer border, an inner border inside it, and the fill inside both. */
    public static Drawable createStrokeDrawable(Context context, int outerColor, int outerWidth, int innerColor, int innerWidth,
                                                int fillColor, float radius) {
        GradientDrawable outer = new GradientDrawable();
        outer.setColor(0);
        outer.setStroke(outerWidth, outerColor);
        outer.setCornerRadius(radius);
        GradientDrawable inner = new GradientDrawable();
        inner.setColor(fillColor);
        inner.setStroke(innerWidth, innerColor);
        inner.setCornerRadius(Math.max(0f, radius - outerWidth));
        LayerDrawable layers = new LayerDrawable(new Drawable[]{outer, inner});
        layers.setLayerInset(1, outerWidth, outerWidth, outerWidth, outerWidth);
        return layers;
    }

    /** focused shows while the view is focused or selected, normal otherwise. */
    public static Drawable createStateDrawable(Drawable focused, Drawable normal) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_focused}, focused);
        states.addState(new int[]{android.R.attr.state_selected}, focused);
        states.addState(new int[0], normal);
        return states;
    }
}

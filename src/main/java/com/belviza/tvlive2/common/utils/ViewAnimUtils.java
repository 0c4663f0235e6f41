package com.belviza.tvlive2.common.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.belviza.tvlive2.utils.ToastUtil;

/**
 * Animations of the VOD screens and the search panel: a view shakes when a key finds nothing
 * further that way, a card grows while it holds the focus, a layout slides up and back.
 */
public class ViewAnimUtils {

    public static void shakeView(Context context, View view, int keyCode) {
        ToastUtil.shakeView(context, view, keyCode);
    }

    public static void scaleOnFocus(View view, boolean focused) {
        float scale = focused ? 1.1f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }

    public static void translateY(View view, float from, float to, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(300);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Slides the view back to where its layout puts it.
     */
    public static void resetTranslation(View view, Animator.AnimatorListener listener) {
        translateY(view, view.getTranslationY(), 0f, listener);
    }
}

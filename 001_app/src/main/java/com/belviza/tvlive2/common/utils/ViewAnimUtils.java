package com.belviza.tvlive2.common.utils;

import android.content.Context;
import android.view.View;

import com.belviza.tvlive2.utils.ToastUtil;

/**
 * Animations of the VOD screens: a view shakes when a key finds nothing further that way.
 */
public class ViewAnimUtils {

    public static void shakeView(Context context, View view, int keyCode) {
        ToastUtil.shakeView(context, view, keyCode);
    }
}

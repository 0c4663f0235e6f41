package com.belviza.tvlive2.common.utils;

import android.content.Context;

import com.belviza.tvlive2.utils.ToastUtil;

/**
 * Feedback of the VOD screens' key handling.
 */
public class KeyNavigationUtils {

    public static void showToast(Context context, int textRes, int iconRes) {
        ToastUtil.showToast(context, textRes, iconRes);
    }
}

package core;

import android.content.Context;

import common.ToastUtil;

/**
 * The screen's toasts.
 */
public class ToastHelper {
    public static void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showToast(Context context, int textRes) {
        showRes(context, textRes);
    }

    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void show(Context context, String text, int duration, float size) {
        ToastUtil.show(context, text);
    }

    public static void showTextToast(Context context, String text, int duration, float size) {
        ToastUtil.show(context, text);
    }

    public static void showShortToast(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showResToast(Context context, int textRes) {
        ToastUtil.show(context, context.getString(textRes));
    }

    public static void showText(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showRes(Context context, int textRes) {
        ToastUtil.show(context, context.getString(textRes));
    }
}

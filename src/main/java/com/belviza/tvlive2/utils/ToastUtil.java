package com.belviza.tvlive2.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Feedback of the older version: toasts with an optional icon, and a short shake of the focused
 * view when a remote key leads nowhere (left/right shake sideways, up/down shake vertically).
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;

    public static void show(Context context, int textRes) {
        show(context, textRes, 0, false);
    }

    public static void show(Context context, int textRes, int iconRes) {
        show(context, textRes, iconRes, false);
    }

    /**
     * A toast of the text, with the icon left of it when iconRes is not 0; long when asked.
     */
    public static void show(Context context, int textRes, int iconRes, boolean longDuration) {
        show(context, context.getString(textRes), iconRes,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, 0f);
    }

    public static void showToast(Context context, int textRes, int iconRes) {
        show(context, textRes, iconRes, false);
    }

    public static void showToast(Context context, int textRes, int iconRes, boolean longDuration) {
        show(context, textRes, iconRes, longDuration);
    }

    public static void showResToast(Context context, int textRes, int iconRes) {
        show(context, textRes, iconRes, false);
    }

    public static void showToast(Context context, int textRes) {
        show(context, textRes, 0, false);
    }

    /**
     * For callers that have no context at hand: the one of the last toast, else the program's
     * (none before the program's Application has started: then nothing shows).
     */
    private static Context toastContext() {
        return appContext != null ? appContext : com.ralredor.tvlive2.app.LiveApplication.appContext;
    }

    public static void showToast(String text, int iconRes) {
        showSizedToast(text, Toast.LENGTH_SHORT, 0, iconRes);
    }

    public static void showIconToast(String text, int iconRes) {
        showToast(text, iconRes);
    }

    public static void showSizedToast(String text, int duration, float textSizePx) {
        showSizedToast(text, duration, textSizePx, 0);
    }

    private static void showSizedToast(String text, int duration, float textSizePx, int iconRes) {
        Context context = toastContext();
        if (context != null) {
            show(context, text, iconRes, duration, textSizePx);
        }
    }

    public static void showToastWithIcon(Context context, int textRes, int iconRes) {
        show(context, textRes, iconRes, false);
    }

    public static void show(Context context, String text, int iconRes, float textSizePx) {
        show(context, text, iconRes, Toast.LENGTH_SHORT, textSizePx);
    }

    /**
     * Shows on the main thread whatever thread calls it.
     */
    public static void show(Context context, final String text, final int iconRes,
                            final int duration, final float textSizePx) {
        appContext = context.getApplicationContext();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                makeToast(appContext, text, iconRes, duration, textSizePx).show();
            }
        });
    }

    private static Toast makeToast(Context context, String text, int iconRes, int duration, float textSizePx) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding);
        layout.setBackground(background);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
        }
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        textView.setPadding(iconRes != 0 ? padding / 2 : 0, 0, 0, 0);
        if (textSizePx > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        layout.addView(textView);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }

    /**
     * Shakes the view along the direction of the key that found no further view.
     */
    public static void shakeView(Context context, View view, int keyCode) {
        if (view == null) {
            return;
        }
        float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        boolean horizontal = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        TranslateAnimation shake = horizontal
                ? new TranslateAnimation(0, distance, 0, 0)
                : new TranslateAnimation(0, 0, 0, distance);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(2));
        view.startAnimation(shake);
    }

    public static void showEdgeToast(Context context, View view, int keyCode) {
        shakeView(context, view, keyCode);
    }

    public static void showEdgeHint(Context context, View view, int keyCode) {
        shakeView(context, view, keyCode);
    }

    public static void showBoundaryFeedback(Context context, View view, int keyCode) {
        shakeView(context, view, keyCode);
    }

    public static void showBoundaryEffect(Context context, View view, int keyCode) {
        shakeView(context, view, keyCode);
    }

    public static void showTip(Context context, View view, int keyCode) {
        shakeView(context, view, keyCode);
    }
}

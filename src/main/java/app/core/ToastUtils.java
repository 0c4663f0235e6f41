/*
 * Shows a custom toast with text and an optional icon, and gives a focused view a short slide on
 * D-pad keys. Each showToast overload passes into showCustomToast with the default text size, no
 * foreground check and duration 0. showCustomToast inflates toast_common, sets the text size and a
 * maximum width, shows or hides the icon, then shows a new Toast at the right edge.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviza.tvlive2.R;

public class ToastUtils {

    /** One toast shared by the claim-failure notice, so a new one replaces the last. */
    public static Toast toast;

    public static void showToast(Context context, int msgId) {
        // Resource ids of 0 or less are skipped without showing anything.
        if (msgId > 0) {
            showCustomToast(context, context.getString(msgId), 0, 0, false, 0);
        }
    }

    public static void showToast(Context context, int msgId, int iconResId) {
        if (msgId > 0)
            showCustomToast(context, context.getString(msgId), iconResId, 0, false, 0);
    }

    public static void showToast(Context context, String message) {
        showCustomToast(context, message, 0, 0, false, 0);
    }

    public static void showToast(Context context, String message, int iconResId) {
        showCustomToast(context, message, iconResId, 0, false, 0);
    }

    /**
     * textSize is in pixels, and 0 or less means the p_40 dimension; duration goes straight to
     * setDuration, so 0 is Toast.LENGTH_SHORT and 1 is LENGTH_LONG.
     */
    public static void showCustomToast(Context context, String message, int iconResId,
                                        float textSize, boolean cancelimage, int duration) {
        // With cancelimage set, the toast shows only when AppUtils.check passes.
        if (cancelimage && !AppUtils.isAppInForeground(context)) {
            return;
        }

        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }

        View view = null;
        if (!TextUtils.isEmpty(message)) {
            // Inflated with the application context and no parent, so the layout root's own layout
            // parameters are not applied.
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            view = inflater.inflate(R.layout.toast_common, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_toast_txt);
            if (textSize > 0)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            else
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.p_40));
            tv.setText(message);

            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_toast_icon);
            if (iconResId == 0)
                imageView.setVisibility(View.GONE);
            else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(iconResId);
            }
            // Caps the text width at the p_482 dimension so long messages wrap instead of widening
            // the toast.
            int mostTextMaxWidth =
                    (int) context.getResources().getDimension(R.dimen.p_482);
            tv.setMaxWidth(mostTextMaxWidth);
        }
        // A new Toast is built on each call; earlier toasts are not cancelled and are shown in
        // turn.
        Toast toast = new Toast(context);
        toast.setDuration(duration);

        int gravity = Gravity.RIGHT;

        toast.setGravity(gravity, 0, 0);
        toast.setView(view);

        toast.show();
    }

    /**
     * Plays a 30 ms slide of the view, or of a ListView's selected row, in the D-pad key's
     * direction: p_10 down or up, p_30 left or right; any other key does nothing.
     */
    public static void animateViewSlide(Context context, View view, int keyCode) {
        if (view == null)
            return;

        // getSelectedView returns null when the list has no selection, and the later null check
        // covers that case.
        if (view instanceof ListView)
            view = ((ListView) view).getSelectedView();

        Animation animation = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Slides from rest to p_10 along Y; fillAfter is not set, so the view jumps back
                // to its place when the animation ends.
                animation = new TranslateAnimation(0, 0, 0,
                        context.getResources().getDimension(R.dimen.p_10));
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                animation = new TranslateAnimation(0, 0, 0,
                        -context.getResources().getDimension(R.dimen.p_10));
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                animation = new TranslateAnimation(0,
                        -context.getResources().getDimension(R.dimen.p_30), 0, 0);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                animation = new TranslateAnimation(0,
                        context.getResources().getDimension(R.dimen.p_30), 0, 0);
                break;
        }

        if (animation != null && view != null) {
            animation.setDuration(30);
            view.startAnimation(animation);
        }
    }
}

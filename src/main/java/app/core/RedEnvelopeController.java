/*
 * Shows a red-envelope overlay on the right edge of a container after a delay, driven by the
 * static redEnvelopeInfo that every instance shares. showRedEnvelope refuses when the user is
 * logged out and the stored last-show time is today; otherwise, if info is present, it builds the
 * overlay and its OverlayTask on the first call and registers the task. onShow and onHide attach
 * and detach the overlay's root view. container must be set before a call with info present, since
 * the delayed post uses it without a check.
 */
package app.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.redenve.entity.RedEnveInfo;

public class RedEnvelopeController {

    public static RedEnveInfo redEnvelopeInfo;
    public static int pendingIndex = -1;
    public static RedEnvelopeState redEnvelopeState;
    public static String fallbackName = "\u53f3\u4fa7\u7ea2\u5305";

    public RelativeLayout container;
    public RedEnvelopeView overlay;
    public OverlayTask task;

    @SuppressWarnings("ConstantConditions")
    public boolean showRedEnvelope(Context context) {
        if (!LoginManager.instance.isLoggedIn() && StringUtils2.isToday(
                DeviceInfoManager.getInstance(context).prefs.preferences.getLong("last_show_red_time", 0L))) {
            return false;
        }
        // Without redEnvelopeInfo nothing is built or posted and false is returned.
        boolean show = redEnvelopeInfo != null;
        // The overlay and task are built once per controller; later calls only refresh the label,
        // count and delay.
        if (show && task == null) {
            overlay = new RedEnvelopeView(context);
            task = new OverlayTask(overlay, "red_enve", 1) {
                @Override
                public boolean onHide() {
                    RedEnvelopeView view = RedEnvelopeController.this.overlay;
                    if (view != null) {
                        view.buttonLayout.clearFocus();
                        // The countdown is cancelled and cleared before the view is detached, so
                        // no tick runs against a detached view.
                        CountDownTimer timer = view.countDownTimer;
                        if (timer != null) {
                            timer.cancel();
                            view.countDownTimer = null;
                        }
                        try {
                            if (view.rootView.getParent() != null) {
                                ((ViewGroup) view.rootView.getParent()).removeView(view.rootView);
                            }
                        } catch (Throwable e) {
                        }
                    }
                    return false;
                }

                @Override
                public boolean onShow() {
                    RedEnvelopeView view = RedEnvelopeController.this.overlay;
                    if (view != null) {
                        RelativeLayout parent = RedEnvelopeController.this.container;
                        if (parent != null) {
                            // Removing from container and then from any other parent means the
                            // root view is attached to container only once.
                            parent.removeView(view.rootView);
                            try {
                                if (view.rootView.getParent() != null) {
                                    ((ViewGroup) view.rootView.getParent()).removeView(view.rootView);
                                }
                            } catch (Throwable e) {
                            }
                            // Width is the p_520 dimension scaled to the screen; the height fills
                            // the container.
                            int width = ScreenAdapter.requireInstance().scaleWidth(
                                    (int) view.context.getResources().getDimension(R.dimen.p_520));
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params.topMargin = 0;
                            params.rightMargin = 0;
                            parent.addView(view.rootView, params);
                            view.rootView.post(new RedEnvelopeShowRunnable(view));
                        }
                    }
                    return false;
                }
            };
            UserDefinedUtils.registerTask(task);
        }
        if (show) {
            // Logged-in users see getImg(); others see getImgOther().
            overlay.label = LoginManager.instance.isLoggedIn()
                    ? redEnvelopeInfo.getImg() : redEnvelopeInfo.getImgOther();
            overlay.count = redEnvelopeInfo.getCountDown();
            // getDelay() is in seconds, so a delay of 3 posts RedDotRunnable 3000 ms later.
            container.postDelayed(new RedDotRunnable(this, context), redEnvelopeInfo.getDelay() * 1000);
        }
        return show;
    }
}

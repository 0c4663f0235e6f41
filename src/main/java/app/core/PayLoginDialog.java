/*
 * Full-screen dialog that hosts a reused login QR panel. initView moves the panel's root view into
 * this dialog's frame, passes mode and tip to it as error code and token, and marks it showing.
 * onResume starts a 60-second countdown in tv_count_down. Its expiry, like the back key, stops the
 * "pay_login" task. onStop and onDestroyView detach the panel, and onDestroyView also cancels the
 * timer.
 */
package app.core;

import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;

public class PayLoginDialog extends BaseDialogFragment {
    public String tip;
    /**
     * -1 is what the panel receives as lastErrorCode when no mode is set before initView.
     */
    public int mode = -1;

    public PayLoginDialog() {
        setStyle(0, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public String getTitle() {
        return "登录弹窗";
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_login;
    }

    public CountDownTimer countDownTimer;
    public TextView countDownText;
    public LoginQrPanel loginView;

    @Override
    public void initView() {
        countDownText = (TextView) findView(R.id.tv_count_down);
        // The panel is created once and reused when the view is rebuilt, so its showing flag and
        // other state carry over between initView calls.
        if (loginView == null) {
            loginView = new LoginQrPanel(this, context);
        }
        loginView.lastErrorCode = mode;
        loginView.loginToken = tip;
        if (view instanceof FrameLayout) {
            FrameLayout container = (FrameLayout) view;
            ElinkLogger.error("PaySuccess", "showLogin:" + container);
            if (container != null) {
                Utils.reportLoginShow(loginView.rootView.getContext(), loginView.lastErrorCode, loginView.params);
                container.removeView(container);
                // detach the panel from any previous parent before putting it at the bottom of this dialog
                try {
                    // A view can have only one parent, and addView below throws if the root view
                    // is still attached elsewhere.
                    if (loginView.rootView.getParent() != null) {
                        ((ViewGroup) loginView.rootView.getParent()).removeView(loginView.rootView);
                    }
                } catch (Exception e) {
                }
                container.addView(loginView.rootView, 0);
                // The show listener fires only on the change from hidden to shown, so running
                // initView again on a showing panel reports no second show.
                if (!loginView.showing) {
                    LoginListener loginListener = loginView.loginListener;
                    if (loginListener != null) {
                        loginListener.onLoginShow(loginView.loginToken, null);
                    }
                }
                UserInfo userInfo = UserInfoManager.getInstance().userInfo;
                loginView.updateExtras(userInfo != null ? userInfo.extras : null);
                loginView.rootView.setVisibility(View.VISIBLE);
                loginView.showing = true;
                loginView.refreshCount = 0;
            }
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onKeyBack(int keyCode) {
        // Only the back key is consumed; returning false for any other key leaves it to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onBack();
            }
            Utils.stopTaskByKey("pay_login");
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onTick from writing into the text view of a destroyed layout.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (loginView != null && view instanceof FrameLayout) {
            loginView.detach((FrameLayout) view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A timer from an earlier resume is cancelled first, so each resume restarts the count at
        // 60 instead of running two timers.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates; for example, 59500 ms left shows 59.
                int second = (int) (millisUntilFinished / 1000L);
                countDownText.setText(context.getResources().getString(R.string.layout_back_countdown, String.valueOf(second)));
            }

            @Override
            public void onFinish() {
                // Expiry stops the pay_login task like the back key does, but without calling
                // listener.onBack.
                Utils.stopTaskByKey("pay_login");
            }
        }.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching on stop as well as on destroy releases the reused panel even when the view
        // itself is kept.
        if (loginView != null && view instanceof FrameLayout) {
            loginView.detach((FrameLayout) view);
        }
    }
}

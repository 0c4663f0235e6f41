/*
 * Full-screen dialog that hosts a LoginQrPanel for pay login, with a 60-second back countdown.
 * onCreateView reuses one panel across view recreations, moves its root into the new container,
 * and starts the QR load only when the panel is not already polling. onResume restarts the
 * countdown, and onStop and onDestroyView detach the panel again. The back key and the end of the
 * countdown both call LoginManager.trackPayLogin; the back key first calls backCallback.onRetry
 * when one is set.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;

public class PayLoginDialogFragment extends BaseDialogFragment {
    public FrameLayout container;
    public LoginQrPanel loginController;
    public TextView countdownText;
    public int loginType = -1;
    public String payTag;
    public CountDownTimer countDownTimer;
    public NoNetworkCallback backCallback;

    public PayLoginDialogFragment() {
        setStyle(0, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Logger2.debug("PayLoginDialog", "onCreateView");
        container = (FrameLayout) inflater.inflate(R.layout.dialog_pay_login, null);
        countdownText = container.findViewById(R.id.tv_count_down);
        // The panel is created once per fragment and kept, so its state carries over when the view
        // is recreated.
        if (loginController == null) {
            loginController = new LoginQrPanel(this, context);
        }

        LoginQrPanel controller = loginController;
        controller.loginType = this.loginType;
        controller.payTag = this.payTag;
        FrameLayout container = this.container;
        Logger2.log("PaySuccess", "showLogin:" + container);
        if (container != null) {
            UserDefinedUtils.loadImage(controller.root.getContext(), controller.loginType, controller.loginBg);
            container.removeView(container);
            // A view can have only one parent, so the root is removed from any earlier container
            // before addView.
            try {
                if (controller.root.getParent() != null) {
                    ((ViewGroup) controller.root.getParent()).removeView(controller.root);
                }
            } catch (Exception ignored) {}

            container.addView(controller.root, 0);
            // Loads the QR only when the panel is not already polling, then marks polling and
            // resets the retry count, so a recreated view does not request it again.
            if (!controller.polling && controller.poller != null) {
                controller.poller.loadQrCode(controller.payTag, null);
            }

            controller.root.setVisibility(View.VISIBLE);
            controller.polling = true;
            controller.retryCount = 0;
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only key-down events are handled, and a back key-down is consumed by returning
                // true.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    NoNetworkCallback callback = PayLoginDialogFragment.this.backCallback;
                    if (callback != null) {
                        callback.onRetry();
                    }
                    LoginManager.trackPayLogin();
                    return true;
                }

                return false;
            }
        });
        return this.container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        LoginQrPanel loginView = this.loginController;
        if (loginView != null) {
            loginView.detach(container);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment replaces any running timer, so only one countdown is live.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Ticks every second for 60 s, and each tick shows the whole seconds left; for example,
        // 59400 ms shows 59.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onFinish() {
                LoginManager.trackPayLogin();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000L);
                PayLoginDialogFragment fragment = PayLoginDialogFragment.this;
                fragment.countdownText.setText(fragment.context.getResources().getString(R.string.layout_back_countdown, String.valueOf(seconds)));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The panel is detached on stop as well as when the view is destroyed.
        LoginQrPanel loginView = this.loginController;
        if (loginView != null) {
            loginView.detach(container);
        }
    }
}

package app.core;

import android.os.CountDownTimer;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Runs once the red envelope's view is attached: loads its picture, focuses its button and counts
 * down its seconds; at zero the envelope's task is stopped, which closes it.
 */
public class RedEnvelopeShowRunnable implements Runnable {
    public final RedEnvelopeView view;

    public RedEnvelopeShowRunnable(RedEnvelopeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        final RedEnvelopeView view = this.view;
        if (!StringUtils.isEmpty(view.label)) {
            Glide.with(view.context.getApplicationContext()).load(view.label).into(view.backgroundImage);
        }
        view.buttonLayout.setFocusable(true);
        view.buttonLayout.requestFocus();
        if (view.count <= 0) {
            view.countDownText.setVisibility(View.GONE);
            return;
        }
        view.countDownText.setVisibility(View.VISIBLE);
        view.countDownText.setText(String.valueOf(view.count));
        view.countDownTimer = new CountDownTimer(view.count * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.countDownText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                view.countDownTimer = null;
                UserDefinedUtils.stopTaskById("red_enve");
            }
        };
        view.countDownTimer.start();
    }
}

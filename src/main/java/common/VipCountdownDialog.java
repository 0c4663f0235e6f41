package common;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.BaseDialogFragment;

/**
 * Counts down the seconds left of a VIP video's trial (or of its pay guide).
 */
public class VipCountdownDialog extends BaseDialogFragment {
    public boolean guideMode;
    public long position;
    public long seconds;
    private CountDownTimer timer;
    private TextView secondsView;

    public static VipCountdownDialog newInstance() {
        return new VipCountdownDialog();
    }

    public void setGuideMode(boolean guideMode) {
        this.guideMode = guideMode;
    }

    public void setCountdown(long position, long seconds) {
        this.position = position;
        this.seconds = seconds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn(guideMode ? "开通会员继续观看" : "试看剩余", null);
        secondsView = new TextView(getActivity());
        column.addView(secondsView);
        show(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        }.start();
        return column;
    }

    private void show(long left) {
        if (secondsView != null) {
            secondsView.setText(left + "秒");
        }
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
}

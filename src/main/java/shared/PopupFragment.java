package shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.BaseDialogFragment;

/**
 * The countdown tip of a paused replay: how long until it plays on.
 */
public class PopupFragment extends BaseDialogFragment {
    public long countdownSeconds;
    public long pausedTime;

    public static PopupFragment newInstance() {
        return new PopupFragment();
    }

    public void setCountdown(long seconds, long pausedTime) {
        countdownSeconds = seconds;
        this.pausedTime = pausedTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("已暂停", countdownSeconds + "秒后继续播放");
        addButton(column, "继续播放", v -> dismissDialog()).requestFocus();
        return column;
    }
}

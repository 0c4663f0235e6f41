package shared;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.text.TextUtils;

import core.BaseDialogFragment;

/**
 * The song station's dialog: the songs playing; it closes itself when no key was pressed for ten
 * seconds (a key restarts the time).
 */
public class PlayerStats extends BaseDialogFragment {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable closeTask = this::dismissDialog;

    public void resetTimer() {
        handler.removeCallbacks(closeTask);
        handler.postDelayed(closeTask, 10000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("点歌台", TextUtils.join("\n", InfoLogger.getCurrentSongs()));
        addButton(column, "关闭", v -> dismissDialog()).requestFocus();
        resetTimer();
        return column;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(closeTask);
        super.onDestroyView();
    }
}

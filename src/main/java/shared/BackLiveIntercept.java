package shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.BaseDialogFragment;

/**
 * Asks a viewer in time-shift whether to go back to live.
 */
public class BackLiveIntercept extends BaseDialogFragment {
    public InterceptCallback callback;
    public Object timeShiftInfo;

    public static BackLiveIntercept newInstance(InterceptCallback callback) {
        BackLiveIntercept fragment = new BackLiveIntercept();
        fragment.callback = callback;
        return fragment;
    }

    public void setTimeShiftInfo(Object info) {
        timeShiftInfo = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("返回直播", timeShiftInfo == null ? null : String.valueOf(timeShiftInfo));
        addButton(column, "返回直播", v -> {
            dismissDialog();
            if (callback != null) {
                callback.onBackLive();
            }
        }).requestFocus();
        addButton(column, "继续回看", v -> dismissDialog());
        return column;
    }

    public interface InterceptCallback {
        void onBackLive();
    }
}

package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import core.BaseDialogFragment;

/**
 * Tells that a carousel channel can go on from where it was last watched.
 */
public class LoopHistoryFragment extends BaseDialogFragment {
    public long time;

    public static LoopHistoryFragment newInstance(long time) {
        LoopHistoryFragment fragment = new LoopHistoryFragment();
        fragment.time = time;
        Bundle args = new Bundle();
        args.putLong("time", time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            time = getArguments().getLong("time", time);
        }
        String when = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        LinearLayout column = buildColumn("轮播续播", "上次观看至 " + when);
        addButton(column, "知道了", v -> dismissDialog());
        return column;
    }
}

package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.BaseDialogFragment;
import shared.PlayerListener;

/**
 * The hot songs of the song station.
 */
public class SongHotFragment extends BaseDialogFragment {
    public PlayerListener listener;

    public static SongHotFragment newInstance() {
        return new SongHotFragment();
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("热门点歌", null);
        addButton(column, "关闭", v -> {
            dismissDialog();
            if (listener != null) {
                listener.onSongHotDismissed();
            }
        });
        return column;
    }
}

package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.BaseDialogFragment;
import shared.PlayerListener;

/**
 * The song station's recommended songs; playing on by itself or not.
 */
public class SongRecommendFragment extends BaseDialogFragment {
    public PlayerListener listener;
    public boolean prepared;

    public static SongRecommendFragment newInstance() {
        return new SongRecommendFragment();
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void prepare() {
        prepared = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("为你推荐", null);
        addButton(column, "自动播放", v -> {
            dismissDialog();
            if (listener != null) {
                listener.onAutoPlayChanged(true);
            }
        });
        addButton(column, "关闭", v -> {
            dismissDialog();
            if (listener != null) {
                listener.onAutoPlayChanged(false);
            }
        });
        return column;
    }
}

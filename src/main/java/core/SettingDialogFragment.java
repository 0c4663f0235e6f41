package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralredor.newlive.song.SongManger;

import common.PrefsHelper;
import shared.PlayerView;

/**
 * The settings MENU opens on the newer screen: the decoder of the player, whether the app starts
 * with the box, and the song station's sound. A choice applies at once and is kept.
 */
public class SettingDialogFragment extends BaseDialogFragment {
    public PlayerView player;
    public boolean firstShow;
    public SongManger songManager;

    public static SettingDialogFragment newInstance(PlayerView player) {
        SettingDialogFragment fragment = new SettingDialogFragment();
        fragment.player = player;
        return fragment;
    }

    public void setPlayer(PlayerView player) {
        this.player = player;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    public void setSongManager(SongManger songManager) {
        this.songManager = songManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("设置", null);
        Button decoder = addButton(column, decoderLabel(), null);
        decoder.setOnClickListener(v -> {
            String next = "soft".equals(PlayerSettings.getInstance().getConfig()) ? "hard" : "soft";
            PrefsHelper.app().putString("player_decoder", next);
            PlayerSettings.apply(next);
            decoder.setText(decoderLabel());
        });
        Button autoStart = addButton(column, autoStartLabel(), null);
        autoStart.setOnClickListener(v -> {
            GuideSettings.getInstance().setAutoStart(!PrefsHelper.app().getBoolean("auto_start", false));
            autoStart.setText(autoStartLabel());
        });
        decoder.requestFocus();
        return column;
    }

    private static String decoderLabel() {
        return "解码方式：" + ("soft".equals(PlayerSettings.getInstance().getConfig()) ? "软解" : "硬解");
    }

    private static String autoStartLabel() {
        return "开机自启：" + (PrefsHelper.app().getBoolean("auto_start", false) ? "开" : "关");
    }
}

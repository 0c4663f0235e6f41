package com.belviza.tvlive2.vod.play.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belviza.tvlive2.R;

/**
 * The VOD play controller: position and duration, left/right seek 10 s, OK pauses or resumes.
 * Opened with status 1 (OK pressed) it pauses or resumes at once; with -1 (left/right) it only
 * shows.
 */
public class PlayControlFragment extends PlayFragment implements View.OnKeyListener {

    private static final int SEEK_STEP = 10 * 1000;
    private int status;
    private SeekBar seekBar;
    private TextView timeView;

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vod_play_control, container, false);
        seekBar = (SeekBar) view.findViewById(R.id.sb_vod_play_control);
        timeView = (TextView) view.findViewById(R.id.tv_vod_play_control_time);
        seekBar.setOnKeyListener(this);
        seekBar.requestFocus();
        if (status == 1 && player != null) {
            player.togglePause();
        }
        refresh();
        return view;
    }

    private void refresh() {
        if (player == null || seekBar == null) {
            return;
        }
        seekBar.setMax(player.getDuration());
        seekBar.setProgress(player.getCurrentPosition());
        timeView.setText(format(player.getCurrentPosition()) + " / " + format(player.getDuration()));
    }

    private static String format(int millis) {
        int seconds = Math.max(0, millis / 1000);
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || player == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                player.seekBy(-SEEK_STEP);
                refresh();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                player.seekBy(SEEK_STEP);
                refresh();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                player.togglePause();
                refresh();
                return true;
            default:
                return false;
        }
    }
}

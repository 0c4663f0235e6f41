/*
 * Full-screen dialog that shows the current channel name and a seek bar in seek mode, and closes
 * itself on a timer. Message 2 closes it 1500 ms after it opens or after the last progress change.
 * Message 1 is queued by updateProgress with the remaining amount and also ends in a dismiss.
 * Dragging cancels both timers. A PlayController is needed, taken from LiveVideoActivity if not
 * already set.
 */
package com.ralredor.tvlive2.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.PlayControllerSeekBar;
import com.ralredor.tvlive2.home.LiveVideoActivity;

public class TimeShiftControlDialogFragment extends BaseDialogFragment {
    private PlayController playController;
    private PlayControllerSeekBar seekBar;
    private GlobalSwitchConfig globalSwitchConfig;
    private TextView timeShiftName;
    /**
     * Runs on the main thread. Message 1 dismisses the dialog only if a current channel exists;
     * message 2 always dismisses it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                if (PlayController.getCurrentChannel() != null) {
                    int remainSeconds = (seekBar.max - seekBar.progress) / 1000;
                    dismissAllowingStateLoss();
                }
            } else if (2 == msg.what) {
                dismissAllowingStateLoss();
            }
        }
    };

    public TimeShiftControlDialogFragment() {
        // The style is set in the constructor so it applies before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // playController is taken from the activity if not already set; without one this throws.
        if (playController == null && getActivity() instanceof LiveVideoActivity) {
            playController = ((LiveVideoActivity) getActivity()).getPlayerController();
        }
        if (playController == null) {
            throw new IllegalStateException("no playController");
        }
        View view = inflater.inflate(R.layout.fragment_time_shift_controll, container);
        setupView(view);
        setupChannel();
        return view;
    }

    @Override
    protected void setupView(View view) {
        seekBar = (PlayControllerSeekBar) findView(view, R.id.pcsb_time_shift);
        timeShiftName = (TextView) findView(view, R.id.tv_time_shift_name);
        // Touches are forwarded to the activity and consumed; when detached, they are not
        // consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Activity activity = getActivity();
                if (activity == null) {
                    return false;
                }

                activity.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * 对要播放的频道做初始化
     */
    private void setupChannel() {
        if (playController == null && getActivity() != null && getActivity() instanceof LiveVideoActivity) {
            playController = ((LiveVideoActivity) getActivity()).getPlayerController();
        }
        Channel channel = PlayController.getCurrentChannel();
        // With no current channel the seek bar is not set up and no close timer is scheduled.
        if (channel != null) {
            if (globalSwitchConfig == null) {
                globalSwitchConfig = GlobalSwitchConfig.getInstance(context);
            }
            timeShiftName.setText(channel.getName() + "");
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setSeekBarMode(true);
            seekBar.setTotalTimeVisible(false);
            seekBar.setOnSeekBarChangeListener(new PlayControllerSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(PlayControllerSeekBar seekBar, int progress) {
                    updateProgress();
                    // Earlier message 2 entries are removed, so the dialog closes 1500 ms after
                    // the last change.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 1500);
                }

                @Override
                public void onStartTrackingTouch() {
                    // Both timers are cancelled so the dialog stays open while the bar is being
                    // dragged.
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                }

                @Override
                public void onStopTrackingTouch() {

                }
            });
            // Starts the initial 1500 ms close timer.
            handler.sendEmptyMessageDelayed(2, 1500);
        }
    }

    /**
     * 调取播放窗口的视频进度
     */
    private void updateProgress() {
        // Only the newest message 1 stays queued. Its obj holds max minus progress; for example,
        // max 60000 and progress 45000 give 15000.
        handler.removeMessages(1);
        Message message = handler.obtainMessage();
        message.obj = seekBar.max - seekBar.progress;
        message.what = 1;
        handler.sendMessageDelayed(message, 1500);
    }
}

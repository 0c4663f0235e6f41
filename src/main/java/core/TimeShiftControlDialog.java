package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.newlive.timeshift.ITimeShiftView;
import com.ralredor.newlive.timeshift.TimeShiftView;
import com.ralredor.tvcore.epg.ProgramContent;

import shared.PlayerView;

/**
 * The time-shift panel that Left opens: the programmes of the channel played, the days and the
 * seek bar (TimeShiftView), over the player. Leaving it from the menu returns to the OK menu.
 */
public class TimeShiftControlDialog extends BaseDialogFragment {
    public PlayerView player;
    public TimeShiftView timeShiftView;
    public Runnable returnListener;
    public boolean menuShowing;
    public boolean previewing;
    public int type;

    public void setPlayer(PlayerView player) {
        this.player = player;
        if (timeShiftView != null) {
            timeShiftView.setPlayController(player);
        }
    }

    public void setOnReturnListener(Runnable listener) {
        returnListener = listener;
    }

    public void setMenuShowing(boolean showing) {
        menuShowing = showing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public boolean isShowing() {
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }

    /**
     * The panel's type: 0 opens on the programme played, other types on the day list.
     */
    public void show(int type) {
        this.type = type;
        if (timeShiftView != null) {
            timeShiftView.loadChannel();
        }
    }

    public void refresh() {
        if (timeShiftView != null) {
            timeShiftView.loadChannel();
        }
    }

    /**
     * Leaves time-shift: the player goes back to live and the panel closes.
     */
    public void closeTimeshift() {
        if (player != null) {
            player.backToLive();
        }
        if (isAdded()) {
            dismissDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timeShiftView = new TimeShiftView(getActivity());
        timeShiftView.setListener(new PanelListener());
        if (player != null) {
            timeShiftView.setPlayController(player);
        }
        timeShiftView.loadChannel();
        return timeShiftView;
    }

    @Override
    public boolean onKeyBack(int keyCode) {
        if (menuShowing && returnListener != null) {
            returnListener.run();
            return true;
        }
        return super.onKeyBack(keyCode);
    }

    /**
     * What the panel asks of its host: a programme chosen or a seek plays the channel from that
     * time, pause/resume act on the player, closing the panel dismisses the dialog. The dialog has
     * no hide timer or edge arrows, so those notices need nothing here.
     */
    public class PanelListener implements ITimeShiftView.Listener {
        @Override
        public void onInteraction() {
        }

        @Override
        public void onRightEdge(boolean ended) {
        }

        @Override
        public void onEdgeReached() {
        }

        @Override
        public void onDismiss() {
            if (isAdded()) {
                dismissDialog();
            }
        }

        @Override
        public void onPlayStarted() {
        }

        @Override
        public void onTimeChanged(long time) {
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public boolean canPlay(ProgramContent program) {
            return false;
        }

        @Override
        public void onBlocked() {
        }

        @Override
        public void onProgramSelected(long time, ProgramContent program) {
            if (player != null) {
                player.playTimeShift(player.getChannel(), time);
            }
        }

        @Override
        public int checkSeekAllowed(ProgramContent program, long position) {
            return 0;
        }

        @Override
        public boolean onKeyPressed(int keyCode) {
            return false;
        }

        @Override
        public void onPause() {
            if (player != null) {
                player.pause();
            }
        }

        @Override
        public void onResume() {
            if (player != null) {
                player.resume();
            }
        }
    }
}

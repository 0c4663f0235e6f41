package com.ralredor.newlive.timeshift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralredor.tvcore.epg.ProgramContent;

/**
 * The time-shift panel's base: a frame that tells its host (Listener) what the user does in it.
 */
public abstract class ITimeShiftView extends FrameLayout {
    public Listener listener;

    public ITimeShiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The host of the time-shift panel (the screen's time-shift dialog).
     */
    public interface Listener {
        /** Any key or focus move in the panel (keeps it from hiding). */
        void onInteraction();

        /** The programme list reached its right end; true when that programme has ended. */
        void onRightEdge(boolean ended);

        /** No more programmes that way. */
        void onEdgeReached();

        void onDismiss();

        void onPlayStarted();

        void onTimeChanged(long time);

        void onLoadStart();

        /** True when the host plays the programme itself (the panel then does nothing). */
        boolean canPlay(ProgramContent program);

        /** A past programme that can't be played now was clicked. */
        void onBlocked();

        /** Play the channel from time (a programme clicked or a seek). */
        void onProgramSelected(long time, ProgramContent program);

        /** 0 allows a seek to position, 1 allows it and keeps the programme, above 1 refuses it. */
        int checkSeekAllowed(ProgramContent program, long position);

        /** True when the host handled the key. */
        boolean onKeyPressed(int keyCode);

        void onPause();

        void onResume();
    }
}

package com.ralredor.tvlive2.ugc.channel.fragment;

import app.core.CleanChannelFragment;

import core.DismissListener;

/**
 * The dialog that plays each custom channel and drops the ones that fail (app.core's
 * CleanChannelFragment), telling a listener when it closes.
 */
public class ChannelCleanDialogFragment extends CleanChannelFragment {
    private DismissListener dismissListener;

    public static ChannelCleanDialogFragment newInstance() {
        return new ChannelCleanDialogFragment();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}

package com.letv.leso.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread jobs of the detail fragment: 0 puts focus on the play button, 1 tells the page the
 * fragment is laid out.
 */
class DetailHandler extends Handler {

    private final DetailFragment fragment;

    DetailHandler(DetailFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (fragment.btnPlay != null) {
                fragment.btnPlay.requestFocus();
            }
        } else if (msg.what == 1) {
            if (fragment.actionCallback != null) {
                fragment.actionCallback.onFragmentEmpty();
            }
        }
    }
}

package com.letv.leso.panel;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of the voice panel's delayed tips.
 */
class VoiceHandler extends Handler {

    private final VoiceInputPanel panel;

    VoiceHandler(VoiceInputPanel panel) {
        super(Looper.getMainLooper());
        this.panel = panel;
    }
}

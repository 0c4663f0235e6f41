package com.letv.leso.panel;

import android.widget.ImageView;

import com.letv.leso.R;

/**
 * Puts the volume meter of the voice panel back to silence when no new level came for a second.
 */
class VolumeResetTask implements Runnable {

    private final VoiceInputPanel panel;

    VolumeResetTask(VoiceInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        ((ImageView) panel.findViewById(R.id.searchboard_voice_volume)).setImageResource(R.drawable.ic_voice_volume_0);
    }
}

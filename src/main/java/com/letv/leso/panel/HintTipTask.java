package com.letv.leso.panel;

import com.letv.leso.R;

/**
 * A second after the voice panel opened without speech, shows what can be said.
 */
class HintTipTask implements Runnable {

    private final VoiceInputPanel panel;

    HintTipTask(VoiceInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.tipText.setText(R.string.voice_input_hint);
    }
}

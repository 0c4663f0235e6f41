package com.letv.leso.panel;

/**
 * Receives the text recognised from speech.
 */
public interface VoiceResultListener {
    void onVoiceResult(String text);
}

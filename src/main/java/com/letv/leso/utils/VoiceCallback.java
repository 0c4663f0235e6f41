package com.letv.leso.utils;

/**
 * What shows a speech input: opened, the loudness heard (0 to 10), the text recognised so far
 * (isSegmentFinal on the last part), closed.
 */
public interface VoiceCallback {
    void show();

    void setVolumeLevel(int level);

    void onRecognized(String text, boolean isSegmentFinal);

    void hide();
}

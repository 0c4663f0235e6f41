package com.letv.leso.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.letv.leso.utils.VoiceCallback;

import java.util.ArrayList;

/**
 * Speech input of the search board through the system's speech recogniser: the voice key starts
 * it, the panel shows its loudness and the recognised text. Only the resumed board listens.
 */
public final class VoiceInputManager {

    private static VoiceCallback voicePanel;
    private static boolean resumed;
    private static SpeechRecognizer recognizer;

    private VoiceInputManager() {
    }

    public static void setVoicePanel(VoiceCallback panel) {
        voicePanel = panel;
    }

    public static void resume() {
        resumed = true;
    }

    public static void pause() {
        resumed = false;
        stop();
    }

    public static void start(Context context) {
        if (!resumed || voicePanel == null || !SpeechRecognizer.isRecognitionAvailable(context)) {
            return;
        }
        stop();
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new Listener(voicePanel));
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        voicePanel.show();
        recognizer.startListening(intent);
    }

    public static void stop() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
            if (voicePanel != null) {
                voicePanel.hide();
            }
        }
    }

    private static final class Listener implements RecognitionListener {
        private final VoiceCallback panel;
        private String partial = "";

        Listener(VoiceCallback panel) {
            this.panel = panel;
        }

        private static String first(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            return texts == null || texts.isEmpty() ? "" : texts.get(0);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // the recogniser reports about -2 to 10 dB
            panel.setVolumeLevel(Math.max(0, Math.min(10, Math.round(rmsdB))));
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            partial = first(partialResults);
        }

        @Override
        public void onResults(Bundle results) {
            String text = first(results);
            panel.onRecognized(text.length() == 0 ? partial : text, true);
        }

        @Override
        public void onError(int error) {
            panel.onRecognized("", true);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}

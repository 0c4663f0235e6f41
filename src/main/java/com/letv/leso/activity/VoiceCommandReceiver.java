package com.letv.leso.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.leso.manager.VoiceInputManager;

/**
 * The remote's voice key: "com.letv.start.voice" starts listening, "com.letv.stop.voice" stops.
 */
class VoiceCommandReceiver extends BroadcastReceiver {

    private final LesoBaseActivity activity;

    VoiceCommandReceiver(LesoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.letv.start.voice".equals(intent.getAction())) {
            VoiceInputManager.start(activity);
        } else if ("com.letv.stop.voice".equals(intent.getAction())) {
            VoiceInputManager.stop();
        }
    }
}

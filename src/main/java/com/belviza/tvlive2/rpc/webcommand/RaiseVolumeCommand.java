package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;
import android.media.AudioManager;

import java.util.Map;

/**
 * Turns the music volume one step up and answers the new volume.
 */
public class RaiseVolumeCommand extends RemoteCommand {

    public RaiseVolumeCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        return adjust(context, AudioManager.ADJUST_RAISE);
    }

    static RemoteControlerJson adjust(Context context, int direction) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG,
                am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}

package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;
import android.media.AudioManager;

import java.util.Map;

public class LowerVolumeCommand extends RemoteCommand {

    public LowerVolumeCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        return RaiseVolumeCommand.adjust(context, AudioManager.ADJUST_LOWER);
    }
}

package com.letv.leso.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.core.utils.CoreInitializer;
import com.letv.leso.activity.PlayActivity;

/**
 * Plays a web page in the built-in web player, with the web_play_* extras of the intent that
 * asked for it.
 */
public final class PlayerLauncher {

    private PlayerLauncher() {
    }

    public static void playByWebView(Intent launchIntent) {
        Context context = CoreInitializer.getContext();
        Intent intent = new Intent(context, PlayActivity.class);
        if (launchIntent.getExtras() != null) {
            intent.putExtras(launchIntent.getExtras());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

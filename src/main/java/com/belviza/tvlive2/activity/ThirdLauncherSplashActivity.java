/*
 * Turns an incoming intent's action into a single playback command and then closes at once, so the
 * activity shows nothing. onNewIntent stores the newest intent, and onResume reads it. onResume
 * normalizes the action prefix, records whether the sender is another package, and may send a
 * one-time update broadcast. It then rewrites one data-source extra and either runs a command
 * object on the intent or sends a local player broadcast. Every path ends in finish(), including a
 * disabled config or a missing intent.
 */
package com.belviza.tvlive2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralredor.tvcore.ui.BaseActivity;
import com.ralredor.tvcore.status.StatusManager;
import com.ralredor.tvcore.util.AppForeground;

import app.core.AppFlags;
import app.core.AppConfig2;
import app.core.ChangeChannelCommand;
import app.core.DeviceControlManager;
import app.core.LiveChannelManager;
import app.core.PlaceholderHolder;
import app.core.ElinkLogger;
import android.support.v4.content.LocalBroadcastManager;
import app.core.PlayChannelCommand;
import app.core.PlayChannelIdCommand;

/**
 * 第三方电视桌面命令接收页面
 */
public class ThirdLauncherSplashActivity extends BaseActivity {

    /**
     * Created in onCreate. Each command branch only calls getClass() on it before running its
     * command.
     */
    public PlaceholderHolder commandHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commandHandler = new PlaceholderHolder();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the following onResume handles this new command rather
        // than the one the activity was first started with.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When AppConfig2.enabled is true, no command runs, but the activity still reaches
        // finish().
        if (!AppConfig2.enabled) {
            Intent intent = getIntent();
            if (intent != null) {
                ElinkLogger.info("ThirdLauncherSplashActivity", "intent:" + intent);
                String action = intent.getAction();
                ElinkLogger.error("ThirdLauncherSplashActivity", "action:" + action);
                if (TextUtils.isEmpty(action)) {
                    ElinkLogger.info("ThirdLauncherSplashActivity", "Action is null");
                } else {
                    // Both action prefixes are accepted. For example,
                    // "com.belviza.tvlive2.ChangeChannel" becomes
                    // "com.ralredor.tvlive2.player.ChangeChannel" before matching.
                    action = action.replace("com.belviza.tvlive2", "com.ralredor.tvlive2.player");
                    String from = intent.getStringExtra("from");
                    boolean thirdPartyLaunch = false;
                    // Only while the app is in the background, dialogShown records whether the
                    // sender is another package. A missing "from" extra counts as another package,
                    // because equals(null) is false. Any exception here is swallowed so the
                    // command still runs.
                    if (!AppForeground.foreground) {
                        try {
                            DeviceControlManager launchState = DeviceControlManager.INSTANCE;
                            if (!getPackageName().equals(from)) {
                                thirdPartyLaunch = true;
                            }
                            launchState.dialogShown = thirdPartyLaunch;
                        } catch (Exception e) {
                        }
                    }
                    if (!getPackageName().equals(from)) {
                        Context applicationContext = getApplicationContext();
                        // The flag is set before sending, so later commands from other packages
                        // skip the update broadcast while the flag stays true.
                        if (!AppFlags.initialized) {
                            AppFlags.initialized = true;
                            LiveChannelManager.sendUpdateBroadcast(applicationContext);
                        }
                    }
                    // The extra is rewritten on the same intent object that the command
                    // constructors below receive, so they read the replaced value.
                    if ("http://old-cdn.example/3rd.json".equals(intent.getStringExtra("data_source"))) {
                        intent.putExtra("data_source", "http://cdn.example/tvlive/apk/json/3rd.json");
                    }

                    // Matching uses the normalized action, so either prefix reaches the same
                    // branch.
                    if (action.equals("com.ralredor.tvlive2.player.ChangeChannel")) {
                        ElinkLogger.info("ThirdLauncherSplashActivity", "chang channel num");
                        commandHandler.getClass();
                        new ChangeChannelCommand(getApplicationContext(), intent).execute();
                    } else if (action.equals("com.ralredor.tvlive2.player.PreChannel")) {
                        ElinkLogger.info("ThirdLauncherSplashActivity", "pre Channel");
                        commandHandler.getClass();
                        Context applicationContext = getApplicationContext();
                        ElinkLogger.info("PreChannelCommand", "Pre channel command is executed!");
                        // The previous/next request is only broadcast while StatusManager reports
                        // the player active. Otherwise it is dropped and only logged.
                        // LocalBroadcastManager delivers only to receivers in this process.
                        if (StatusManager.isActive()) {
                            Intent playerIntent = new Intent("ACTION_PLAYER");
                            playerIntent.putExtra("ACTION_NAME", "ACTION_PRE_CHANNEL");
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(playerIntent);
                        } else {
                            ElinkLogger.info("PreChannelCommand", "App is not launched");
                        }
                    } else if (action.equals("com.ralredor.tvlive2.player.NextChannel")) {
                        ElinkLogger.info("ThirdLauncherSplashActivity", "next Channel");
                        commandHandler.getClass();
                        Context applicationContext = getApplicationContext();
                        ElinkLogger.info("NextChannelCommand", "Next channel command is executed!");
                        if (StatusManager.isActive()) {
                            Intent playerIntent = new Intent("ACTION_PLAYER");
                            playerIntent.putExtra("ACTION_NAME", "ACTION_NEXT_CHANNEL");
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(playerIntent);
                        } else {
                            ElinkLogger.info("NextChannelCommand", "App is not launched");
                        }
                    } else if (action.equals("com.ralredor.tvlive2.player.PlayChannelId")) {
                        ElinkLogger.info("ThirdLauncherSplashActivity", "channel id");
                        commandHandler.getClass();
                        new PlayChannelIdCommand(getApplicationContext(), intent).execute();
                    } else if (action.equals("com.ralredor.tvlive2.player.PlayChannelName")) {
                        ElinkLogger.info("ThirdLauncherSplashActivity", "channel name");
                        commandHandler.getClass();
                        // Unlike the other command objects, this one is driven through
                        // playChannelByName() rather than execute().
                        new PlayChannelCommand(getApplicationContext(), intent).playChannelByName();
                    } else {
                        // Unrecognized actions run no command. The activity still finishes below.
                        ElinkLogger.info("ThirdLauncherSplashActivity", "Action is invalid");
                    }
                }
            }
        }
        // Closing on every path keeps this a pass-through: each resume handles the current intent
        // once and then leaves.
        finish();
    }
}

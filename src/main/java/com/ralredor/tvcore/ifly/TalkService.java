/*
 * An iFlytek AppService that turns voice-control callbacks into intents started as services within
 * its own package. onCreate registers tvLiveListener, and its callbacks build intents from the
 * static action strings. configure replaces those strings and fetches a channel-name-to-id map
 * into the shared static channelIdMap. Channel-by-name requests send an id when the map has one
 * and otherwise pass the spoken name. configure should run before voice commands arrive, or the
 * default action strings are used and name lookups find no map.
 */
package com.ralredor.tvcore.ifly;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.xiri.AppService;

import java.util.Map;

import okhttp3.Request;

import app.core.AppUtils;
import app.core.ApiEndpoint;
import app.core.ApiUrls;
import app.core.NetLogUtils;
import app.core.SafeAsyncTask2;
import app.core.StringUtils;
import app.core.TalkResponseCallback;

public class TalkService extends AppService {
    public static String changeChannelAction = "com.ralredor.newlive.player.ChangeChannel";
    public static String prevChannelAction = "com.ralredor.newlive.player.PreChannel";
    public static String nextChannelAction = "com.ralredor.newlive.player.NextChannel";
    public static String playChannelIdAction = "com.ralredor.newlive.player.PlayChannelId";
    public static String playChannelNameAction = "com.ralredor.newlive.player.PlayChannelName";
    /**
     * Static and shared by every instance; it stays null until the loader's callback stores a map,
     * and while null, name requests fall back to the name action.
     */
    public static Map<String, String> channelIdMap;

    public TalkService() {

    }

    // Replaces the intent actions and requests the iFly channel map in the background.
    public static void configure(final String changeChannelAction, final String prevChannelAction, final String nextChannelAction, final String playChannelIdAction, final String playChannelNameAction) {
        TalkService.changeChannelAction = changeChannelAction;
        TalkService.prevChannelAction = prevChannelAction;
        TalkService.nextChannelAction = nextChannelAction;
        TalkService.playChannelIdAction = playChannelIdAction;
        TalkService.playChannelNameAction = playChannelNameAction;

        // Each call starts a new load, so calling configure again refetches the map.
        new ChannelMapLoader().execute();

    }

    /**
     * Requests the voice channel map; TalkResponseCallback stores it in channelIdMap.
     */
    public static class ChannelMapLoader extends SafeAsyncTask2 {

        @Override
        public Object doInBackgroundSafely() {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_IFLY_MAP));
            requestBuilder.get();
            // The response goes to TalkResponseCallback rather than through this task's return
            // value, which is always null.
            NetLogUtils.executeRequest(requestBuilder.build(), new TalkResponseCallback(this));
            return null;
        }
    }

    /**
     * Setting the package limits the intent to this app's own components; the fixed "from" extra
     * is the only extra sent.
     */
    public static void sendAction(final TalkService talkService, String action) {
        Intent intent = StringUtils.createIntent(action);
        intent.setPackage(talkService.getPackageName());
        intent.putExtra("from", "讯飞");
        talkService.startService(intent);
    }

    /**
     * Like sendAction, but it adds one caller-chosen extra, which is put before "from", so a key
     * of "from" would be overwritten.
     */
    public static void sendActionWithExtra(final TalkService talkService, String action, String extraKey, String extraValue) {
        Intent intent = StringUtils.createIntent(action);
        intent.setPackage(talkService.getPackageName());
        intent.putExtra(extraKey, extraValue);
        intent.putExtra("from", "讯飞");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        talkService.startService(intent);
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // tvLiveListener is a field initializer and is assigned during construction, so it is
        // already non-null here when it is registered.
        AppService.setTVLiveListener(tvLiveListener);
    }

    public ITVLiveListener tvLiveListener = new ITVLiveListener() {
        @Override
        public void onOpen(int pos) {
            // Brings the app's launch activity forward only when the app is not already in the
            // foreground; otherwise the open request does nothing.
            if (!AppUtils.isAppInForeground(getApplicationContext())) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(intent);
            }
        }

        @Override
        public void onChangeChannel(int channum, int pos) {
            Log.d("IAppService", "onTVDemand " + channum);
            // Sends the number as a string extra; for example, channum 5 sends changeChannelAction
            // with channel_num "5".
            sendActionWithExtra(TalkService.this, changeChannelAction,
                    "channel_num", String.valueOf(channum));
        }

        @Override
        public void onChangeChannel(String channame, String channelid, int pos) {
            Log.d("IAppService", "onTVDemand " + channame);
            String channelIdMatched = null;
            // An exact-key lookup on the spoken name; with no map, or no key such as "News",
            // channelIdMatched stays null.
            if (channelIdMap != null) {
                channelIdMatched = channelIdMap.get(channame);
            }
            // An empty mapped id counts as no match, so an entry mapped to "" still falls back to
            // sending channel_name.
            if (!TextUtils.isEmpty(channelIdMatched)) {
                sendActionWithExtra(TalkService.this, playChannelIdAction,
                        "channel_id", channelIdMatched);
            } else {
                sendActionWithExtra(TalkService.this, playChannelNameAction,
                        "channel_name", channame);
            }


        }

        @Override
        public void onNextChannel(int pos) {
            Log.d("IAppService", "onNextChannel ");
            // Next and previous carry no channel extra, only the "from" marker added by
            // sendAction.
            sendAction(TalkService.this, nextChannelAction);
        }

        @Override
        public void onPrevChannel(int pos) {
            Log.d("IAppService", "onPrevChannel ");
            sendAction(TalkService.this, prevChannelAction);
        }
    };
}

/*
 * Decides whether to show a column ad after a TV channel change and schedules it on the main
 * thread. start registers with TvManager; onChange cancels any pending ad, and for a valid channel
 * openColumnAdCard checks the remote switch, the forbidden MAC list, the close limit, the minimum
 * interval, the daily cap and recent-channel history before posting a delayed message. The message
 * handler forwards previous and current channel ids to the OpenAdListener held by CommonAdApi.
 * Remote config is read through getConfig on each decision, and persisted counters live in the
 * "column_ad" preferences.
 */
package com.ralrebex.sdk.common.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.OpenAdListener;
import com.ralrebex.sdk.common.controller.config.IConfig;
import com.ralrebex.sdk.common.controller.utils.SharedUtils;
import com.ralrebex.sdk.common.tv.OnChangeTvIdListener;
import com.ralrebex.sdk.common.tv.TvManager;
import com.ralrebex.sdk.common.utils.DateUtils;
import com.ralrebex.sdk.common.utils.DeviceInfo;
import com.ralrebex.device.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.core.CodecRegistry;
import app.core.TypeToken;

public class ColumnADTrigger implements OnChangeTvIdListener {
    public static final String TAG = "ColumnADTrigger";
    public static final String COLUMN_AD_URI = "columnAD";
    /**
     * Milliseconds between a qualifying channel change and the ad; replaced by "show_epg_delay"
     * when that parses to a value of zero or more, otherwise the last good value is kept.
     */
    public volatile long showEPGDelay = 60 * 1000; // default 1min
    /**
     * Window in milliseconds within which returning to a recently seen channel suppresses the ad;
     * overridden by "change_tv_interval".
     */
    public long mChangeTVInterval = 5 * 60 * 1000; // default 5 mins
    public int showEPGMaxTimeOneDay = 100;
    /**
     * Remembers the last switch time for at most two channels; a third channel evicts the least
     * recently used one.
     */
    public LruCache<String, Long> mChangeLog = new LruCache<>(2);
    public static final int MSG_SHOW_COLUMN_AD = 1010;

    /**
     * Bound to the main looper so openColumnAd runs on the UI thread; arg1 carries the previous
     * channel id and arg2 the current one.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "what = " + msg.what);
            if (msg.what == MSG_SHOW_COLUMN_AD) {
                int previous = msg.arg1;
                int current = msg.arg2;
                // The listener is looked up when the message fires, not when it is scheduled, so
                // stopShowAd after scheduling suppresses the call.
                OpenAdListener openAdListener = CommonAdApi.getInstance().getOpenAdListener();
                if (openAdListener != null) {
                    openAdListener.openColumnAd(COLUMN_AD_URI, previous, current);
                } else {
                    LogUtils.d(TAG, "openAdListener is null");
                }
            }
        }
    };

    public SharedUtils preferences = new SharedUtils("column_ad");


    public void start() {
        TvManager.getInstance().addOnChangeTvIdListener(COLUMN_AD_URI, this);
    }

    public void stop() {
        // Removes a pending ad so none fires after the trigger is stopped.
        handler.removeMessages(MSG_SHOW_COLUMN_AD);

        TvManager.getInstance().removeOnChangeTvIdListener(COLUMN_AD_URI);
    }

    /**
     * Returns true when this channel was switched to less than mChangeTVInterval ago, and records
     * the current time either way. Example with the 5 minute default: A at 0, B at 1 min, A at 2
     * min gives 2 min < 5 min, so true; A, B, C, then A returns false because A was evicted.
     */
    private boolean changeToHistoryTV(String channelId) {
        String tempInterval = getConfig("change_tv_interval", "");
        LogUtils.d(TAG, "tempInterval = " + tempInterval);
        if (!TextUtils.isEmpty(tempInterval)) {
            try {
                mChangeTVInterval = Long.parseLong(tempInterval);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        LogUtils.d(TAG, "mChangeTVInterval = " + mChangeTVInterval);
        Long history = mChangeLog.get(channelId);
        LogUtils.d(TAG, "history = " + history);
        long current = System.currentTimeMillis();
        LogUtils.d(TAG, "current = " + current);
        mChangeLog.put(channelId, current);
        return history != null && (current - history) < mChangeTVInterval;
    }

    @Override
    public void onChange(int previousId, int channelId) {
        // A new change always cancels the ad scheduled for the previous channel, so only the
        // latest channel can get one.
        handler.removeMessages(MSG_SHOW_COLUMN_AD);
        if (TvManager.getInstance().isValidTvId(channelId)) {
            openColumnAdCard(previousId, channelId);
        } else {
            LogUtils.d(TAG, "tv id changed, but is invalid tv id");
        }
    }

    private void openColumnAdCard(int previous, int current) {
        // The concatenation is never empty, so the previous id is always stored as its decimal
        // text.
        if (!TextUtils.isEmpty(previous + "")) {
            preferences.putString("previous_tv_id", previous + "");
        } else {
            preferences.putString("previous_tv_id", "0");
        }
        String columnAdSwitch = getConfig("column_ad_switch", "false");
        String macs = getConfig("column_ad_forbidden_macs", "");
        LogUtils.d(TAG, "columnAdSwitch = " + columnAdSwitch + ";" + "macs = " + macs);
        boolean showColumn = TextUtils.equals("true", columnAdSwitch) && !isInMacs(macs);
        LogUtils.d(TAG, "showColumn = " + showColumn);
        // Short-circuit order matters: changeToHistoryTV records the switch only when the other
        // checks pass, so changes while ads are off leave no history.
        if (showColumn && shouldEnterColumnAD() && !changeToHistoryTV(current + "")) {
            String strShowColumnAdDelay = getConfig("show_epg_delay", "60000");
            LogUtils.d(TAG, "delay = " + strShowColumnAdDelay);
            try {
                long delay = Long.parseLong(strShowColumnAdDelay);
                if (delay >= 0) {
                    showEPGDelay = delay;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Repeated here so at most one ad message is ever queued.
            handler.removeMessages(MSG_SHOW_COLUMN_AD);
            Message msg = handler.obtainMessage(MSG_SHOW_COLUMN_AD, previous, current);
            handler.sendMessageDelayed(msg, showEPGDelay);
        }
    }

    private String getConfig(String key, String def) {
        IConfig config = CommonAdApi.getInstance().getConfig();
        // Before the config callback every key gets its default, so column_ad_switch is "false"
        // and no ad is scheduled.
        if (config == null) {
            return def;
        }
        return config.getParam(key, def);
    }

    /**
     * The config value is a JSON array of MAC strings compared with the eth0 MAC; any parse or
     * lookup exception is treated as not listed.
     */
    private boolean isInMacs(String macs) {
        if (TextUtils.isEmpty(macs)) {
            return false;
        }
        try {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> macsArray = new CodecRegistry().fromJson(macs, type);
            return macsArray.contains(DeviceInfo.getEth0Mac());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isMatchInterval() {
        String strShowColumnAdInterval = getConfig("show_column_ad_interval", "10");
        LogUtils.d(TAG, "strShowColumnAdInterval = " + strShowColumnAdInterval);
        long intervalMillis = 0;
        try {
            // Config gives minutes: the default "10" becomes 600000 ms. If parsing fails the
            // interval stays 0, so this check always passes.
            intervalMillis = Long.parseLong(strShowColumnAdInterval) * 60 * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        long historyTime = preferences.getLong("last_enter_time_new", 0);
        LogUtils.d(TAG, "lastEnterTime = " + historyTime);
        // The stored time defaults to 0, so with no stored entry the check passes.
        return System.currentTimeMillis() - historyTime >= intervalMillis;
    }

    /**
     * The daily count is compared only when the stored day equals today's date; on any other day,
     * or with no stored day, entry is allowed.
     */
    private boolean shouldEnter(int maxCount) {
        LogUtils.d(TAG, "maxCount = " + maxCount);
        String currentDate = DateUtils.getCurrentDate();
        LogUtils.d(TAG, "currentDate = " + currentDate);
        String historyDate = preferences.getString("enter_day", "");
        LogUtils.d(TAG, "historyDate = " + historyDate);
        if (TextUtils.equals(currentDate, historyDate)) {
            int count = preferences.getInt("enter_count_new", 0);
            LogUtils.d(TAG, "count = " + count);
            if (count >= maxCount) {
                return false;
            }
        }
        return true;
    }

    private boolean shouldEnterColumnAD() {
        String strMaxTimeOneDay = getConfig("show_max_column_ad_time_one_day", "100");
        LogUtils.d(TAG, "strMaxTimeOneDay = " + strMaxTimeOneDay);
        try {
            showEPGMaxTimeOneDay = Integer.parseInt(strMaxTimeOneDay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "showEPGMaxTimeOneDay = " + showEPGMaxTimeOneDay);
        //再次进入时间
        long limitTime = preferences.getLong("close_limit_time", 0);
        LogUtils.d(TAG, "limitTime = " + limitTime);
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.d(TAG, "currentTimeMillis = " + currentTimeMillis);
        // Ad entry requires the close limit time to have passed, the minimum interval since the
        // last entry, and the daily cap not reached.
        return limitTime < currentTimeMillis && isMatchInterval() && shouldEnter(showEPGMaxTimeOneDay);
    }

    /**
     * Same switch, MAC, close-limit and daily-cap checks as the scheduling path, but without the
     * interval or recent-channel checks and without scheduling anything.
     */
    public boolean canOpenColumnAd() {
        String columnAdSwitch = getConfig("column_ad_switch", "false");
        String macs = getConfig("column_ad_forbidden_macs", "");
        LogUtils.d(TAG, "columnAdSwitch = " + columnAdSwitch + ";" + "macs = " + macs);
        boolean showColumn = TextUtils.equals("true", columnAdSwitch) && !isInMacs(macs);
        LogUtils.d(TAG, "showColumn = " + showColumn);

        String strMaxTimeOneDay = getConfig("show_max_column_ad_time_one_day", "100");
        LogUtils.d(TAG, "strMaxTimeOneDay = " + strMaxTimeOneDay);
        try {
            showEPGMaxTimeOneDay = Integer.parseInt(strMaxTimeOneDay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "showEPGMaxTimeOneDay = " + showEPGMaxTimeOneDay);
        //再次进入时间
        long limitTime = preferences.getLong("close_limit_time", 0);
        LogUtils.d(TAG, "limitTime = " + limitTime);
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.d(TAG, "currentTimeMillis = " + currentTimeMillis);
        return limitTime < currentTimeMillis && showColumn && shouldEnter(showEPGMaxTimeOneDay);

    }

}

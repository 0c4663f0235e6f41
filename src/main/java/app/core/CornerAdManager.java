/*
 * Picks, times and shows corner ads over a channel's video container. adListener takes kind-1 ad
 * configs and splits the valid entries into two lists by channel delivery type. hasAdForChannel
 * then points floatAds at one of those lists, and showAdForChannel picks the first available ad
 * from it and posts a delayed message. CornerHandler runs a cycle: message 2 builds the view and
 * registers the "float_ad" overlay task, then sends 0. Message 0 runs that task. startDisplayTimer
 * counts the show and posts 1 after the ad's duration. Message 1 stops the task and posts 0 after
 * the interval. The handler is bound to the looper of whichever thread first creates it, and all
 * cycle state lives in the manager's shared fields.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.FloatAdEntity;
import com.ralredor.tvcore.ad.model.TimePeriod;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CornerAdManager {
    /**
     * Set lazily by getInstance.
     */
    public static CornerAdManager instance;
    public ChannelGroupOuterClass.Channel channel;
    public Context context;
    public CornerAdView2 cornerAdView;
    public FloatAdEntity currentAd;
    public RelativeLayout adContainer;
    /**
     * Either payAdView or cornerAdView, chosen per ad type in loadCornerAd.
     */
    public ViewHolder currentAdView;
    /**
     * Only passed to CornerAdView2 when that view is first built, so later changes do not reach an
     * existing view.
     */
    public ViewCallback layoutConfig;
    public Handler handler;
    /**
     * Shared scratch calendar that isAdAvailable resets to server time for each daily period it
     * checks.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * View used for ads of type 3 and 5; built once, then reused.
     */
    public FloatAdView payAdView;

    /**
     * Handles only kind 1. A null ad or an empty corner list for that kind drops every ad list
     * through reset; other kinds are ignored.
     */
    public AdListenerRegistry.AdListener adListener = new AdListenerRegistry.AdListener() {
        @Override
        public void onAd(int i, Ad ad) {
            if (ad == null){
                if (i == 1){
                    CornerAdManager.reset(CornerAdManager.this);
                }
                return;
            }
            if (i == 1){
                List<FloatAdEntity> corner = ad.getCorner();
                if (corner == null || corner.isEmpty()){
                    CornerAdManager.reset(CornerAdManager.this);
                    return;
                }
                // The lists are cleared in place rather than replaced, so a floatAds reference to
                // one of them sees the new entries at once.
                if (CornerAdManager.this.typeOneAds == null){
                    CornerAdManager.this.typeOneAds = new ArrayList<>();
                }else{
                    CornerAdManager.this.typeOneAds.clear();
                }
                if (CornerAdManager.this.typeTwoAds == null){
                    CornerAdManager.this.typeTwoAds = new ArrayList<>();
                }else{
                    CornerAdManager.this.typeTwoAds.clear();
                }
                for (FloatAdEntity next : corner) {
                    // Keeps an entry only if it has a picture URL, a type from 1 to 7, and a
                    // device mask that matches this device.
                    if (!(next == null || TextUtils.isEmpty(next.getPicUrl()) || ((next.getType() != 2 && next.getType() != 1 && next.getType() != 3 && next.getType() != 5 && next.getType() != 4 && next.getType() != 6 && next.getType() != 7) ||  !AdUtils.isDeviceMatched(CornerAdManager.this.context, next.getDeviceMask(), true)))){
                        // Drainage entries marked auto-download, whose app is not installed and
                        // not yet downloaded, get an APK download queued into the file
                        // DrainageDownloader chooses. isAdAvailable hides such ads until the app
                        // is installed or the download exists.
                        if (next.isDrainage() && next.isAutoDownload() && !AppUtils.isInstalled(CornerAdManager.this.context, UserDefinedUtils.getApkName(next.getJump())) && !DrainageDownloader.getInstance().isDownloaded(next)){
                            final String apkUrl=UserDefinedUtils.getApkUrl(next.getJump());
                            final String apkMd5=UserDefinedUtils.getApkMd5(next.getJump());
                            long apkSize = UserDefinedUtils.getApkSize(next.getJump());
                            File file = DrainageDownloader.getInstance().getDownloadFile(next);
                            if (file != null){
                                DownloadTaskManager.getInstance(context).addTask(apkUrl,apkMd5,apkMd5, apkSize, file.getAbsolutePath(),true,null);
                            }
                        }
                        // Entries whose delivery type is neither 1 nor 2 pass the filter but are
                        // kept in neither list.
                        if (next.getChannelDeliveryType() == 1){
                            CornerAdManager.this.typeOneAds.add(next);
                        }else if (next.getChannelDeliveryType() == 2){
                            CornerAdManager.this.typeTwoAds.add(next);
                        }
                    }
                }
                return;
            }
        }
    };
    /**
     * In-memory show counts keyed by buildAdKey. reset leaves them in place; showAdForChannel
     * removes them once no matching ad is available.
     */
    public Map<String, Integer> showCounts;
    public List<FloatAdEntity> typeOneAds;
    public List<FloatAdEntity> typeTwoAds;
    public AdReport adTracker;
    /**
     * The list currently in use. It must be set by a hasAdForChannel call that returned true
     * before findAdForChannel or showAdForChannel iterate it.
     */
    public List<FloatAdEntity> floatAds;

    public CornerAdManager(Context context) {
        this.context=context;
    }

    /**
     * Type-one ads win: if any type-one ad matches the channel, floatAds becomes the whole
     * type-one list. Only otherwise is the type-two list searched. Returns false when neither list
     * has a match, leaving floatAds unchanged.
     */
    public final boolean hasAdForChannel(ChannelGroupOuterClass.Channel channel) {
        if (this.typeOneAds != null && this.typeOneAds.size() > 0){
            Iterator<FloatAdEntity> it = this.typeOneAds.iterator();
            while (it.hasNext()) {
                if (matchesChannelTag(it.next(), channel)){
                    floatAds = typeOneAds;
                    return true;
                }
            }
        }
        if (this.typeTwoAds == null || this.typeTwoAds.size() <= 0){
            return false;
        }
        Iterator<FloatAdEntity> typeTwoIterator = this.typeTwoAds.iterator();
        while (true) {
            if (!typeTwoIterator.hasNext()) {
                return false;
            }
            if (matchesChannelTag(typeTwoIterator.next(), channel)){
                floatAds = typeTwoAds;
                return true;
            }
        }

    }


    /**
     * Cancels every pending message and clears the current channel, ad and container, dismissing
     * the view if it is showing. The ad lists and show counts are kept for the next selection.
     */
    public void release() {
        removeAllMessages();
        this.channel = null;
        this.currentAd = null;
        this.adContainer = null;
        if (this.currentAdView != null && this.currentAdView.isShowing()) {
            this.currentAdView.dismiss();
            isFloatAdReady();
        }
    }

    /**
     * Drops all ad lists as well as pending messages, used when a config brings no corner ads.
     */
    public static void reset(CornerAdManager manager) {
        manager.removeAllMessages();
        manager.floatAds = null;
        manager.typeOneAds = null;
        manager.typeTwoAds = null;
        if (manager.currentAdView != null && manager.currentAdView.isShowing()) {
            manager.currentAdView.dismiss();
        }
        manager.isFloatAdReady();
    }

    /**
     * The context of the first caller is the one kept for the singleton's lifetime.
     */
    public static CornerAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CornerAdManager.class) {
                if (instance == null) {
                    instance = new CornerAdManager(context);

                }
            }
        }
        return instance;
    }

    /**
     * Picture of the last loaded ad, compared in showAdForChannel to avoid reloading the same
     * picture.
     */
    public static String lastPicUrl;

    /**
     * Needs currentAd, channel and adContainer set by showAdForChannel. Types 3 and 5 use the pay
     * layout, with cornerType "4" on ad channels and "2" elsewhere; every other type uses
     * CornerAdView2.
     */
    public static void loadCornerAd(CornerAdManager manager) {
        lastPicUrl = manager.currentAd.getPicUrl();
        if (manager.currentAd.getType() == 3 || manager.currentAd.getType() == 5){
            if (manager.payAdView == null) {
                manager.payAdView = new FloatAdView(manager.context, R.layout.view_corner_pay_ad, manager.adContainer);
                manager.payAdView.listener=new Holder(manager);
            }
            if (ChannelUtils.isAdChannel(manager.channel)){
                manager.payAdView.cornerType="4";
            }else{
                manager.payAdView.cornerType="2";
            }
            manager.currentAdView = manager.payAdView;
        }else{
            if (manager.cornerAdView == null) {
                manager.cornerAdView = new CornerAdView2(manager.context, R.layout.view_corner_ad, manager.adContainer, manager.layoutConfig);
                manager.cornerAdView.callback=new PluginEngineWrapper(manager);
            }
            manager.currentAdView = manager.cornerAdView;
        }
        OverlayTask taskById = UserDefinedUtils.getTaskById("float_ad");
        // The overlay task is registered only when none exists for this container, so repeated
        // loads into the same container do not stack tasks.
        if (taskById != null && taskById.view == manager.adContainer) {
            return;
        }
        UserDefinedUtils.registerTask(new CancellableRequest(manager, manager.adContainer, "float_ad", 3));
    }

    /**
     * Cancels all four message kinds: 0 show, 1 end of display, 2 load, 3 report.
     */
    public final void removeAllMessages() {
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(0);
            this.handler.removeMessages(2);
            this.handler.removeMessages(3);
        }
    }

    /**
     * Queues the next show attempt after the ad's interval in milliseconds. A missing handler is
     * created on the calling thread's looper, so this must run on a looper thread.
     */
    public static void scheduleNext(CornerAdManager manager) {
        Message obtain = Message.obtain();
        obtain.what = 0;
        if (manager.handler == null) {
            manager.handler = manager.new CornerHandler(Looper.myLooper());
        }
        manager.handler.sendMessageDelayed(obtain, manager.currentAd.getInterval());
    }
    /**
     * Acts only while an ad is actually showing. It bumps the ad's count (for example from 2 to
     * 3), logs a "corner_show" event with the ad name, and posts message 1 after the ad's duration
     * to end the display.
     */
    public static void startDisplayTimer(CornerAdManager manager) {
        if (manager.currentAd != null && manager.channel != null && manager.currentAdView != null && manager.currentAdView.isShowing()) {
            String adKey = manager.buildAdKey(manager.currentAd);
            int showCount = manager.getShowCount(adKey) + 1;
            if (manager.showCounts == null) {
                manager.showCounts = new HashMap();
            }
            manager.showCounts.put(adKey, Integer.valueOf(showCount));
            MobclickAgent.onEvent(manager.context, "corner_show", manager.currentAd.getName());
            // Clearing any pending end-of-display first keeps a single timer when this runs again
            // for the same show.
            manager.handler.removeMessages(1);
            Message obtain = Message.obtain();
            obtain.what = 1;
            if (manager.handler == null) {
                manager.handler = manager.new CornerHandler(Looper.myLooper());
            }
            manager.handler.sendMessageDelayed(obtain, manager.currentAd.getDuration());
        }
    }
    
    /**
     * When no ad is available, the counts of every matching ad with a picture are erased so capped
     * ads can cycle again. For example, two ads with totalCount 1 that were each shown once become
     * available again, and the first one is picked.
     */
    public final void showAdForChannel(RelativeLayout relativeLayout, ChannelGroupOuterClass.Channel channel) {
        if (findAdForChannel(channel) == null) {
            for (FloatAdEntity floatAdEntity : this.floatAds) {
                if (!(floatAdEntity == null || TextUtils.isEmpty(floatAdEntity.getPicUrl()) || !matchesChannelTag(floatAdEntity, channel) || this.showCounts == null)){
                    this.showCounts.remove(buildAdKey(floatAdEntity));
                }
            }
        }
        FloatAdEntity findAdForChannel = findAdForChannel(channel);
        // No ad at all means release. A different picture, or any start delay, means release and
        // then load after delayTime via message 2. The same picture with zero delay only retargets
        // the fields, leaving the current view and timers running.
        if (findAdForChannel == null) {
            release();
        }else if (!findAdForChannel.getPicUrl().equals(lastPicUrl) || findAdForChannel.getDelayTime() > 0){
            release();
            this.channel = channel;
            this.currentAd = findAdForChannel;
            this.adContainer = relativeLayout;
            Message obtain = Message.obtain();
            obtain.what = 2;
            if (this.handler == null) {
                this.handler = new CornerHandler(Looper.myLooper());
            }
            this.handler.sendMessageDelayed(obtain, this.currentAd.getDelayTime());
        }else{
            this.channel = channel;
            this.currentAd = findAdForChannel;
            this.adContainer = relativeLayout;
        }
    }

    // Reports the corner ad show state five seconds later.
    public final void scheduleShowReport() {
        Message obtain = Message.obtain();
        obtain.what = 3;
        if (this.handler == null) {
            this.handler = new CornerHandler(Looper.myLooper());
        }
        this.handler.sendMessageDelayed(obtain, 5000L);
    }

    /**
     * Reads and writes the enclosing manager's fields directly, so it must share the manager's
     * thread.
     */
    public class CornerHandler extends Handler {
        public CornerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Ignored while a view is showing. If the current ad is still available, the
                // overlay task is run, and a false result retries after the interval. Otherwise
                // the ad is re-picked for the same channel and container.
                case 0:
                    if (CornerAdManager.this.currentAdView == null || !CornerAdManager.this.currentAdView.isShowing()) {
                        if (isAdAvailable(CornerAdManager.this.channel, CornerAdManager.this.currentAd)) {
                            OverlayTask floatAdTask = UserDefinedUtils.getTaskById("float_ad");
                            if (!UserDefinedUtils.runTask(floatAdTask)) {
                                CornerAdManager.scheduleNext(CornerAdManager.this);
                                return;
                            }
                            return;
                        }
                        CornerAdManager.this.showAdForChannel(CornerAdManager.this.adContainer, CornerAdManager.this.channel);
                        return;
                    }
                    return;
                // Display time is over: the overlay task is stopped, then the next show is queued
                // after the interval.
                case 1:
                    if (CornerAdManager.this.currentAdView != null) {
                        isFloatAdReady();
                        CornerAdManager.scheduleNext(CornerAdManager.this);
                        return;
                    }
                    return;
                // Loads the view, then shows right away via message 0. A failure is logged and the
                // cycle stops until showAdForChannel is called again.
                case 2:
                    try {
                        CornerAdManager.loadCornerAd(CornerAdManager.this);
                        sendEmptyMessage(0);
                        return;
                    } catch (Exception e) {
                        Logger2.error("CornerAdManager", "", e);
                        return;
                    }
                // The report object is created once and reused, and it records a failure reason
                // when no ad is current.
                case 3:
                    if (adTracker == null){
                        adTracker=new AdReport("ad_corner");
                    }
                    if (currentAd == null){
                        adTracker.showFailReason="无广告";
                    }
                    adTracker.report(CornerAdManager.this.context,false);
                    break;
            }
        }
    }

    /**
     * Returns the first entry in list order that has a picture, matches the channel tag and is
     * available, or null.
     */
    public final FloatAdEntity findAdForChannel(ChannelGroupOuterClass.Channel channel) {
        for (FloatAdEntity next : this.floatAds) {
            if (next != null && !TextUtils.isEmpty(next.getPicUrl()) && matchesChannelTag(next, channel) && isAdAvailable(channel, next)) {
                return next;
            }
        }
        return null;
    }

    /**
     * An ad with an empty tag, or one that splits into no tags (such as ","), matches every
     * channel. Otherwise its comma-separated tags are compared with the channel's tag codes.
     * Delivery type 1 works as a whitelist and every other type as a blacklist. Example: ad tags
     * "sports,news" against channel "news" match for type 1 and not for type 2. A channel with no
     * tag codes never matches type 1 but always matches the others.
     */
    public final boolean matchesChannelTag(FloatAdEntity floatAdEntity, ChannelGroupOuterClass.Channel channel) {
        String[] split;
        if (floatAdEntity == null || channel == null) {
            return false;
        }
        boolean matches = true;
        if (TextUtils.isEmpty(floatAdEntity.getChannelTag()) || (split = floatAdEntity.getChannelTag().split(",")) == null || split.length <= 0) {
            return true;
        }
        String[] strArr = null;
        boolean isEmpty = TextUtils.isEmpty(channel.getTagCode());
        String[] channelTags = (!isEmpty ? channel.getTagCode().split(",") : null);
        if (channelTags == null || channelTags.length <= 0) {
            isEmpty = true;
        }
        if (!isEmpty) {
            strArr = channelTags;
        }
        boolean sharesTag = false;
        if (strArr != null) {
            for (String str : strArr) {
                if (!TextUtils.isEmpty(str)) {
                    for (String equals : split) {
                        if (str.equals(equals)) {
                            sharesTag = true;
                        }
                    }
                }
            }
        }
        if (floatAdEntity.getChannelDeliveryType() != 1) {
            matches = !sharesTag;
        } else if (!sharesTag) {
            matches = false;
        }
        return matches;
    }

    /**
     * Checks in order: show quota, install age for types 4 and 5, same-day record for type 6,
     * drainage app presence, the [start, end) window on server time, then daily periods.
     */
    public final boolean isAdAvailable(ChannelGroupOuterClass.Channel channel, FloatAdEntity floatAdEntity) {
        boolean available;
        String adKey = buildAdKey(floatAdEntity);
        Log.i("CornerAdManager", adKey + ":" + getShowCount(adKey) + ":" + floatAdEntity.getTotalCount());
        // A negative totalCount means unlimited. Example: totalCount 3 with 3 shows is
        // unavailable, while totalCount -1 never caps.
        if (getShowCount(adKey) >= floatAdEntity.getTotalCount() && floatAdEntity.getTotalCount() >= 0) {
            available = false;
        } else {
            available = true;
        }
        if (!available) {
            return false;
        }


        if (floatAdEntity.getType() == 4 || floatAdEntity.getType() == 5){
            long installTime = AppConfigManager.instance.getServerTimeMillis() - StringUtils2.getInstallTime(context);
            // 259200000 ms is 72 hours, so these types show only within the first three days after
            // install by server time.
            if (installTime <= 0 || installTime >= 259200000L){
                return false;
            }
        }

        if (floatAdEntity.getType() == 6) {
            long lastRecRedTime = DeviceInfoManager.getInstance(context).prefs.preferences.getLong("last_rec_red_time", 0L);
            if (StringUtils2.isSameDay(lastRecRedTime)) {
                return false;
            }
        }

        if (floatAdEntity.isDrainage() && !AppUtils.isInstalled(this.context, UserDefinedUtils.getApkName(floatAdEntity.getJump())) && !DrainageDownloader.getInstance().isDownloaded(floatAdEntity)) {
            return false;
        }
        long startTime = floatAdEntity.getStartTime();
        long endTime = floatAdEntity.getEndTime();
        long serverTime = AppConfigManager.instance.getServerTimeMillis();
        if (serverTime < startTime || serverTime >= endTime) {
            available = false;
        }
        if (!available) {
            return false;
        }
        List<TimePeriod> deliveryTimeDaily = floatAdEntity.getDeliveryTimeDaily();
        // With no daily periods the ad is available for the whole start/end window.
        if (deliveryTimeDaily == null || deliveryTimeDaily.size() <= 0) {
            return true;
        }
        Iterator<TimePeriod> it = deliveryTimeDaily.iterator();
        boolean inDailyPeriod = false;
        while (true) {
            if (it.hasNext()) {
                TimePeriod next = it.next();
                if (next != null) {
                    // Setting the calendar to server time turns each period's begin and end into
                    // absolute times for today. A period whose start is not before its end is
                    // skipped.
                    this.calendar.setTimeInMillis(AppConfigManager.instance.getServerTimeMillis());
                    long periodStart = StringUtils2.getTimeOfDayMillis(next.getBeginTime(), this.calendar);
                    long periodEnd = StringUtils2.getTimeOfDayMillis(next.getEndTime(), this.calendar);
                    if (periodStart > 0 && periodEnd > 0 && periodStart < periodEnd && serverTime >= periodStart && serverTime < periodEnd) {
                        inDailyPeriod = true;
                        break;
                    }
                }
            } else {
                break;
            }
        }
        // Type 1 shows only inside a period; the other types show only outside all periods.
        if (floatAdEntity.getChannelDeliveryType() == 1) {
            return inDailyPeriod;
        }
        return !inDailyPeriod;
    }

    public final int getShowCount(String str) {
        Integer num;
        if (this.showCounts == null || (num = this.showCounts.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    /**
     * Stops the "float_ad" task and returns its result only while the view is showing, otherwise
     * true. The callers shown ignore the result.
     */
    public boolean isFloatAdReady() {
        if (CornerAdManager.this.currentAdView != null && CornerAdManager.this.currentAdView.isShowing()) {
            return UserDefinedUtils.stopTaskById("float_ad");
        }
        return true;
    }

    /**
     * Combines picture URL and channel tag, so the same picture under different tag sets is
     * counted separately. A null tag gives the suffix "null".
     */
    public final String buildAdKey(FloatAdEntity floatAdEntity) {
        return floatAdEntity.getPicUrl() + "-" + floatAdEntity.getChannelTag();
    }

}

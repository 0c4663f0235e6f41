/*
 * Shows one floating corner ad at a time for the current channel, driven by timed handler
 * messages. Values queued in pendingAdIds are both keys into adMap and show times.
 * findAdForChannel takes the first future, showable entry, and showAdForChannel schedules message
 * 2 (show a new ad) or 4 (run the timer for the same picture) after the gap until that time.
 * Message 2 picks a pay-style or plain corner view in showAd and registers the shared timer task
 * keyed "timer_float_ad". Message 5, posted by scheduleTimeout after the ad's duration, stops that
 * timer. Message 6, or any failed check, moves on to the next queued ad.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.FloatAdEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 轮询悬浮广告管理器
 */
public class FloatAdManager4 extends BaseAdManager {
    /**
     * Created lazily by getInstance inside a double-checked lock.
     */
    public static FloatAdManager4 instance;
    /**
     * Keyed by time values that are also held in pendingAdIds. findAdForChannel looks ads up by
     * the first pending value.
     */
    public Map<Long, FloatAdEntity> adMap;
    /**
     * Consumed from the front. Each successful look-up removes its head, whether or not the ad
     * ends up shown.
     */
    public List<Long> pendingAdIds;
    public List<FloatAdEntity> adList;
    public FloatAdEntity currentAd;
    /**
     * Picture of the last ad shown. showAdForChannel compares it to tell a new ad from a repeat of
     * the same picture.
     */
    public String lastPicUrl;
    /**
     * Points to whichever of the pay or corner views showAd chose last.
     */
    public AdViewController currentAdManager;
    public CornerAdView cornerAdManager;
    public CornerPayAdView payAdManager;
    public RelativeLayout container;
    public ChannelGroupOuterClass.Channel channel;
    public Handler handler;

    /**
     * Cancels the shared timer task only while the current view is showing.
     */
    public void stopTimer() {
        if (null != currentAdManager && currentAdManager.isShowing()) {
            CommonUtils.cancelTaskByKey("timer_float_ad");
        }
    }

    public class FloatAdHandler extends Handler {
        public FloatAdHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message codes: 2 shows currentAd and then continues as 4; 4 checks the ad and runs
            // the timer; 5 stops the timer; 6 advances to the next ad.
            switch (message.what) {
                case 2: {
                    try {
                        FloatAdManager4.this.showAd(FloatAdManager4.this);
                        sendEmptyMessage(4);
                    } catch (Exception e) {
                        ElinkLogger.warnWithThrowable("BaseAdManager", "", e);
                    }
                    break;
                }
                case 4: {
                    // If the current ad no longer suits the channel, moves on to the next queued
                    // ad instead of running its timer.
                    if (!FloatAdManager4.this.canShow(FloatAdManager4.this.channel, FloatAdManager4.this.currentAd)) {
                        FloatAdManager4.this.showAdForChannel(FloatAdManager4.this.container, FloatAdManager4.this.channel);
                        return;
                    }
                    // Drops pending timeout and run messages so that only this run of the timer is
                    // active.
                    FloatAdManager4.this.handler.removeMessages(5);
                    FloatAdManager4.this.handler.removeMessages(4);
                    TimerTaskLoop taskByKey = CommonUtils.getTaskByKey("timer_float_ad");
                    // A timer task that cannot be run also falls through to the next ad.
                    if (!CommonUtils.runTask(taskByKey)) {
                        FloatAdManager4.this.showAdForChannel(FloatAdManager4.this.container, FloatAdManager4.this.channel);
                        break;
                    }
                    break;
                }
                case 5: {
                    if (FloatAdManager4.this.currentAdManager != null) {
                        FloatAdManager4.this.stopTimer();
                        return;
                    }
                    return;
                }
                case 6: {
                    FloatAdManager4.this.showAdForChannel(FloatAdManager4.this.container, FloatAdManager4.this.channel);
                    break;
                }
            }
        }
    }

    /**
     * Records the picture URL, then selects the view. Types 3, 5, 9, 10 and 11 use the pay view;
     * all other types use the plain corner view. Each view is created on first use and reused
     * after that. Nothing happens when currentAd is null.
     */
    public static void showAd(final FloatAdManager4 floatAdManager4) {
        if (floatAdManager4.currentAd != null) {
            floatAdManager4.lastPicUrl = floatAdManager4.currentAd.getPicUrl();
            if (floatAdManager4.currentAd.getType() == 3 || floatAdManager4.currentAd.getType() == 5 || floatAdManager4.currentAd.getType() == 9 || floatAdManager4.currentAd.getType() == 10 || floatAdManager4.currentAd.getType() == 11) {
                if (floatAdManager4.payAdManager == null) {
                    floatAdManager4.payAdManager = new CornerPayAdView(floatAdManager4.context, R.layout.view_corner_pay_ad, floatAdManager4.container, floatAdManager4.repository);
                    floatAdManager4.payAdManager.payListener = new CornerPayAdListener(floatAdManager4);
                }
                // Entry values: type 11 gives "2"/"adCorner", an ad channel gives
                // "4"/"ad_corner_gw", and anything else gives "2"/"ad_corner".
                if (floatAdManager4.currentAd.getType() == 11) {
                    floatAdManager4.payAdManager.entryType = "2";
                    floatAdManager4.payAdManager.entryKey = "adCorner";
                } else if (ChannelUtils.isAdChannel(floatAdManager4.channel)) {
                    floatAdManager4.payAdManager.entryType = "4";
                    floatAdManager4.payAdManager.entryKey = "ad_corner_gw";
                } else {
                    floatAdManager4.payAdManager.entryType = "2";
                    floatAdManager4.payAdManager.entryKey = "ad_corner";
                }
                floatAdManager4.currentAdManager = floatAdManager4.payAdManager;
            } else {
                if (floatAdManager4.cornerAdManager == null) {
                    floatAdManager4.cornerAdManager = new CornerAdView(floatAdManager4.context, R.layout.view_corner_ad, floatAdManager4.container, floatAdManager4.repository);
                    floatAdManager4.cornerAdManager.adListener = new FloatAdListener(floatAdManager4);
                }
                floatAdManager4.currentAdManager = floatAdManager4.cornerAdManager;
            }
            TimerTaskLoop taskByKey = CommonUtils.getTaskByKey("timer_float_ad");
            // Registers a new timer task only when none exists under the key, or the existing one
            // is bound to a different container. Repeated shows in the same container therefore
            // reuse it.
            if (taskByKey == null || taskByKey.viewRef == null || taskByKey.viewRef.get() != floatAdManager4.container) {
                CommonUtils.registerTask(new PlayerCallback2(floatAdManager4, floatAdManager4.container, "timer_float_ad", 2));
            }
        }
    }

    /**
     * Posts message 5 after the ad's duration in milliseconds, but only when an ad and channel are
     * set and the view is showing. Any earlier 5 is removed first, so a single timeout stays
     * pending. The handler is created on first need, on the calling thread's looper.
     */
    public static void scheduleTimeout(final FloatAdManager4 floatAdManager4) {
        if (floatAdManager4.currentAd == null || floatAdManager4.channel == null) {
            return;
        }
        if (floatAdManager4.currentAdManager == null || !floatAdManager4.currentAdManager.isShowing()) {
            return;
        }
        if (floatAdManager4.handler != null) {
            floatAdManager4.handler.removeMessages(5);
        }
        Message message = Message.obtain();
        message.what = 5;
        if (floatAdManager4.handler == null) {
            floatAdManager4.handler = floatAdManager4.new FloatAdHandler(Looper.myLooper());
        }
        floatAdManager4.handler.sendMessageDelayed(message, floatAdManager4.currentAd.getDuration());
    }

    public static FloatAdManager4 getInstance() {
        if (instance == null) {
            synchronized (FloatAdManager4.class) {
                if (instance == null) {
                    instance = new FloatAdManager4();
                }
            }
        }
        return instance;
    }

    /**
     * Example: a queued key of 6000 with now() at 1000 fires its message after 5000 ms. A new
     * picture URL resets the old ad and schedules 2. The same picture keeps the view and schedules
     * 4. An empty result schedules nothing.
     */
    public final void showAdForChannel(RelativeLayout container, ChannelGroupOuterClass.Channel channel) {
        Map<Long, FloatAdEntity> adEntityMap = findAdForChannel(channel);
        if (adEntityMap != null && !adEntityMap.isEmpty()) {
            Iterator<Long> iterator = adEntityMap.keySet().iterator();
            if (iterator.hasNext()) {
                Long next = iterator.next();
                long longValue = next;
                FloatAdEntity floatAdEntity = adEntityMap.get(longValue);
                if (!floatAdEntity.getPicUrl().equals(lastPicUrl)) {
                    reset();
                    this.container = container;
                    currentAd = floatAdEntity;
                    this.channel = channel;
                    handler.sendEmptyMessageDelayed(2, longValue - PubParamAll.instance.now());
                } else {
                    currentAd = floatAdEntity;
                    this.channel = channel;
                    this.container = container;
                    handler.sendEmptyMessageDelayed(4, longValue - PubParamAll.instance.now());
                }
            }
        }
    }

    /**
     * Walks pendingAdIds from the head. It drops each entry that has no picture URL, does not suit
     * the channel, or whose time has passed, and recurses on the rest. It returns a one-entry map
     * for the first usable entry. A head value missing from adMap returns null and is left in the
     * list.
     */
    public final Map<Long, FloatAdEntity> findAdForChannel(ChannelGroupOuterClass.Channel channel) {
        if (this.adMap != null && this.pendingAdIds != null && this.pendingAdIds.size() != 0) {
            long longValue = this.pendingAdIds.get(0).longValue();
            FloatAdEntity floatAdEntity = this.adMap.get(longValue);
            if (floatAdEntity == null) {
                return null;
            }
            HashMap hashMap = new HashMap();
            if (!TextUtils.isEmpty(floatAdEntity.getPicUrl()) && canShow(channel, floatAdEntity) && longValue > PubParamAll.instance.now()) {
                hashMap.put(Long.valueOf(longValue), floatAdEntity);
                this.pendingAdIds.remove(0);
                return hashMap;
            }
            this.pendingAdIds.remove(0);
            if (this.pendingAdIds == null || this.pendingAdIds.size() == 0) {
                return null;
            }
            return findAdForChannel(channel);
        }
        return null;
    }

    public void clearMessages() {
        if (this.handler != null) {
            this.handler.removeMessages(4);
            this.handler.removeMessages(5);
            this.handler.removeMessages(2);
            this.handler.removeMessages(6);
        }
    }

    /**
     * Clears all four message codes and the ad, channel and container fields. It then hides the
     * view and cancels the timer if the view was showing.
     */
    public void reset() {
        clearMessages();
        this.channel = null;
        this.currentAd = null;
        this.container = null;
        if (this.currentAdManager != null && this.currentAdManager.isShowing()) {
            this.currentAdManager.hide();
            stopTimer();
        }
    }
}

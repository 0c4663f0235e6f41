/*
 * Drives a corner overlay ad through a Handler state machine keyed on message codes: 2 shows the
 * chosen ad after its delay, 0 rechecks whether it may stay or a new one must be chosen, 1 hides
 * it after its duration, and 3 reports stats five seconds after scheduleStats. prepareAd picks the
 * ad for a channel and records currentChannel, currentAd and overlayLayout, which later messages
 * read. showAd picks a view by ad type and posts the display task, onCornerShown counts the
 * showing and arms the hide, and resetState cancels all pending codes and clears that shared
 * state.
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class FloatAdManager3 extends BaseAdManager {

    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    public static FloatAdManager3 instance;
    /**
     * Built on first use from Looper.myLooper(), so every message code is handled on the looper of
     * whichever thread first schedules one.
     */
    public AdHandler handler;
    /**
     * Ad chosen by prepareAd; showAd, scheduleCheck and onCornerShown read its delay, interval and
     * duration, and resetState sets it to null.
     */
    public FloatAdEntity currentAd;

    // 上一次图片的 url，用于比较当前图片的 url 是否发生变化
    public String currentPicUrl;
    public RelativeLayout overlayLayout;
    /**
     * Scanned in list order by findMatchingAd and prepareAd, so an earlier entry wins when several
     * match.
     */
    public List<FloatAdEntity> ads;
    public ChannelGroupOuterClass.Channel currentChannel;

    /**
     * 真正展示广告的视图View
     */
    public CornerAdView normalAdView;

    /**
     * 真正展示广告的视图View
     */
    public CornerPayAdView payAdView;
    /**
     * Whichever of payAdView or normalAdView showAd selected last; its isShowing() state gates
     * hiding, rechecking and counting.
     */
    public AdDisplay currentView;
    public AdTracker statsTracker;

    public static FloatAdManager3 getInstance() {
        if (instance == null) {
            synchronized (FloatAdManager3.class) {
                if (instance == null) {
                    instance = new FloatAdManager3();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatches the four message codes; every branch acts on the enclosing manager's shared
     * fields.
     */
    public class AdHandler extends Handler {
        public AdHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 1 fires after the ad's duration: hide the view, then recheck after the ad's
                // interval.
                case 1:
                    //主动隐藏悬浮广告
                    if (currentView == null) {
                        return;
                    }
                    hideCurrentAd();
                    scheduleCheck(FloatAdManager3.this);
                    break;
                case 2:
                    // Code 2: show, then immediately queue code 0; if showAd throws, the exception
                    // is logged and no recheck is queued.
                    try {
                        showAd(FloatAdManager3.this);
                        sendEmptyMessage(0);
                    } catch (Exception e) {
                        ElinkLogger.warnWithThrowable("BaseAdManager", "", e);
                    }
                    break;
                case 0:
                    // Code 0 does nothing while the view is still on screen.
                    if (FloatAdManager3.this.currentView != null && FloatAdManager3.this.currentView.isShowing()) {
                        return;
                    }

                    // If the current ad no longer passes canShow, choose again for the same
                    // channel; if it still passes but the float_ad task is not showing, poll again
                    // after the interval.
                    if (!FloatAdManager3.this.canShow(FloatAdManager3.this.currentChannel, FloatAdManager3.this.currentAd)) {
                        FloatAdManager3.this.prepareAd(FloatAdManager3.this.overlayLayout, FloatAdManager3.this.currentChannel);
                    } else if (!Utils.isTaskShowing(Utils.findTask("float_ad"))) {
                        scheduleCheck(FloatAdManager3.this);
                    }
                    break;
                case 3:
                    // Code 3: the tracker is kept across reports, and a missing current ad is
                    // recorded as the failure reason before reporting.
                    if (statsTracker == null) {
                        statsTracker = new AdTracker("ad_corner");
                    }
                    if (currentAd == null) {
                        statsTracker.showFailReason = "无广告";
                    }
                    statsTracker.report(context, false);
                    break;
            }
        }
    }

    /**
     * Queues a code 0 recheck after currentAd.getInterval() milliseconds, so currentAd must be set
     * when this is called.
     */
    public static void scheduleCheck(FloatAdManager3 manager) {
        Message msg = Message.obtain();
        msg.what = 0;
        if (manager.handler == null) {
            manager.handler = manager.new AdHandler(Looper.myLooper());
        }
        manager.handler.sendMessageDelayed(msg, manager.currentAd.getInterval());
    }

    public static void showAd(FloatAdManager3 manager) {
        manager.currentPicUrl = manager.currentAd.getPicUrl();

        // Types 3, 5, 9, 10 and 11 use the pay view, others the normal view; each view is created
        // once and reused for later ads.
        if (manager.currentAd.getType() == 3
                || manager.currentAd.getType() == 5
                || manager.currentAd.getType() == 9
                || manager.currentAd.getType() == 10
                || manager.currentAd.getType() == 11) {
            if (manager.payAdView == null) {
                manager.payAdView = new CornerPayAdView(manager.context, R.layout.view_corner_pay_ad, manager.overlayLayout, manager.repository);
                manager.payAdView.adCallback = new FloatAdCallback(manager);
            }

            // Type 11 always gets scene 2 at adCorner; other pay types get scene 4 at ad_corner_gw
            // on ad channels and scene 2 at ad_corner elsewhere.
            if (manager.currentAd.getType() == 11) {
                manager.payAdView.sceneType = "2";
                manager.payAdView.adPosition = "adCorner";
            } else {
                if (ChannelUtils.isAdChannel(manager.currentChannel)) {
                    manager.payAdView.sceneType = "4";
                    manager.payAdView.adPosition = "ad_corner_gw";
                } else {
                    manager.payAdView.sceneType = "2";
                    manager.payAdView.adPosition = "ad_corner";
                }
            }

            manager.currentView = manager.payAdView;
        } else {
            if (manager.normalAdView == null) {
                manager.normalAdView = new CornerAdView(manager.context, R.layout.view_corner_ad, manager.overlayLayout, manager.repository);
                manager.normalAdView.adCallback = new CornerAdCallback(manager);
            }
            manager.currentView = manager.normalAdView;
        }


        // A display task is posted only when no float_ad task exists or it is bound to a different
        // overlay, so repeated shows on the same layout do not stack tasks.
        BackgroundTask floatAdTask = Utils.findTask("float_ad");
        if (floatAdTask == null
                || floatAdTask.viewRef == null
                || floatAdTask.viewRef.get() != manager.overlayLayout) {
            Utils.postTask(new FloatAdShowTask(manager, manager.overlayLayout, "float_ad", 3));
        }
    }

    /**
     * 角标展示后，累计展示次数并定时隐藏
     */
    public static void onCornerShown(FloatAdManager3 manager) {
        // Counts only a view that is actually showing for a known ad and channel.
        if (manager.currentAd == null || manager.currentChannel == null) {
            return;
        }

        if (manager.currentView == null || !manager.currentView.isShowing()) {
            return;
        }
        String key = manager.getAdKey(manager.currentAd);
        // Stores count + 1 under the ad's key; a key already counted twice becomes 3.
        int count = manager.getShowCount(key);
        if (manager.showCounts == null) {
            manager.showCounts = new HashMap<>();
        }
        manager.showCounts.put(key, count + 1);
        //广告展示
        MobclickAgent.onEvent(manager.context, "corner_show", manager.currentAd.getName());
        // Any earlier hide is cancelled before re-arming, so the ad stays up for a full duration
        // measured from this showing.
        manager.handler.removeMessages(1);
        Message msg = Message.obtain();
        msg.what = 1;
        if (manager.handler == null) {
            manager.handler = manager.new AdHandler(Looper.myLooper());
        }
        manager.handler.sendMessageDelayed(msg, manager.currentAd.getDuration());
    }

    /**
     * Returns the first ad in list order that has a picture URL, matches the channel and passes
     * canShow, or null.
     */
    public final FloatAdEntity findMatchingAd(ChannelGroupOuterClass.Channel channel) {
        for (FloatAdEntity ad : ads) {
            if (ad == null || TextUtils.isEmpty(ad.getPicUrl())) {
                continue;
            }

            if (matchesChannel(ad, channel)) {
                if (canShow(channel, ad)) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Removes the display task only while the view is showing; otherwise does nothing.
     */
    public void hideCurrentAd() {
        if (currentView != null && currentView.isShowing()) {
            Utils.removeTask("float_ad");
        }
    }

    /**
     * Removing all four codes stops every pending show, hide, recheck and stats report.
     */
    public final void cancelMessages() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(0);
            handler.removeMessages(2);
            handler.removeMessages(3);
        }
    }

    /**
     * Pending messages are cancelled first so none runs against the cleared fields; the view is
     * stopped and its task removed only if it is showing.
     */
    public void resetState() {
        cancelMessages();
        currentChannel = null;
        currentAd = null;
        overlayLayout = null;

        if (currentView != null && currentView.isShowing()) {
            currentView.stop();
            hideCurrentAd();
        }
    }

    public final void prepareAd(RelativeLayout layout, ChannelGroupOuterClass.Channel channel) {
        // When nothing is eligible, show counts are dropped for every ad whose isLoop is not 2 and
        // the search runs again; ads with isLoop 2 keep their counts.
        if (findMatchingAd(channel) == null) {
            for (FloatAdEntity ad : ads) {
                if (ad == null || TextUtils.isEmpty(ad.getPicUrl())) {
                    continue;
                }

                if (ad.getIsLoop() != 2) {
                    if (showCounts != null) {
                        showCounts.remove(getAdKey(ad));
                    }
                }
            }
        }

        FloatAdEntity ad = findMatchingAd(channel);

        // Still no ad: everything is reset and nothing is scheduled.
        if (ad == null) {
            resetState();
            return;
        }

        // 图片未变化且延时为负时，只更新当前状态，不重新展示
        if (ad.getPicUrl().equals(currentPicUrl)) {
            // With delay 0 or more the same picture is reset and shown again after the delay; with
            // a negative delay such as -1 only the fields change and no code 2 is queued, so the
            // ad already on screen stays.
            if (ad.getDelayTime() >= 0) {
                resetState();
                // 更新频道
                currentChannel = channel;
                currentAd = ad;
                overlayLayout = layout;

                Message msg2 = Message.obtain();
                msg2.what = 2;
                if (handler == null) {
                    handler = new AdHandler(Looper.myLooper());
                }
                handler.sendMessageDelayed(msg2, currentAd.getDelayTime());
            } else {
                currentChannel = channel;
                currentAd = ad;
                overlayLayout = layout;
            }

        } else {
            // A new picture always resets, then queues code 2 after the new ad's delay time.
            resetState();

            // 更新频道
            currentChannel = channel;
            currentAd = ad;
            overlayLayout = layout;

            Message msg2 = Message.obtain();
            msg2.what = 2;
            if (handler == null) {
                handler = new AdHandler(Looper.myLooper());
            }
            handler.sendMessageDelayed(msg2, currentAd.getDelayTime());
        }
    }

    /**
     * Queues the code 3 stats report 5000 ms from now.
     */
    public final void scheduleStats() {
        Message msg = Message.obtain();
        msg.what = 3;
        if (handler == null) {
            handler = new AdHandler(Looper.myLooper());
        }
        handler.sendMessageDelayed(msg, 5000);
    }
}

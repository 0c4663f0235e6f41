/*
 * Runs a startup splash ad by walking an ordered list of ad group names. showNextGroup works on
 * the head of adGroups: the "tvlive" group shows a house ad through splashManager, any other name
 * is dropped by skipToNextGroup, and an empty list ends the splash through listener and reports
 * stats with no channel. SplashAdSlot subclasses, started through show, load third-party ads under
 * a 3000 ms timeout. On their failure or timeout, resetGroups trims the list to at most "tvlive"
 * and tries again, while display, click, skip, close and finish events end the splash and report
 * both SplashStats and the slot's AdLoadTracker. BootAdListSaver separately stores the startup
 * group list in prefs.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.AdConfigInfo;
import com.ralredor.tvcore.ad.model.SplashAdInfo;

import java.util.List;

public class BaseSplashAdSwitcher {
    public List<String> adGroups;
    public AdListenerRegistry.AdListener adCallback;
    public Context context;
    public SplashAdSlot currentAd;
    public Activity activity;
    public AdLoader splashManager;
    public SplashStats statsRecorder;
    public FrameLayout container;
    public SplashListener listener;
    public static PrefStore prefs;
    public boolean finished = false;

    /**
     * Carries only the 3000 ms timeout for the house ad. When message 1 fires, it marks timedOut,
     * records the failure in the house fields of the stats, and moves on to the next group.
     */
    public class HouseAdSlot {
        public boolean timedOut;
        public Handler timeoutHandler;

        public HouseAdSlot() {
            // The handler binds to the current thread's Looper, so the slot has to be created on a
            // thread that has one, or the Handler constructor gets a null Looper.
            this.timeoutHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message.what == 1) {
                        NetLogUtils.logError("BaseSplashAdSwitcher", "cg timeout");
                        HouseAdSlot.this.timedOut = true;
                        SplashStats stats = HouseAdSlot.this.getSwitcher().statsRecorder;
                        stats.houseFailReason = "晨光超时";
                        stats.houseEndTime = SystemClock.uptimeMillis();
                        BaseSplashAdSwitcher.this.skipToNextGroup();
                    }
                }
            };
        }

        final BaseSplashAdSwitcher getSwitcher() {
            return BaseSplashAdSwitcher.this;
        }
    }

    /**
     * Base for one third-party ad source. Subclasses supply loadAd and cancel, and show wraps
     * loadAd with timing, a timeout and the callback that maps ad events to splash outcomes. Once
     * the timeout sets timedOut, each callback that does more than log skips its stats and finish
     * work, so a late ad cannot end the splash again.
     */
    public abstract class SplashAdSlot<T> {
        public abstract void cancel();

        public abstract void loadAd(T t, AdCallback adCallback);

        public boolean timedOut;
        public AdLoadTracker tracker;
        public String slotName;
        public Handler timeoutHandler;

        public SplashAdSlot(String slotName) {
            this.timeoutHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message.what == 1) {
                        Logger2.info("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " timeout");
                        NetLogUtils.logError("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " timeout");
                        // On timeout the pending load is cancelled first, then the failure is
                        // recorded. The group list is reset so the next group runs, and the
                        // tracker reports -3.
                        SplashAdSlot.this.cancel();
                        SplashAdSlot.this.timedOut = true;
                        SplashStats stats = SplashAdSlot.this.getSwitcher().statsRecorder;
                        stats.failReason = SplashAdSlot.this.slotName + "超时";
                        stats.endTime = SystemClock.uptimeMillis();
                        BaseSplashAdSwitcher.resetGroups(BaseSplashAdSwitcher.this);
                        SplashAdSlot.this.tracker.report(-3);
                    }
                }
            };
            // Assigned after the handler is built, which is fine because the handler reads
            // slotName only when the message fires.
            this.slotName = slotName;
        }

        final BaseSplashAdSwitcher getSwitcher() {
            return BaseSplashAdSwitcher.this;
        }

        /**
         * Starts a fresh tracker whose totalTime and requestTime hold start stamps and records the
         * channel and start time in the shared stats. Removing message 1 before sending it means a
         * repeated show restarts the 3000 ms window instead of queueing two timeouts.
         */
        public void show(T t) {
            this.tracker = new AdLoadTracker(this.slotName);
            this.tracker.totalTime = SystemClock.uptimeMillis();
            this.tracker.requestTime = SystemClock.uptimeMillis();
            NetLogUtils.logError("BaseSplashAdSwitcher", this.slotName + " show");
            SplashStats stats = BaseSplashAdSwitcher.this.statsRecorder;
            stats.adChannel = this.slotName;
            stats.startTime = SystemClock.uptimeMillis();
            this.timeoutHandler.removeMessages(1);
            this.timeoutHandler.sendEmptyMessageDelayed(1, 3000);
            // Every callback below first removes message 1, directly or through finishSlot, so any
            // event from the ad, even onFetch, stops the timeout.
            loadAd(t, new AdCallback() {
                @Override
                public void onError(String reason) {
                    Logger2.info("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " fail:" + reason);
                    SplashAdSlot.this.timeoutHandler.removeMessages(1);
                    NetLogUtils.logError("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " fail");
                    if (!SplashAdSlot.this.timedOut) {
                        SplashStats stats = SplashAdSlot.this.getSwitcher().statsRecorder;
                        stats.failReason = reason;
                        stats.endTime = SystemClock.uptimeMillis();
                        // resetGroups synchronously starts the next group before this slot's
                        // tracker reports its failure.
                        BaseSplashAdSwitcher.resetGroups(BaseSplashAdSwitcher.this);
                        AdLoadTracker tracker = SplashAdSlot.this.tracker;
                        tracker.failReason = reason;
                        // requestTime turns from a stamp into a duration here, e.g. a stamp of
                        // 5000 at uptime 5600 gives 600, before report(-2) sends the stored
                        // failReason.
                        tracker.requestTime = SystemClock.uptimeMillis() - tracker.requestTime;
                        SplashAdSlot.this.tracker.report(-2);
                    }
                }

                @Override
                public void onFetch() {
                    Logger2.info("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " fetch");
                    SplashAdSlot.this.timeoutHandler.removeMessages(1);
                    NetLogUtils.logError("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " fetch");
                }

                @Override
                public void onAdTrigger() {
                    NetLogUtils.logError("BaseSplashAdSwitcher", " trigger");
                    finishSlot();
                }

                @Override
                public void onDisplaying() {
                    Logger2.info("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " display");
                    SplashAdSlot.this.timeoutHandler.removeMessages(1);
                    NetLogUtils.logError("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " display");
                    if (!SplashAdSlot.this.timedOut) {
                        SplashStats stats = SplashAdSlot.this.getSwitcher().statsRecorder;
                        stats.displayTime = SystemClock.uptimeMillis();
                        // Records this slot as currentAd. showTime becomes a stamp here, so a
                        // later report turns it into the display duration.
                        SplashAdSlot.this.getSwitcher().currentAd = SplashAdSlot.this;
                        AdLoadTracker tracker = SplashAdSlot.this.tracker;
                        tracker.requestTime = SystemClock.uptimeMillis() - tracker.requestTime;
                        tracker.showTime = SystemClock.uptimeMillis();
                        UserDefinedUtils.trackEventWithValue(BaseSplashAdSwitcher.this.context, "show_start_ad", "当贝");
                    }
                }

                @Override
                public void onClick() {
                    SplashAdSlot.this.timeoutHandler.removeMessages(1);
                    if (!SplashAdSlot.this.timedOut) {
                        // A click ends the splash, marks the stats clicked and reports the tracker
                        // with result 1.
                        SplashAdSlot.this.getSwitcher().listener.finishSplash();
                        SplashStats stats = BaseSplashAdSwitcher.this.statsRecorder;
                        stats.clicked = true;
                        stats.endTime = SystemClock.uptimeMillis();
                        BaseSplashAdSwitcher.this.statsRecorder.report(BaseSplashAdSwitcher.this.context, true, SplashAdSlot.this.slotName);
                        SplashAdSlot.this.tracker.report(1);
                    }
                }

                @Override
                public void onAdTerminate() {
                    NetLogUtils.logError("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " terminate");
                    finishSlot();
                }

                // Shared ending for trigger, terminate, skip and close: it ends the splash,
                // reports tracker result 1 and marks the stats completed.
                public final void finishSlot() {
                    SplashAdSlot.this.timeoutHandler.removeMessages(1);
                    if (!SplashAdSlot.this.timedOut) {
                        SplashAdSlot.this.getSwitcher().listener.finishSplash();
                        SplashAdSlot.this.tracker.report(1);
                        SplashStats stats = BaseSplashAdSwitcher.this.statsRecorder;
                        stats.endTime = SystemClock.uptimeMillis();
                        stats.completed = true;
                        BaseSplashAdSwitcher.this.statsRecorder.report(BaseSplashAdSwitcher.this.context, true, SplashAdSlot.this.slotName);
                    }
                }

                @Override
                public void onFinish() {
                    SplashAdSlot.this.timeoutHandler.removeMessages(1);
                    NetLogUtils.logError("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " finish");
                    if (!SplashAdSlot.this.timedOut) {
                        SplashAdSlot.this.getSwitcher().listener.finishSplash();
                        // Unlike finishSlot, onFinish reports tracker result 2 and leaves
                        // completed unset.
                        SplashAdSlot.this.tracker.report(2);
                        SplashStats stats = BaseSplashAdSwitcher.this.statsRecorder;
                        stats.endTime = SystemClock.uptimeMillis();
                        BaseSplashAdSwitcher.this.statsRecorder.report(BaseSplashAdSwitcher.this.context, true, SplashAdSlot.this.slotName);
                    }
                }

                @Override
                public void onAdSkip() {
                    NetLogUtils.logError("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " skip");
                    finishSlot();
                }

                @Override
                public void onClosed() {
                    NetLogUtils.logError("BaseSplashAdSwitcher", SplashAdSlot.this.slotName + " close");
                    finishSlot();
                }
            });
        }
    }

    /**
     * Acts only on type 1 with a non-null ad. It stores the startup group's config list under
     * boot_ad_list_from, or an empty string when the group or its list is missing, and writes
     * nothing when prefs is null.
     */
    public static class BootAdListSaver implements AdListenerRegistry.AdListener {
        @Override
        public void onAd(int type, Ad ad) {
            if (ad != null) {
                if (type == 1) {
                    AdConfigInfo startupGroup = ad.getStartupGroup();
                    if (startupGroup == null) {
                        if (BaseSplashAdSwitcher.prefs != null) {
                            BaseSplashAdSwitcher.prefs.editor.putString("boot_ad_list_from", "").apply();
                        }
                    } else if (startupGroup.getAdConfigList() != null) {
                        List<String> adConfigList = startupGroup.getAdConfigList();
                        if (BaseSplashAdSwitcher.prefs != null) {
                            // List.toString gives "[a, b]"; removing every space and then both
                            // brackets leaves "a,b". Spaces inside names are removed as well.
                            String replaceAll = adConfigList.toString().replaceAll(" ", "");
                            String pattern = "\\[";
                            replaceAll = replaceAll.replaceAll(pattern, "");
                            pattern = "\\]";
                            BaseSplashAdSwitcher.prefs.editor.putString("boot_ad_list_from", replaceAll.replaceAll(pattern, "")).apply();
                        }
                    } else if (BaseSplashAdSwitcher.prefs != null) {
                        BaseSplashAdSwitcher.prefs.editor.putString("boot_ad_list_from", "").apply();
                    }
                }
            }
        }
    }

    /**
     * group must be non-null. Only "tvlive" loads anything here; the house-ad start time is
     * stamped before the loader is checked.
     */
    public void showGroup(String group) {
        NetLogUtils.logError("BaseSplashAdSwitcher", "group:" + group);
        if (!group.equals("tvlive")) {
            // Recursion through skipToNextGroup removes the head each time, so a list without
            // "tvlive" shrinks to empty and ends the splash.
            skipToNextGroup();
        } else {
            SplashStats statsRecorder = this.statsRecorder;
            statsRecorder.houseStartTime = SystemClock.uptimeMillis();
            // Without a loader, the house ad fails at once with a no-ad reason and the chain moves
            // on.
            if (this.splashManager == null) {
                NetLogUtils.logError("BaseSplashAdSwitcher", "no cg ad");
                SplashStats statsRecorder2 = this.statsRecorder;
                statsRecorder2.houseFailReason = "无广告";
                statsRecorder2.houseEndTime = SystemClock.uptimeMillis();
                skipToNextGroup();
            } else {
                HouseAdSlot slot = new HouseAdSlot();
                FrameLayout container = this.container;
                NetLogUtils.logError("BaseSplashAdSwitcher", "show cg");
                // The timeout is armed before loading. Here it is cleared only when a cached ad is
                // shown at once; other outcomes go through HouseAdCallback.
                slot.timeoutHandler.removeMessages(1);
                slot.timeoutHandler.sendEmptyMessageDelayed(1, 3000);
                if (container != null) {
                    container.removeAllViews();
                }
                AdLoader loader = this.splashManager;
                Activity activity = this.activity;
                HouseAdCallback callback = new HouseAdCallback(slot);
                // With a null container nothing loads, and only the 3000 ms timeout moves the
                // chain on.
                if (container != null) {
                    // A ready cache is served synchronously on this thread; otherwise loading runs
                    // on AdTaskRunner.executor with the same callback and container.
                    if (loader.cacheReady) {
                        NetLogUtils.logError("SplashAdManager", "cache1");
                        SplashAdInfo info = loader.getSplashAd(loader.cache);
                        if (info != null) {
                            callback.slot.timeoutHandler.removeMessages(1);
                            SplashAdView splashAdView = new SplashAdView(activity, R.layout.ad_splash, container);
                            loader.adView = splashAdView;
                            splashAdView.callback = callback;
                            splashAdView.show(info);
                        } else {
                            // An empty cache is passed to the callback as a null result with a
                            // no-ad reason.
                            callback.onResult(null, "无广告");
                        }
                    } else {
                        AdTaskRunner.executor.execute(new SplashAdLoadTask(loader, callback, container));
                    }
                }
            }
        }
    }

    /**
     * Reads the head of adGroups without removing it; skipToNextGroup and resetGroups do the
     * removal. A null or empty list ends the splash, if a listener is set, and reports stats with
     * channel "no".
     */
    public final void showNextGroup() {
        if (this.adGroups == null || this.adGroups.size() <= 0) {
            NetLogUtils.logError("BaseSplashAdSwitcher", "group:default");
            if (this.listener != null) {
                this.listener.finishSplash();
            }
            this.statsRecorder.report(this.context, false, "no");
        } else {
            showGroup(this.adGroups.get(0));
        }
    }

    /**
     * e.g. [a, tvlive] becomes [tvlive] and tvlive is shown; an empty or null list is left as is
     * and ends the splash.
     */
    public void skipToNextGroup() {
        if (this.adGroups != null && this.adGroups.size() > 0) {
            this.adGroups.remove(0);
        }
        showNextGroup();
    }

    /**
     * Called after a third-party slot fails or times out. It keeps at most one "tvlive" entry so
     * the house ad is still tried: [x, tvlive, y] becomes [tvlive], and [x, y] becomes [] and ends
     * the splash. adGroups must be non-null here.
     */
    public static void resetGroups(BaseSplashAdSwitcher baseSplashAdSwitcher) {
        if (baseSplashAdSwitcher.adGroups.contains("tvlive")) {
            baseSplashAdSwitcher.adGroups.clear();
            baseSplashAdSwitcher.adGroups.add("tvlive");
        } else {
            baseSplashAdSwitcher.adGroups.clear();
        }
        baseSplashAdSwitcher.showNextGroup();
    }
}

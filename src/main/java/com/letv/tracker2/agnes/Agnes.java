/*
 * Keeps one tracker per process that passes built report messages to a background message
 * processor and falls back to local storage when they cannot be posted. Callers get the singleton
 * and call setContext, which creates and starts the processor and sets up the environment. They
 * then get or create App objects by id and pass App, Event, MusicPlay, VideoPlay or Widget objects
 * to report. Each report builds a request, wraps it in a reporter and posts it to the processor's
 * handler at medium priority. If that fails, it re-posts the reporter marked for recording or
 * saves the request to the matching store. The environment goes through reportEnv on its own path.
 */
package com.letv.tracker2.agnes;

import android.content.Context;
import android.util.Log;

import com.letv.tracker.exception.ServerException;
import com.letv.tracker.util.Logger;
import com.letv.tracker.msg.MessageBuilder;
import com.letv.tracker.msg.proto.AppDataCallback;
import com.letv.tracker.msg.proto.AppRequest;
import com.letv.tracker.msg.proto.EventRequest;
import com.letv.tracker.msg.proto.VideoPlayRequest;
import com.letv.tracker.msg.proto.WidgetRequest;
import com.letv.tracker.msg.store.AppStore;
import com.letv.tracker.msg.store.EventStore;
import com.letv.tracker.msg.store.MessageStore;
import com.letv.tracker.msg.store.MusicPlayStore;
import com.letv.tracker.msg.store.VideoPlayStore;
import com.letv.tracker.msg.store.WidgetStore;
import com.letv.tracker.msg.reporter.AppReporter;
import com.letv.tracker.msg.reporter.EventReporter;
import com.letv.tracker.msg.reporter.MusicPlayReporter;
import com.letv.tracker.msg.reporter.Reporter;
import com.letv.tracker.msg.reporter.VideoPlayReporter;
import com.letv.tracker.msg.reporter.WidgetReporter;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.LeUIApp;
import com.letv.tracker2.enums.MsgType;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class Agnes {
    /**
     * Log prefixes: PUT_FAILED when posting to the handler fails, REC_FAILED when recording the
     * message as a fallback fails.
     */
    private static final String PUT_FAILED = "Failed to send msgque, save file : ";
    private static final String REC_FAILED = "Failed to record message to file : ";
    private static final String TAG = "AgnesTracker_Agnes";
    /**
     * Singleton instance; volatile so that the double-checked locking in getInstance gives other
     * threads a fully constructed object.
     */
    private static volatile Agnes mags;
    /**
     * Apps keyed by id or by name; the TreeMap keeps keys sorted, which decides the app getPlaySDK
     * picks.
     */
    private Map<String, App> appList = new TreeMap();
    private Configuration conf;
    private Environment env;
    /**
     * Hardware type, 1 unless the byte constructor sets it; getHardwareType maps it to a device
     * label.
     */
    private byte hwType = 1;
    private PlaySDK playSDK;
    /**
     * Created and started only in setContext, so that call must come before anything is posted to
     * its handler.
     */
    private MessageProcessor procTr;


    private Agnes() {
        MessageBuilder.setHwType(this.hwType);
        this.conf = new Configuration();
        Log.i("AgnesTracker_Agnes", "agens ctor,hwtype:" + this.hwType);
        this.env = new Environment();
    }

    private Agnes(byte hwType) {
        // Assigned before setHwType so the builder receives the caller's value and not the default
        // 1.
        this.hwType = hwType;
        MessageBuilder.setHwType(this.hwType);
        this.conf = new Configuration();
        Log.i("AgnesTracker_Agnes", "agens ctor,hwtype:" + this.hwType);
        this.env = new Environment();
    }

    public static Agnes getInstance() {
        if (mags == null) {
            synchronized (Agnes.class) {
                if (mags == null) {
                    mags = new Agnes();
                }
            }
        }
        return mags;
    }

    /**
     * The argument only counts when no instance exists yet; for example, getInstance() followed by
     * getInstance((byte) 20) returns the instance with hwType 1.
     */
    public static Agnes getInstance(byte hwType) {
        if (mags == null) {
            synchronized (Agnes.class) {
                if (mags == null) {
                    mags = new Agnes(hwType);
                }
            }
        }
        return mags;
    }

    // Queues the message by priority: -2 skips sending, 0 high, 1 medium, 2 low; false means it was not queued.
    private boolean sendMessage(int service, int type, Reporter msg) {
        // Counts as success without posting anything, so the caller skips its fallback.
        if (service == -2) {
            return true;
        }
        // -1, like any value other than 0, 1 or 2, returns false so the caller records the message
        // instead.
        if (service == -1) {
            return false;
        }
        if (service == 0) {
            // The handler message's what code picks the queue; a throw here, such as from a null
            // handler, is logged and turned into false.
            try {
                this.procTr.mHandler.obtainMessage(0, 0, 0, msg).sendToTarget();
                return true;
            } catch (Exception e) {
                Logger.log(TAG, "HighMsg", PUT_FAILED, e);
                return false;
            }
        } else if (service == 1) {
            try {
                this.procTr.mHandler.obtainMessage(1, 0, 0, msg).sendToTarget();
                return true;
            } catch (Exception e2) {
                Logger.log(TAG, "MediumQueue", PUT_FAILED, e2);
                return false;
            }
        } else if (service != 2) {
            return false;
        } else {
            try {
                this.procTr.mHandler.obtainMessage(2, 0, 0, msg).sendToTarget();
                return true;
            } catch (Exception e3) {
                Logger.log(TAG, "LowQueue", PUT_FAILED, e3);
                return false;
            }
        }
    }

    /**
     * High priority needs any available network plus battery; the medium and low checks below also
     * require Wi-Fi or Ethernet.
     */
    public boolean canSendHigh() {
        return this.env.getNetwork().isAvailable() && this.env.getBatteryAvailable();
    }

    public boolean canSendLow() {
        return (this.env.getNetwork().isWifi() || this.env.getNetwork().isEthernet()) && this.env.getBatteryAvailable();
    }

    public boolean canSendMedium() {
        return (this.env.getNetwork().isWifi() || this.env.getNetwork().isEthernet()) && this.env.getBatteryAvailable();
    }

    /**
     * Returns the cached App for this type's id or creates and stores one; all getApp overloads
     * and getPlaySDK lock on this object, so concurrent callers with the same key share one App.
     */
    public synchronized App getApp(AppType appType) {
        App app;
        String key = appType.getAppId();
        if (this.appList.containsKey(key)) {
            app = (App) this.appList.get(key);
        } else {
            app = new App(appType);
            this.appList.put(key, app);
        }
        return app;
    }

    public synchronized App getApp(LeUIApp leuia) {
        App app;
        String key = leuia.getId();
        if (this.appList.containsKey(key)) {
            app = (App) this.appList.get(key);
        } else {
            app = new App(leuia);
            this.appList.put(key, app);
        }
        return app;
    }

    /**
     * Name keys share the map with id keys, so a name equal to an existing id returns that app.
     */
    public synchronized App getApp(String appName) {
        App app;
        if (this.appList.containsKey(appName)) {
            app = (App) this.appList.get(appName);
        } else {
            app = new App(appName);
            this.appList.put(appName, app);
        }
        return app;
    }

    public Configuration getConf() {
        return this.conf;
    }

    public Configuration getConfig() {
        return this.conf;
    }

    public Environment getEnv() {
        return this.env;
    }

    public String getHardwareType() {
        // Signed byte ranges: 0 to 15 gives phone, 16 to 31 gives TV, and anything else, negatives
        // included, gives an empty string; the default 1 yields phone and 20 yields TV.
        if (this.hwType < (byte) 0 || this.hwType > (byte) 15) {
            return this.hwType >= (byte) 16 && this.hwType <= (byte) 31 ? "TV" : "";
        } else {
            return "phone";
        }
    }

    public byte getHwType() {
        return this.hwType;
    }

    public synchronized PlaySDK getPlaySDK() {
        // Built once from the app with the smallest key in the sorted map, then cached; returns
        // null while no app has been registered.
        if (this.playSDK == null && !this.appList.isEmpty()) {
            Iterator it = this.appList.entrySet().iterator();
            if (it.hasNext()) {
                App app = (App) ((Map.Entry) it.next()).getValue();
                this.playSDK = new PlaySDK(app.getId(), app.getRunId(), app.getVersion());
            }
        }
        return this.playSDK;
    }

    public String getVersion() {
        return this.conf.getAgnesVersion();
    }

    public void report(App app) {
        // A null app, or bldMsg returning null, means nothing is reported.
        if (app != null) {
            AppRequest appDataReq = app.bldMsg();
            if (appDataReq != null) {
                // The configured ext value goes into both the reporter and any store fallback.
                int type = this.conf.getExt();
                Reporter reporter = new AppReporter(type, appDataReq);
                // Always posted at medium priority; only a failed post takes the fallback below.
                if (!sendMessage(1, type, (Reporter) reporter)) {
                    if (this.procTr.mHandler != null) {
                        try {
                            // Re-posts the reporter with what 1, arg1 1 and the message kind's
                            // ordinal in arg2; the method returns here whether or not this post
                            // succeeds.
                            this.procTr.mHandler.obtainMessage(1, 1, MsgType.App.ordinal(), reporter).sendToTarget();
                            return;
                        } catch (Exception e) {
                            Logger.log(TAG, "App", REC_FAILED + appDataReq.getName() + "," + e.getMessage());
                            return;
                        }
                    }
                    // Reached only when the processor has no handler; the request is written to
                    // the app store directly.
                    try {
                        AppStore.save(1, type, appDataReq);
                    } catch (ServerException e2) {
                        Logger.log(TAG, "App", REC_FAILED + appDataReq.getName(), e2);
                    }
                }
            }
        }
    }

    public void report(Event event) {
        // Same path as report(App), using the event reporter, MsgType.Event and EventStore.
        if (event != null) {
            EventRequest eventRequest = event.bldMsg();
            if (eventRequest != null) {
                int type = this.conf.getExt();
                Reporter reporter = new EventReporter(type, eventRequest);
                if (!sendMessage(1, type, (Reporter) reporter)) {
                    if (this.procTr.mHandler != null) {
                        try {
                            this.procTr.mHandler.obtainMessage(1, 1, MsgType.Event.ordinal(), reporter).sendToTarget();
                            return;
                        } catch (Exception e) {
                            Logger.log(TAG, "Widget", REC_FAILED + eventRequest.getName() + e.getMessage());
                            return;
                        }
                    }
                    try {
                        EventStore.save(1, type, eventRequest);
                    } catch (ServerException e2) {
                        Logger.log(TAG, "Event", REC_FAILED + eventRequest.getName(), e2);
                    }
                }
            }
        }
    }

    public void report(MusicPlay musicPlay) {
        // Same path as report(App), using the music play reporter, MsgType.MusicPlay and
        // MusicPlayStore.
        if (musicPlay != null) {
            AppDataCallback musicPlayReq = musicPlay.bldMsg();
            if (musicPlayReq != null) {
                int type = this.conf.getExt();
                Reporter reporter = new MusicPlayReporter(type, musicPlayReq);
                if (!sendMessage(1, type, (Reporter) reporter)) {
                    if (this.procTr.mHandler != null) {
                        try {
                            this.procTr.mHandler.obtainMessage(1, 1, MsgType.MusicPlay.ordinal(), reporter).sendToTarget();
                            return;
                        } catch (Exception e) {
                            Logger.log(TAG, "Widget", REC_FAILED + musicPlayReq.getName() + e.getMessage());
                            return;
                        }
                    }
                    try {
                        MusicPlayStore.save(1, type, musicPlayReq);
                    } catch (ServerException e2) {
                        Logger.log(TAG, "MusicPlay", REC_FAILED + musicPlayReq.getName(), e2);
                    }
                }
            }
        }
    }

    public void report(VideoPlay videoPlay) {
        // Same path as report(App), using the video play reporter, MsgType.VideoPlay and
        // VideoPlayStore.
        if (videoPlay != null) {
            VideoPlayRequest video = videoPlay.bldMsg();
            if (video != null) {
                int type = this.conf.getExt();
                Reporter reporter = new VideoPlayReporter(type, video);
                if (!sendMessage(1, type, (Reporter) reporter)) {
                    if (this.procTr.mHandler != null) {
                        try {
                            this.procTr.mHandler.obtainMessage(1, 1, MsgType.VideoPlay.ordinal(), reporter).sendToTarget();
                            return;
                        } catch (Exception e) {
                            Logger.log(TAG, "Widget", REC_FAILED + video.getName() + e.getMessage());
                            return;
                        }
                    }
                    try {
                        VideoPlayStore.save(1, type, video);
                    } catch (ServerException e2) {
                        Logger.log(TAG, "VedioPlay", REC_FAILED + video.getName(), e2);
                    }
                }
            }
        }
    }

    public void report(Widget widget) {
        // Same path as report(App), using the widget reporter, MsgType.Widget and WidgetStore.
        if (widget != null) {
            WidgetRequest widgetReq = widget.bldMsg();
            if (widgetReq != null) {
                int type = this.conf.getExt();
                Reporter reporter = new WidgetReporter(type, widgetReq);
                if (!sendMessage(1, type, (Reporter) reporter)) {
                    if (this.procTr.mHandler != null) {
                        try {
                            this.procTr.mHandler.obtainMessage(1, 1, MsgType.Widget.ordinal(), reporter).sendToTarget();
                            return;
                        } catch (Exception e) {
                            Logger.log(TAG, "Widget", REC_FAILED + widgetReq.getName() + e.getMessage());
                            return;
                        }
                    }
                    try {
                        WidgetStore.save(1, type, widgetReq);
                    } catch (ServerException e2) {
                        Logger.log(TAG, "Widget", REC_FAILED + widgetReq.getName(), e2);
                    }
                }
            }
        }
    }

    public void reportEnv() {
        // Posts the environment at high priority only when battery is available; no battery, or a
        // ServerException from the post, falls through to storing it.
        if (this.env.getBatteryAvailable()) {
            try {
                this.procTr.mHandler.obtainMessage(0, 0, 0, this.env).sendToTarget();
                return;
            } catch (ServerException e) {
                Logger.log(TAG, "Env", "Failed to send msgque, save file : ", e);
            }
        }
        // Not sent: store the full environment the first time, afterwards only the changes.
        try {
            if (this.env.isReported()) {
                // Once the changes are stored, the update info is cleared so the next stored
                // update holds only newer changes.
                MessageStore.save(MessageBuilder.buildEnvUpdate(this.env));
                this.env.clearUpdateInfo();
                return;
            }
            // The flag is set before saving, so even if this save throws, later calls store only
            // updates.
            this.env.setReported(true);
            MessageStore.save(MessageBuilder.buildEnv(this.env));
        } catch (ServerException e2) {
            Logger.log(TAG, "Env", REC_FAILED, e2);
        }
    }

    /**
     * Posts a high-priority message with arg1 2 and no payload; any error, including a processor
     * not yet created, is logged and not thrown.
     */
    public void sendMessage() {
        try {
            this.procTr.mHandler.obtainMessage(0, 2, 0, null).sendToTarget();
        } catch (Exception e) {
            Logger.log(TAG, "sendMessage", "sendMessage error:" + e.getMessage());
        }
    }

    public void setContext(Context context) {
        try {
            // Order matters: the local path comes from the app's files directory before the
            // processor starts, then the environment and config thread follow; a throw at any step
            // skips the rest and is only logged.
            this.conf.setLocalPath(context.getFilesDir().getCanonicalPath());
            this.procTr = new MessageProcessor();
            // Each call builds and starts a new processor and replaces the previous reference.
            this.procTr.start();
            this.env.init(context);
            this.conf.startConfigThread();
            Log.i(TAG, "setContext:" + context.getFilesDir().getCanonicalPath());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}

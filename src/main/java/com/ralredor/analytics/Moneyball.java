/*
 * Static entry point for the analytics code. init wires up storage, threads and app identity, and
 * the other methods feed events, session data and headers to the shared LogUploader and
 * SessionTracker. init sets up what those calls use: it initializes MMKV, starts the "moneyball"
 * worker thread, opens the two event stores and gives the uploader its context. onEvent, dump and
 * onAppActive then all go through LogUploader.instance. Settings live in static fields of AppInfo,
 * ConstantsHolder and LogLevel, so they are shared across the process.
 */
package com.ralredor.analytics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.MmkvStore;
import app.core.ActivityLifecycleTracker;
import app.core.AppInfo;
import app.core.AppSession;
import app.core.CommonUtils;
import app.core.ConstantsHolder;
import app.core.EventThreads;
import app.core.GeoTimeSyncThread;
import app.core.LogLevel;
import app.core.LogUploader;
import app.core.SessionTracker;

public class Moneyball {
   public static void dump() {
      LogUploader.instance.upload();
   }

   public static void init(Application application, String identity, String gang, String sessionId) {
      // MMKV.initialize must come before the mmkvWithID calls further down.
      MMKV.initialize(application);
      String packageName = application.getPackageName();
      String processName = "";

      // Finds this process's name by matching its pid among the running processes. On any failure
      // processName stays empty, so the package-name check below fails and the sync thread is not
      // started.
      try {
         ActivityManager am = (ActivityManager)application.getSystemService("activity");
         List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
         int pid = android.os.Process.myPid();
         Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

         while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if (info.pid == pid) {
               processName = info.processName;
               break;
            }
         }
      } catch (Exception e) {
      }

      // Only the main process starts the sync thread
      if (packageName.equals(processName)) {
         (new GeoTimeSyncThread()).start();
      }

      ConstantsHolder.text = identity;
      // The version is read from the package manager only when none is set yet, so a value already
      // in AppInfo.appVersion is kept.
      if (AppInfo.appVersion.equals("")) {
         try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            if (packageInfo != null) {
               AppInfo.appVersion = packageInfo.versionName;
            }
         } catch (Exception e) {
            LogLevel.logError("getAppVersion", e);
         }
      }

      AppInfo.appId = gang;
      AppInfo.channel = sessionId;
      LogUploader uploader = LogUploader.instance;
      EventThreads eventThreads = EventThreads.getInstance();
      (eventThreads.workerThread = new EventThreads.WorkerThread("moneyball")).start();
      MmkvStore eventStore = MmkvStore.getInstance();
      eventStore.mainStore = MMKV.mmkvWithID("event_db");
      eventStore.backupStore = MMKV.mmkvWithID("event_conf");
      uploader.context = application;
      application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
   }

   public static void onEvent(String event, Map<String, Object> map) {
      LogUploader.instance.log(CommonUtils.buildEvent(event, map));
   }

   public static void onAppActive(String uid) {
      LogUploader.instance.upload();
      AppSession session = SessionTracker.getInstance().session;
      session.uid = uid;
      // activeDelay is set only on the first activation. For example, launchTime 1000 and
      // activeTime 1500 give 500, and later calls leave both values as they are.
      if (session.activeDelay == 0L) {
         session.activeTime = System.currentTimeMillis();
         session.activeDelay = session.activeTime - session.launchTime;
      }

   }

   public static void setDebugable(boolean debuggable) {
      if (debuggable) {
         LogLevel.logLevel = 2;
      } else {
         LogLevel.logLevel = 6;
      }

   }

   public static void setUID(String uid) {
   }

   /**
    * Request headers added to every upload (the newer live screen's device and user headers).
    */
   public static void addHeaders(Map<String, String> headers) {
      if (headers != null) {
         AppInfo.headers.putAll(headers);
      }
   }
}

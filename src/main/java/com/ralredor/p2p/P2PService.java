/*
 * Bound service exposing a P2PServiceManager through the IP2PService AIDL interface. onCreate
 * builds the manager, onBind starts it up once, and each binder method forwards to it; shutDown
 * also stops the service.
 */
package com.ralredor.p2p;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.core.AppUtils;
import app.core.BootThread;
import app.core.IP2PService;
import app.core.P2PServiceManager;

public class P2PService extends Service {
   /**
    * Static, so it is shared by every instance in the process and is not cleared in onDestroy.
    * Start-up therefore runs once per process, not once per service instance.
    */
   public static volatile boolean initialized = false;
   public P2PServiceManager core;

   @Override
   public IBinder onBind(Intent intent) {
      Log.i("P2PService", "onBind");
      P2PService.P2PBinder binder = new P2PService.P2PBinder();
      if (!initialized) {
         Log.i("P2PService", "Init p2p service.");
         P2PServiceManager manager = this.core;
         // On the main thread, start-up is moved to a BootThread so onBind returns without
         // waiting. On any other thread it runs before the binder is returned.
         if (AppUtils.isMainThread()) {
            new BootThread(manager).start();
         } else {
            manager.startUp();
         }
         initialized = true;
      }

      return binder;
   }

   @Override
   public void onCreate() {
      Log.i("P2PService", "onCreate");
      super.onCreate();
      // Android calls onCreate before onBind, so core is set by the time onBind uses it.
      this.core = new P2PServiceManager(this.getApplicationContext());
   }

   @Override
   public void onDestroy() {
      Log.i("P2PService", "onDestroy");
      super.onDestroy();
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      Log.i("P2PService", "onStartCommand");
      return super.onStartCommand(intent, flags, startId);
   }

   @Override
   public boolean onUnbind(Intent intent) {
      Log.i("P2PService", "onUnbind");
      return super.onUnbind(intent);
   }

   public class P2PBinder extends IP2PService.Stub {
      @Override
      public String crawl(String uri) {
         return P2PService.this.core.crawl(uri);
      }

      @Override
      public void stopPlay(String hash) {
         P2PService.this.core.stopPlay(hash);
      }

      @Override
      public void setTimeout(long timeout) {
         P2PService.this.core.setTimeout(timeout);
      }

      @Override
      public void release() {
      }

      @Override
      public void shutDown() {
         P2PService.this.core.shutDown();
         P2PService.this.stopSelf();
      }
   }
}

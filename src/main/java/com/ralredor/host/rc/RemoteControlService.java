/*
 * Bound service that hands every client the same RemoteControlBinder, created once with the
 * service; onStartCommand only logs. The binder can build an Intent for IntentService with a
 * "from" extra naming the calling uid's package. That name comes from Binder.getCallingUid, so it
 * reflects the caller only while an incoming binder call is being handled.
 */
package com.ralredor.host.rc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ralredor.tvlive2.rpc.IntentService;

import app.core.RemoteControlStub;

public class RemoteControlService extends Service {
   public final RemoteControlBinder binder = new RemoteControlBinder();

   public class RemoteControlBinder extends RemoteControlStub {
      public final RemoteControlService remoteControlService = RemoteControlService.this;

      public final Intent createServiceIntent() {
         Intent intent = new Intent();
         intent.setClass(RemoteControlService.this.getApplicationContext(), IntentService.class);
         intent.putExtra("from", RemoteControlService.this.getPackageManager().getNameForUid(Binder.getCallingUid()));
         return intent;
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      return this.binder;
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      Log.i("RemoteControlService", "Remote control service is started.");
      return super.onStartCommand(intent, flags, startId);
   }
}

/*
 * Runnable that gathers launch details and passes them, together with the track URL, to
 * TeaTracker.launchTrack. The details are the device id, user id, stored user identity, risk flag,
 * saved geo and desc, and a launch source. On an external launch the source is the intent's "from"
 * extra, or a fixed unknown-third-party label when that extra is missing or empty; otherwise it is
 * a normal-boot label.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralredor.tvcore.tea.TeaTracker;

public final class LaunchTrackTask implements Runnable {
   public final Context context;
   public final Intent intent;

   public LaunchTrackTask(Context context, Intent intent) {
      this.context = context;
      this.intent = intent;
   }

   @Override
   public void run() {
      String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_TEA_TRACK);
      String id = IdProvider.getInstance(this.context).getId();
      String userId = LoginManager.instance.getUserId();
      PrefStore store = DeviceInfoManager.getInstance(this.context).prefs;
      // Identity defaults to 6 when there is no prefs store or the key is absent.
      int identity = store == null ? 6 : store.preferences.getInt("user_identity", 6);
      boolean riskUser = RiskManager.getInstance(this.context).isRiskUser();
      SharedPreferences prefs = this.context.getSharedPreferences("spider_prefs", Context.MODE_PRIVATE);
      // Missing geo or desc values are sent as empty strings.
      String geo = prefs.getString("geo", "");
      String desc = prefs.getString("desc", "");
      String from;
      if (AppConfig2.isExternalLaunch) {
         Intent launchIntent = this.intent;
         if (launchIntent != null && !TextUtils.isEmpty(launchIntent.getStringExtra("from"))) {
            from = this.intent.getStringExtra("from");
         } else {
            from = "未知三方调起";
         }
      } else {
         from = "正常开机进入";
      }

      TeaTracker.launchTrack(this.context, url, from, id, userId, identity, riskUser, geo, desc);
   }
}

/*
 * Clears all caches off the main thread, then restarts the app. On completion it schedules the
 * launch intent three seconds ahead, finishes the activity, stops AppointmentService and ends the
 * process.
 */
package app.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive2.subscribe.AppointmentService;

public final class RestartAppTask extends SafeAsyncTask2<Void> {

    public final Context context;

    public final FragmentActivity activity;

    public RestartAppTask(Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public Void doInBackgroundSafely() {
        try {
            CacheCleaner.getInstance(context).clearAllCaches();
        } catch (Throwable t) {
        }
        return null;
    }

    @Override
    public void onPostExecuteSafely(Void result) {
        Intent restartIntent = StringUtils2.buildLaunchIntent(context);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, restartIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm uses wall-clock time and does not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, pendingIntent);

        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
        context.stopService(new Intent(context, AppointmentService.class));
        // Ends the process; the alarm set above relaunches the app.
        System.exit(0);
        super.onPostExecuteSafely(result);
    }
}

/*
 * Handles a broadcast, normally boot completion, unless the app config disables the receiver.
 * Every accepted broadcast reschedules appointment alarms on a background thread. When the action
 * is ACTION_BOOT_COMPLETED, the app isn't running and boot launch is enabled, it also reports the
 * boot and broadcasts the app's launch intent.
 */
package com.belviza.tvlive2.common.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.config.AppConfig;
import com.belviza.tvlive2.report.helper.ReportHelper;
import com.belviza.tvlive2.cache.ProgramCache;
import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.common.utils.IntentUtils;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ProgramContent;
import com.belviza.tvlive2.subscribe.AppointmentService;

import java.util.List;

public class BootReceiver extends BroadcastReceiver {
	private static final String TAG = "BootReceiver";

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (!AppConfig.getInstance(context).isBootReceiverDisabled()) {
			// The cache read and alarm setup run off the main thread, where onReceive is called.
			new Thread(new Runnable() {
				@Override
				public void run() {
					scheduleAppointmentAlarms(context);
				}
			}).start();

			if (!AppUtils.isAppRunning(context)) {
				String action = intent.getAction();
				Logger.info(TAG, "Boot System Action:" + action);
				if (!TextUtils.isEmpty(action)
						&& Intent.ACTION_BOOT_COMPLETED.equals(action)
						&& AppConfig.getInstance(context).isBootLaunchEnabled()) {
					ReportHelper.onBootCompleted(context);
					Intent i = IntentUtils.createLaunchIntent(context);
					context.sendBroadcast(i);
				}
			}
		}
	}

	/**
	 * No alarm is set for a program whose appointment time has passed or whose channel isn't found
	 * in the configured source; a null or empty list schedules nothing.
	 */
	final void scheduleAppointmentAlarms(Context context) {
		ProgramCache programCache = ProgramCache.getInstance(context);
		List<ProgramContent> programContents = programCache.getAppointedPrograms();
		if (programContents != null && programContents.size() > 0) {
			for (ProgramContent programContent : programContents) {
				if (System.currentTimeMillis() <= programContent
						.getAppointTime()) {
					Channel channel = programCache.findChannel(
							programContent.getChannelId(),
							AppConfig.getInstance(context).getChannelSource());
					if (channel == null) {
						Logger.debug(TAG, "Channel info is null");
						continue;
					}
					// alarm
					Intent intent = new Intent(context,
							AppointmentService.class);
					intent.setAction("action_show_appointment_tips");
					intent.putExtra("param_program",
							programContent);
					intent.putExtra("param_channel", (Parcelable) channel);

					// The request code is the hashCode of channelId_index_title, e.g. key 5_2_News
					// for channel 5, index 2, title News, so programs with different keys normally
					// get separate PendingIntents and alarms.
					PendingIntent pendingIntent = PendingIntent.getService(
							context, (programContent.getChannelId() + "_" + programContent.getIndex()
									+ "_" + programContent.getTitle()).hashCode(),
							intent, PendingIntent.FLAG_ONE_SHOT);
					AlarmManager am = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					// RTC fires at the wall-clock appointment time without waking a sleeping
					// device.
					am.set(AlarmManager.RTC,
							programContent.getAppointTime(), pendingIntent);
				}
			}
		}
	}
}

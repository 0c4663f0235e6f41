/*
 * A started service that, on each start command carrying an "upload_url" extra, queues a heartbeat
 * on a background UploadThread and checks whether the app is in the foreground. The first command
 * to find the app in the background only clears wasForeground; a second one in a row also sends a
 * stop event and stops the session. Both events use the HEART_BEAT event name, with a params JSON
 * holding the current time and a type code.
 */
package com.belviza.bi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.belviza.bi.model.RealtimeEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PollingService extends Service {

	private Context appContext;

	private UploadThread uploadThread;

	private boolean wasForeground = true;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		throw new UnsupportedOperationException();
	}

	@Override
	public void onCreate() {
		appContext = getApplicationContext();
		// One upload thread per service instance, started before any command arrives.
		uploadThread = new UploadThread(getApplicationContext());
		uploadThread.start();
		super.onCreate();
	}

	private void sendHeartBeat(String uploadUrl) {
		submitData(uploadUrl, "2");
	}
	
	private void sendStopEvent(String uploadUrl){
		submitData(uploadUrl, "3");
	}

	/**
	 * For example, a heartbeat sends params like {"time": now, "type": "2"} inside the event body,
	 * and a stop event uses "3".
	 */
	private void submitData(String uploadUrl, String type) {
		Logger.log("PollingService", "Sumbit data. type : " + type);
		JsonObject objectBuilder = new JsonObject();
		objectBuilder.addProperty("time", System.currentTimeMillis());
		objectBuilder.addProperty("type", type);
		String paramsString = new Gson().toJson(objectBuilder);
		String body = new EventRequestBuilder()
				.setEventName(RealtimeEvent.HEART_BEAT.getEventName())
				.setParams(paramsString).build();
		uploadThread.send(uploadUrl, body);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String uploadUrl = null;
		// A null intent gives no URL, so nothing is sent.
		if (intent != null) {
			uploadUrl = intent.getStringExtra("upload_url");
		}
		if (!TextUtils.isEmpty(uploadUrl)) {
			sendHeartBeat(uploadUrl);

			// Check whether the app is in the foreground.
			if (!AppUtils.isAppOnForeground(appContext)) {
				Logger.log("PollingService", "On background");
				// Foreground sets the flag; the first background command only clears it; each
				// later background command sends a stop event and stops the session again.
				if (wasForeground) {
					wasForeground = false;
				} else {
					sendStopEvent(uploadUrl);
					SessionManager.stopSession(appContext);
					Logger.log("PollingService", "Stop seesion");
				}
			} else {
				wasForeground = true;
			}
		} else {
			Logger.log("PollingService", "Stop polling");
		}
		return super.onStartCommand(intent, flags, startId);
	}

}

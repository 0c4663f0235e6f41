package com.belviza.tvlive2.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belviza.base.log.Logger;
import com.belviza.base.util.NetworkUtils;

/**
 * Watches, for a play screen, the Home key (the system closing its dialogs for "homekey") and
 * the network coming back, and tells its listener.
 */
public class NetworkStateHelper {

	private final Context context;
	private PlayHelperListener listener;
	private boolean registered;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (listener == null || intent == null) {
				return;
			}
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
				if ("homekey".equals(intent.getStringExtra("reason"))) {
					listener.onHomePressed();
				}
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				if (NetworkUtils.isNetworkConnected(context)) {
					listener.onVideoReady();
				}
			}
		}
	};

	public NetworkStateHelper(Context context) {
		this.context = context;
	}

	public void setListener(PlayHelperListener listener) {
		this.listener = listener;
	}

	public void register() {
		if (registered) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, filter);
		registered = true;
	}

	public void unregister() {
		if (registered) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				Logger.error("NetworkStateHelper", "unregister", e);
			}
			registered = false;
		}
	}
}

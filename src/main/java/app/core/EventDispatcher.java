/*
 * Process-wide fan-out for tracking events: each onEvent or onJsonEvent call is forwarded
 * unchanged to every registered TrackListener.
 */
package app.core;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class EventDispatcher implements TrackListener {

	public static volatile EventDispatcher instance;
	/**
	 * Listeners are the weak keys, so a listener is dropped once nothing else references it; the
	 * values are never read here.
	 */
	public Map<TrackListener, Object> listeners = new WeakHashMap<TrackListener, Object>();

	public static EventDispatcher getInstance() {
		if (instance == null) {
			synchronized (EventDispatcher.class) {
				if (instance == null)
					instance = new EventDispatcher();
			}
		}
		return instance;
	}

	@Override
	public void onEvent(String category, String action, String label, long value, long ext,
			String gaLabel) {
		for (TrackListener listener : listeners.keySet()) {
			listener.onEvent(category, action, label, value, ext, gaLabel);
		}
	}

	@Override
	public void onJsonEvent(String event, JSONObject params) {
		for (TrackListener listener : listeners.keySet()) {
			listener.onJsonEvent(event, params);
		}
	}
}

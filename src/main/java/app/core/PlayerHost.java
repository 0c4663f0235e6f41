/*
 * Contract for a playback host that is initialized with the app, a code and a token, shown into a
 * container with an ad callback, and stopped.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

public interface PlayerHost {
	void init(Application app, int appCode, String token);

	boolean show(Activity activity, ViewGroup videoViewContainer, AdCallback adCallback);

	boolean stop();
}

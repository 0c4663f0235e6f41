package com.belviza.advertisement.util;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Facts the ad views need about the device.
 */
public class AdUtils {

	/** Whether the device has a touch screen (a tap then is a touch, not a remote's OK). */
	public static boolean isTouchMode() {
		return Resources.getSystem().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
	}
}

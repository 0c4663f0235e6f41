/*
 * Gates Android logging by one static threshold. Each method logs only when level is at or above
 * its own severity and both tag and message are non-empty, so null or empty input is dropped
 * without output. Because level starts at ERROR, only e() and printStackTrace() produce output
 * until a caller raises it. Setting it to NO silences everything.
 */
package com.ralrebex.device.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

	// Log 输出等级
	public static final int NO 	  = 0;
	public static final int ERROR 	  = 1;
	public static final int WARN 	  = 2;
	public static final int INFO 	  = 3;
	public static final int DEBUG    = 4;
	public static final int VERBOSE  = 5;
	/**
	 * Shared, mutable threshold read on every call. Raising it to VERBOSE enables all methods, and
	 * lowering it to NO (0) disables even errors.
	 */
	public static int level = ERROR;

	public static void v(String tag, String msg) {
		if (level >= VERBOSE && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
			Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (level >= DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
			Log.d(tag, msg);
	}

	/**
	 * Logcat truncates long entries, so the message is split into 100-character pieces. For
	 * example, 250 characters log as [0,100), [100,200) and then the remainder [200,250).
	 */
	public static void dAll(String tag, String msg) {
		if (level >= DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
			int i = 0;
			int length = TextUtils.isEmpty(msg) ? 0 : msg.length();
			int maxLength = 100;
			while (i < length) {
				if ((i + maxLength) < length) {
					Log.d(tag, msg.substring(i, i + maxLength));
					i += maxLength;
				} else {
					Log.d(tag, msg.substring(i));
					i += maxLength;
				}
			}
		}
	}

	public static void i(String tag, String msg) {
		if (level >= INFO)
			if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
				Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (level >= WARN)
			if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
				Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (level >= ERROR)
			if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
				Log.e(tag, msg);
	}

	/**
	 * Prints to standard error only when tr is non-null and level is at least ERROR. Otherwise it
	 * returns without output.
	 */
	public static void printStackTrace(Throwable tr) {
		Throwable e;
		if (tr != null) {
			if (level >= ERROR)
				e = tr;
			else
				return;
		} else {
			return;
		}
		e.printStackTrace();
	}
}

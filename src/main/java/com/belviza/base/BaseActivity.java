/*
 * Builds a request URL by appending a fixed parameter string to the given URL and passes the
 * result to the native getURLFromLinkShell, logging how long that call took. onCreate completes
 * the parameter string with the URL-encoded hardware type.
 */
package com.belviza.base;

import android.app.Activity;
import android.os.Bundle;

import app.core.StringUtils;
import com.belviza.base.log.Logger;

import java.net.URLEncoder;

public abstract class BaseActivity extends Activity {

	public static volatile boolean linkShellReady = false;

	private String urlParams = "&platid=10&splatid=1011&termid=3&playid=1&play=0&ostype=android&hwtype=";

	public native String getURLFromLinkShell(String url);

	public native int initLinkShell();

	public native String getVersion();

	/**
	 * A null input returns null without calling native code. If this runs before onCreate, the
	 * parameters end with an empty hwtype value.
	 */
	public final String resolveUrl(String unformatedUrl) {
		String resolveUrl = null;
		if (unformatedUrl != null) {
			long start = System.currentTimeMillis();
			resolveUrl = getURLFromLinkShell(unformatedUrl + urlParams);
			long end = System.currentTimeMillis();
			Logger.debug("BaseActivity", "Linkshell get url. " +
					"spend time : " + (end - start));
		}
		return resolveUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String hardwareType = StringUtils.getHardwareType();
		urlParams += URLEncoder.encode(hardwareType);
	}
}

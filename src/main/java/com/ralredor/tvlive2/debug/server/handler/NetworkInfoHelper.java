package com.ralredor.tvlive2.debug.server.handler;

import android.content.Context;

import org.json.JSONObject;

import app.core.ApiEndpoint;
import app.core.ApiUrls;
import app.core.HttpUtils;
import app.core.StringUtils2;

/**
 * The network facts of the console's network page.
 */
class NetworkInfoHelper {

	/**
	 * The connected network's type name ("WIFI", "ETHERNET" ...), "none" without a network or
	 * "NA" without a context.
	 */
	public static String getNetType(Context context) {
		return context == null ? "NA" : StringUtils2.getConnectedNetwork(context);
	}

	/**
	 * The provider and public address the ipInfo service sees for this device; "" where it gives
	 * none or can't be reached.
	 */
	public static String[] getIspAndAddress() {
		String[] result = new String[]{"", ""};
		try {
			JSONObject json = new JSONObject(HttpUtils.httpGet(ApiUrls.instance.resolveUrl(ApiEndpoint.API_IP_INFO), null));
			result[0] = json.optString("isp");
			result[1] = json.optString("remote");
		} catch (Exception ignore) {
		}
		return result;
	}
}

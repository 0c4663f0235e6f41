/*
 * Answers with a JSON object of four application fields read from AppInfo, always with status OK
 * and type application/json.
 */
package com.ralredor.tvlive2.debug.server.handler;

import com.ralredor.tvlive2.debug.AppInfo;
import com.ralredor.tvlive2.debug.server.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoHandler extends BaseHandler {
	@Override
	protected HttpServer.Response process(HttpServer.Session session) {
		JSONObject json = new JSONObject();
		// If a put throws JSONException, the fields added before it are still sent.
		try {
			json.put("packageName", AppInfo.getPackageName());
			json.put("appVersionName", AppInfo.getAppVersionName());
			json.put("marketChannel", AppInfo.getMarketChannel());
			json.put("spiderVersionName", AppInfo.getSpiderVersionName());
		} catch (JSONException ignore) {
		}
		return HttpServer.newResponse(HttpServer.Response.Status.OK, "application/json", json.toString());
	}
}

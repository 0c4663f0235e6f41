/*
 * Builds a JSON object of device model, brand and Android release from Build, plus CPU, memory and
 * storage strings from SystemInfoHelper, always sent with status OK.
 */
package com.ralredor.tvlive2.debug.server.handler;

import android.os.Build;

import com.ralredor.tvlive2.debug.server.HttpServer;
import com.ralredor.tvlive2.debug.server.WebServer;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHandler extends BaseHandler {
	@Override
	protected HttpServer.Response process(HttpServer.Session session) {
		// A new helper, with its own formatter, is created for each request.
		SystemInfoHelper sysInfo = new SystemInfoHelper();

		JSONObject json = new JSONObject();
		try {
			json.put("model", Build.MODEL);
			json.put("brand", Build.BRAND);
			json.put("sysVersion", Build.VERSION.RELEASE);
			json.put("cpu", sysInfo.getCpuInfo());
			// If the server has no context, the memory value is "NA".
			json.put("memory", sysInfo.getMemoryInfo(WebServer.getContext()));
			json.put("storage", sysInfo.getStorageInfo());
		} catch (JSONException ignore) {
		}
		return HttpServer.newResponse(HttpServer.Response.Status.OK, "application/json", json.toString());
	}
}

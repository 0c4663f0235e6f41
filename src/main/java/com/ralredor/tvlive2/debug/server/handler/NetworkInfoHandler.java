/*
 * Answers with JSON holding the network type, the ISP and the address, always with status OK.
 */
package com.ralredor.tvlive2.debug.server.handler;

import com.ralredor.tvlive2.debug.server.HttpServer;
import com.ralredor.tvlive2.debug.server.WebServer;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkInfoHandler extends BaseHandler {
	@Override
	protected HttpServer.Response process(HttpServer.Session session) {
		JSONObject json = new JSONObject();
		// Index 0 is read as the ISP and index 1 as the address. This call sits outside the try,
		// so its failures are not caught by the JSONException handler.
		String[] ispAddress = NetworkInfoHelper.getIspAndAddress();
		try {
			json.put("netType", NetworkInfoHelper.getNetType(WebServer.getContext()));
			json.put("isp", ispAddress[0]);
			json.put("address", ispAddress[1]);
		} catch (JSONException ignore) {
		}
		return HttpServer.newResponse(HttpServer.Response.Status.OK, "application/json", json.toString());
	}
}

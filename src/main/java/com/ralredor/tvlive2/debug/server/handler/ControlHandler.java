/*
 * Runs one control action, chosen by the URI suffix, and always replies with the text "ok". The
 * network check makes two blocking HTTP probes in turn: first a public site, then the channels API
 * URL. It then posts one combined result to the main thread as a toast.
 */
package com.ralredor.tvlive2.debug.server.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.core.ApiEndpoint;
import app.core.ApiUrls;
import com.ralredor.tvlive2.debug.AppInfo;
import com.ralredor.tvlive2.debug.server.HttpServer;
import com.ralredor.tvlive2.debug.server.WebServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ControlHandler extends BaseHandler {
	@Override
	protected HttpServer.Response process(HttpServer.Session session) {
		String uri = session.getUri();
		// Suffix matching means a URI with anything after the action name, such as
		// "/api/control/checkNet/x", runs nothing but still gets "ok".
		if (uri.endsWith("/updateChannel")) {
			AppInfo.updateChannel();
		} else if (uri.endsWith("/updateSpider")) {
			AppInfo.updateSpider();
		} else if (uri.endsWith("/checkNet")) {
			// Runs on the request thread, so the reply waits for both probes, each allowed up to
			// one second to connect and one second to read.
			checkNetwork(WebServer.getContext());
		}
		return HttpServer.newTextResponse("ok");
	}

	/**
	 * 检查设备连接网络连接状态
	 */
	public static final void checkNetwork(Context context) {
		// With no context there is nothing to show a toast on, so no probe is made.
		if (context == null) {
			return;
		}

		String netMessage = null;
		// The -1 stays when the connection fails, and it falls outside the 200–399 range tested
		// below, so the result reads as abnormal.
		int errorCode = -1;
		Exception netError = null;

		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL("http://www.baidu.com");
			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setConnectTimeout(1000);
			urlConnection.setReadTimeout(1000);
			urlConnection.connect();
			errorCode = urlConnection.getResponseCode();
		} catch (MalformedURLException e) {
			netError = e;
		} catch (IOException e) {
			netError = e;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		// Codes 200–399 count as normal. For example, 302 is normal, while 404 is abnormal with no
		// message added, because no exception was thrown.
		if (errorCode >= HttpURLConnection.HTTP_OK && errorCode < HttpURLConnection.HTTP_BAD_REQUEST) {
			netMessage = "网路状态: " + "正常";
		}else{
			netMessage = "网路状态: " + "异常" + (netError == null ? "" : " : " + netError.getMessage());
		}

		// The code is reset so a failed second probe isn't judged by the first probe's status.
		errorCode = -1;
		Exception apiError = null;
		HttpURLConnection url1Connection = null;
		try {
			// The channels endpoint URL is resolved through ApiUrls. A malformed result is caught
			// and reported like a connection error.
			URL url1 = new URL(ApiUrls.instance.resolveUrl(ApiEndpoint.API_CHANNELS));
			url1Connection = (HttpURLConnection) url1.openConnection();
			url1Connection.setConnectTimeout(1000);
			url1Connection.setReadTimeout(1000);
			url1Connection.connect();
			errorCode = url1Connection.getResponseCode();
		} catch (MalformedURLException e) {
			apiError = e;
		} catch (IOException e) {
			apiError = e;
		} finally {
			if (url1Connection != null) {
				url1Connection.disconnect();
			}
		}
		// Builds text such as "网路状态: 正常; 接口状态: 异常 : <exception message>".
		netMessage += "; ";
		if (errorCode >= HttpURLConnection.HTTP_OK && errorCode < HttpURLConnection.HTTP_BAD_REQUEST) {
			netMessage += "接口状态: " + "正常";
		}else{
			netMessage += "接口状态: " + "异常" + (apiError == null ? "" : " : " + apiError.getMessage());
		}

		final String message = netMessage;
		// A toast has to be shown from the main looper, and this method runs on the server's
		// request thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}

/*
 * Serves the debug console's web files from classpath resources under /assets, mapping "/console"
 * and "/console/" to index.html. The content type comes from the extension in the request URI,
 * defaulting to text/html. A missing resource still returns status OK, with the body "ERROR!!!".
 */
package com.ralredor.tvlive2.debug.server.handler;

import android.util.Log;

import com.ralredor.tvlive2.debug.server.HttpServer;
import com.ralredor.tvlive2.debug.server.WebServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConsoleHandler extends BaseHandler {

	@Override
	protected HttpServer.Response process(HttpServer.Session session) {
		String url = session.getUri();
		String resource = url;
		if ("/console".equals(resource) || "/console/".equals(resource)) {
			resource = "/console/index.html";
		}

		String content = readAsset(resource);
		String mimeType = "text/html";

		// The type is taken from the original URI with contains, checked in this order, so
		// "/console" keeps the text/html default and "a.html.js" is labelled text/html.
		if (url.contains(".html")) {
			mimeType = "text/html";
		} else if (url.contains(".css")) {
			mimeType = "text/css";
		} else if (url.contains(".js")) {
			mimeType = "application/javascript";
		}
		return HttpServer.newResponse(HttpServer.Response.Status.OK, mimeType, content);
	}

	private String readAsset(String fileUrl) {
		String content = null;
		// For example "/console/app.js" is looked up as "/assets/console/app.js" through
		// WebServer's class loader.
		InputStream assetFile = WebServer.class.getResourceAsStream("/assets" + fileUrl);
		if (assetFile == null) {
			return "ERROR!!!";
		}
		// InputStreamReader without a charset decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(assetFile));
		StringBuilder dataBuffer = new StringBuilder();
		String line = null;
		try {
			// readLine drops line terminators and each line gets '\n' back, so CRLF becomes LF and
			// a last line without a newline gains one.
			while ((line = reader.readLine()) != null) {
				dataBuffer.append(line).append('\n');
			}
			content = dataBuffer.toString();
		} catch (IOException e) {
			Log.e("WebHandler", "", e);
			content = "ERROR!!!";
		} finally {
			// Closing in finally releases the stream even when a read fails.
			try {
				reader.close();
			} catch (IOException e) {
				Log.e("WebHandler", "", e);
			}
		}
		return content;
	}
}

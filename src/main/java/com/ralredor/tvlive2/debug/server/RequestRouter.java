/*
 * Maps a request URI to a new handler object on every call, testing rules in a fixed order so the
 * first match wins. Static console assets come first, then the info and control API prefixes, then
 * the exact crash-log path. Anything else gets the 404 handler. Callers then run handle on the
 * returned object.
 */
package com.ralredor.tvlive2.debug.server;

import com.ralredor.tvlive2.debug.server.handler.AppInfoHandler;
import com.ralredor.tvlive2.debug.server.handler.BaseHandler;
import com.ralredor.tvlive2.debug.server.handler.ConsoleHandler;
import com.ralredor.tvlive2.debug.server.handler.ControlHandler;
import com.ralredor.tvlive2.debug.server.handler.CrashLogHandler;
import com.ralredor.tvlive2.debug.server.handler.DeviceInfoHandler;
import com.ralredor.tvlive2.debug.server.handler.NetworkInfoHandler;
import com.ralredor.tvlive2.debug.server.handler.NotFoundHandler;

public class RequestRouter {

	public BaseHandler route(String uri) {
		BaseHandler handler = null;

		// Because this test runs first, any URI ending in .js, .css or .html goes to the console
		// handler even under /api; for example "/api/info/app.html" is served as an asset, not as
		// app info.
		if (uri.startsWith("/console") || uri.startsWith("/console/") || uri.endsWith(".js") || uri.endsWith(".css") || uri.endsWith(".html")) {
			handler = new ConsoleHandler();
		} else if (uri.startsWith("/api/info/app")) {
			handler = new AppInfoHandler();
		} else if (uri.startsWith("/api/info/network")) {
			handler = new NetworkInfoHandler();
		} else if (uri.startsWith("/api/info/device")) {
			handler = new DeviceInfoHandler();
		} else if (uri.startsWith("/api/control/checkNet")) {
			handler = new ControlHandler();
		} else if (uri.startsWith("/api/control/updateChannel")) {
			handler = new ControlHandler();
		} else if (uri.startsWith("/api/control/updateSpider")) {
			handler = new ControlHandler();
		} else if ("/api/log/crash.log".equals(uri)) {
			handler = new CrashLogHandler();
		} else {
			handler = new NotFoundHandler();
		}

		return handler;
	}
}

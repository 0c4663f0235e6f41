/*
 * Fallback for unmatched URIs: returns the plain-text body "404" through newTextResponse.
 */
package com.ralredor.tvlive2.debug.server.handler;

import com.ralredor.tvlive2.debug.server.HttpServer;

public class NotFoundHandler extends BaseHandler {
	@Override
	protected HttpServer.Response process(HttpServer.Session session) {
		return HttpServer.newTextResponse("404");
	}
}

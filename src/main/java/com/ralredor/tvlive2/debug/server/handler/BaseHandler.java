/*
 * Template for all handlers: handle runs the subclass's process and replaces a null result with a
 * plain-text "500" body, so callers never get null.
 */
package com.ralredor.tvlive2.debug.server.handler;

import com.ralredor.tvlive2.debug.server.HttpServer;

public abstract class BaseHandler {

	public HttpServer.Response handle(HttpServer.Session session) {
		HttpServer.Response response = process(session);
		if (response == null) {
			response = HttpServer.newTextResponse("500");
		}

		return response;
	}

	protected abstract HttpServer.Response process(HttpServer.Session session);
}

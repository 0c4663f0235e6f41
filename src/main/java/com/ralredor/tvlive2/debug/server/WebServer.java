/*
 * Runs a single HTTP server for debug requests. The first start call picks the port, beginning at
 * 8200 when none is given and stepping past occupied ones. Each request is then dispatched through
 * the router to a handler.
 */
package com.ralredor.tvlive2.debug.server;

import android.content.Context;

import com.ralredor.tvlive2.debug.server.handler.BaseHandler;

import java.io.IOException;
import java.net.Socket;

public class WebServer extends HttpServer {
	private static WebServer instance;
	public static boolean started = false;
	private Context context;
	private RequestRouter router;
	private int port;

	private WebServer(Context context, int port) {
		super(port);
		this.port = port;
		this.context = context;
		router = new RequestRouter();
	}


	public static void start(Context context) throws IOException {
		start(context, -1);
	}

	public static void start(Context context, int port) throws IOException {
		// Double-checked creation means later calls ignore their port argument and reuse the
		// existing instance.
		if (instance == null) {
			synchronized (WebServer.class) {
				if (instance == null) {
					if (port <= 0) {
						port = 8200;
					}
					// Example: if 8200 and 8201 both accept connections, the loop settles on 8202.
					while (!isPortFree(port)){
						port ++;
					}
					instance = new WebServer(context, port);
				}
			}
		}
		instance.startServer();
	}

	public static Context getContext() {
		return instance != null ? instance.context : null;
	}

	public static int getPort() {
		// Before any start, this reports the default 8200.
		return instance != null ? instance.port : 8200;
	}

	@Override
	public Response serve(Session session) {
		BaseHandler handler = router.route(session.getUri());
		return handler.handle(session);
	}

	public static boolean isPortFree(int port) {
		boolean isFree = true;
		try {
			// A successful connection means something already listens on the port.
			Socket socket = new Socket("127.0.0.1", port);
			isFree = false;
			socket.close();
		} catch (Throwable ignore) {
		}
		// Any failure to connect counts as free, not only a refused connection.
		return isFree;
	}
}

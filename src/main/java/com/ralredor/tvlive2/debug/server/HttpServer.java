package com.ralredor.tvlive2.debug.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The small HTTP server under the debug console: one listener thread on the port, one thread per
 * connection, one request per connection. Each request line becomes a {@link Session} for
 * {@link #serve(Session)}, whose {@link Response} is written back and the connection closed.
 */
public abstract class HttpServer {
	private static final String TAG = "HttpServer";
	private static final int SOCKET_READ_TIMEOUT = 5000;

	public final int port;
	public ServerSocket serverSocket;
	public Thread listenerThread;

	public HttpServer(int port) {
		this.port = port;
	}

	public abstract Response serve(Session session);

	/**
	 * Binds the port on every interface (the console is reached from the LAN) and starts listening;
	 * a second call while the server runs does nothing.
	 */
	public synchronized void startServer() throws IOException {
		if (serverSocket != null && !serverSocket.isClosed()) {
			return;
		}
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(port));
		serverSocket = socket;
		listenerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				listen();
			}
		}, "HttpServer Main Listener");
		listenerThread.setDaemon(true);
		listenerThread.start();
	}

	private void listen() {
		ServerSocket socket = serverSocket;
		while (socket != null && !socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				client.setSoTimeout(SOCKET_READ_TIMEOUT);
				Thread worker = new Thread(new Runnable() {
					@Override
					public void run() {
						handleConnection(client);
					}
				}, "HttpServer Request Processor");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				if (!socket.isClosed()) {
					Log.e(TAG, "accept", e);
				}
			}
		}
	}

	private void handleConnection(Socket client) {
		try {
			InputStream in = client.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String requestLine = reader.readLine();
			if (requestLine == null) {
				return;
			}
			String[] parts = requestLine.split(" ");
			if (parts.length < 2) {
				write(client.getOutputStream(), newResponse(Response.Status.BAD_REQUEST, "text/plain", "400"));
				return;
			}
			Session session = new Session(parts[1]);
			String line;
			while ((line = reader.readLine()) != null && line.length() > 0) {
				// headers: none of the handlers reads them
			}
			Response response;
			try {
				response = serve(session);
			} catch (Throwable e) {
				Log.e(TAG, "serve " + session.getUri(), e);
				response = newResponse(Response.Status.INTERNAL_ERROR, "text/plain", "500");
			}
			write(client.getOutputStream(), response);
		} catch (IOException e) {
			Log.e(TAG, "connection", e);
		} finally {
			try {
				client.close();
			} catch (IOException ignore) {
			}
		}
	}

	private static void write(OutputStream out, Response response) throws IOException {
		StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(response.status.code).append(' ').append(response.status.description).append("\r\n");
		head.append("Content-Type: ").append(response.mimeType).append("; charset=utf-8\r\n");
		head.append("Content-Length: ").append(response.data.length).append("\r\n");
		for (Map.Entry<String, String> header : response.headers.entrySet()) {
			head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
		}
		head.append("Connection: close\r\n\r\n");
		out.write(head.toString().getBytes(StandardCharsets.UTF_8));
		out.write(response.data);
		out.flush();
	}

	public static Response newResponse(Response.Status status, String mimeType, String text) {
		return new Response(status, mimeType, text == null ? "" : text);
	}

	public static Response newTextResponse(String text) {
		return newResponse(Response.Status.OK, "text/plain", text);
	}

	/**
	 * One request: its path, without the query.
	 */
	public static class Session {
		public final String uri;

		public Session(String target) {
			int query = target.indexOf('?');
			String path = query >= 0 ? target.substring(0, query) : target;
			try {
				path = URLDecoder.decode(path, "UTF-8");
			} catch (Exception ignore) {
			}
			this.uri = path;
		}

		public String getUri() {
			return uri;
		}
	}

	public static class Response {
		public enum Status {
			OK(200, "OK"), BAD_REQUEST(400, "Bad Request"), INTERNAL_ERROR(500, "Internal Server Error");

			public final int code;
			public final String description;

			Status(int code, String description) {
				this.code = code;
				this.description = description;
			}
		}

		public final Status status;
		public final String mimeType;
		public final byte[] data;
		public final Map<String, String> headers = new LinkedHashMap<>();

		public Response(Status status, String mimeType, String text) {
			this.status = status;
			this.mimeType = mimeType;
			this.data = text.getBytes(StandardCharsets.UTF_8);
		}

		public void addHeader(String name, String value) {
			headers.put(name, value);
		}
	}
}

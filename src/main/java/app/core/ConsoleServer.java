/*
 * Runs a local HTTP console as one shared CommandResult instance. start() picks the first free
 * port at or above the requested one, builds the instance once, then launches a daemon listener
 * thread and blocks until it has bound or failed. serve() routes each request by URI: console
 * paths and .js, .css or .html files go to ConsoleFileHandler, known /api/info and /api/control
 * prefixes to their handlers, the crash log path to CrashLogHandler, and the rest to
 * DefaultApiHandler. getContext() reads the shared instance, so it returns null until start() has
 * built it.
 */
package app.core;

import android.content.Context;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ConsoleServer extends CommandResult {

    public static ConsoleServer instance;
    public static boolean started = false;


    public int port;
    public Context context;


    public PlaceholderStub router;

    public ConsoleServer(Context context, int port) {
        super(port);
        this.port = port;
        this.context = context;

        this.router = new PlaceholderStub();

    }


    public static void start(Context context, int port) throws IOException {

        // Double-checked creation under the class lock keeps concurrent first calls from building
        // two instances; later calls skip the block, reuse the existing instance and its port, and
        // ignore the port argument.
        if (instance == null) {
            synchronized (ConsoleServer.class) {
                if (instance == null) {
                    // A zero or negative port falls back to 8200; for example, start(ctx, -1)
                    // probes 8200, moves to 8201 if 8200 accepts a connection, and so on.
                    if (port <= 0) {
                        port = 8200;
                    }
                    // a port counts as taken while a local connect to it succeeds
                    while (true) {
                        boolean isPortUsing = true;
                        try {
                            // A refused or failed connection of any kind marks the port free and
                            // ends the search.
                            new Socket("127.0.0.1", port).close();
                        } catch (Throwable e) {
                            isPortUsing = false;
                        }
                        if (isPortUsing) {
                            port++;
                        } else {
                            break;
                        }
                    }
                    instance = new ConsoleServer(context, port);
                }
            }
        }

        CommandResult server = instance;
        // Throwing null raises a NullPointerException, so a missing socket factory aborts start
        // before any socket is made.
        if (server.socketFactory == null) {
            throw null;
        }
        // Each call makes a fresh ServerSocket, and address reuse is set here because that option
        // only takes effect if set before binding.
        server.serverSocket = new ServerSocket();
        server.serverSocket.setReuseAddress(true);
        CommandResult.ServerRunnable serverRunnable = server.new ServerRunnable(5000);
        server.listenerThread = new Thread(serverRunnable);
        // As a daemon thread, the listener does not keep the process alive on its own.
        server.listenerThread.setDaemon(true);
        server.listenerThread.setName("NanoHttpd Main Listener");
        server.listenerThread.start();
        // wait until the listener has bound or failed to bind
        while (!serverRunnable.bound && serverRunnable.bindException == null) {
            try {
                Thread.sleep(10L);
            } catch (Throwable e) {
            }
        }
        // A bind failure seen by the listener thread is rethrown to the caller of start.
        IOException bindException = serverRunnable.bindException;
        if (bindException != null) {
            throw bindException;
        }

    }


    public static Context getContext(){
        return instance != null ? instance.context : null;
    }

    @Override
    public CommandResponse serve(CommandRequest session) {

        PlaceholderStub router = this.router;
        String uri = ((UrlCommandRequest) session).uri;
        // A null router aborts the request with a NullPointerException before any handler is
        // chosen.
        if (router == null) {
            throw null;
        }

        CommandHandler handler;
        // The file branch wins whenever the URI starts with /console or ends in .js, .css or
        // .html; for example, /api/info/app.js is served as a file, not by AppInfoHandler.
        if (!uri.startsWith("/console") && !uri.startsWith("/console/") && !uri.endsWith(".js")
                && !uri.endsWith(".css") && !uri.endsWith(".html")) {
            if (uri.startsWith("/api/info/app")) {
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
                // Any other URI lands here, for example /api/info/other, which matches none of the
                // prefixes above.
                handler = new DefaultApiHandler();
            }
        } else {
            handler = new ConsoleFileHandler();
        }


        CommandResponse response = handler.handle(session);
        // A handler that returns null is turned into an error response carrying "500".
        if (response == null) {
            response = errorResponse("500");
        }

        return response;
    }
}

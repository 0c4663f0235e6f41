package live.player;

import com.belviza.WebRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * The player's local relay for streams whose site answers only the headers of its own player: the
 * player opens http://127.0.0.1:port/hfbtv?url=<stream>, and the relay fetches the stream with
 * that source's request and hands the answer on. It listens on loopback from the first read of
 * port (0 when it can't).
 */
public class ProxyServer {
    private static final String TAG = "ProxyServer";

    public static final int port = start();

    private static int start() {
        try {
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            final Socket socket = server.accept();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(socket);
                                }
                            }, TAG).start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }, TAG);
            acceptor.setDaemon(true);
            acceptor.start();
            return server.getLocalPort();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void serve(Socket socket) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            // "GET /hfbtv?url=<encoded stream url> HTTP/1.1"; the request headers are not needed
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
            String target = line == null ? "" : line.split(" ")[1];
            OutputStream out = socket.getOutputStream();
            if (!target.startsWith("/hfbtv?url=")) {
                out.write("HTTP/1.0 404 Not Found\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            WebRequest request = HfbtvSource.createRequest(URLDecoder.decode(target.substring(11), "UTF-8"), null);
            connection = request.getConnection();
            in = request.openStream();
            StringBuilder head = new StringBuilder("HTTP/1.0 ").append(connection.getResponseCode()).append(" \r\n");
            for (String name : new String[]{"Content-Type", "Content-Encoding"}) {
                if (connection.getHeaderField(name) != null) {
                    head.append(name).append(": ").append(connection.getHeaderField(name)).append("\r\n");
                }
            }
            out.write(head.append("Connection: close\r\n\r\n").toString().getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (Exception e) {
            // the player or the site went away
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

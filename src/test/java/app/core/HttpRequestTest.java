package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The request the log upload sends: the body goes out, the answer is read in the charset the
 * server names (an error answer included), and a failed connection surfaces as RequestException.
 */
public class HttpRequestTest {
    private HttpServer server;
    private String received;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/u", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            received = body.toString("UTF-8");
            byte[] answer = "état".getBytes("ISO-8859-1");
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=ISO-8859-1");
            exchange.sendResponseHeaders(received.isEmpty() ? 500 : 200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/u";
    }

    @Test
    public void theBodyGoesOutAndTheAnswerIsReadInItsCharset() {
        HttpRequest request = new HttpRequest(url(), "POST");
        request.writeBody("{\"events\":[1,2]}");
        assertEquals("état", request.readString());
        assertEquals("{\"events\":[1,2]}", received);
        assertEquals(4, request.bytesRead);
    }

    @Test
    public void anErrorAnswerIsReadFromTheErrorStream() {
        HttpRequest request = new HttpRequest(url(), "GET");
        assertEquals("état", request.readString());
    }

    @Test
    public void aFailedConnectionIsARequestException() {
        String dead = url();
        server.stop(0);
        HttpRequest request = new HttpRequest(dead, "POST");
        try {
            request.writeBody("x");
            request.readString();
            fail("no exception");
        } catch (HttpRequest.RequestException expected) {
        }
    }
}

/*
 * Serves console web assets from the classpath under "/assets" in answer to HTTP sessions.
 * createCall takes the session URI, refuses null paths and paths that hasParentSegment flags,
 * loads the resource, reads it as text and picks a MIME type from the path. Every failure still
 * answers with status OK and an "ERROR!!!" body.
 */
package app.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConsoleRequestHandler extends AbstractRequestFactory {
    @Override
    public HttpServer.Response createCall(HttpServer.Session request) {

        // The cast throws ClassCastException if the session is not an HttpSession.
        String uri = ((HttpServer.HttpSession)request).uri;
        // Bare console paths are served as the console index page.
        if ("/console".equals(uri) || "/console/".equals(uri)) {
            uri = "/console/index.html";
        }
        // Rejects any path that has a ".." segment between either kind of slash. The rejection
        // still answers with status OK.
        if (uri == null || hasParentSegment(uri)) {
            return HttpServer.createResponse(HttpServer.Response.Status.OK, "text/html", "ERROR!!!");
        }
        // For example, "/console/index.html" is looked up as "/assets/console/index.html".
        InputStream inputStream = ServerConfig.class.getResourceAsStream("/assets" + uri);
        if (inputStream == null) {
            return HttpServer.createResponse(HttpServer.Response.Status.OK, "text/html", "ERROR!!!");
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        String line;
        StringBuilder builder = new StringBuilder();
        String content;
        try {
            while ((line = reader.readLine()) != null) {
                // Each line gets '\n', so CRLF endings become LF and the body always ends with a
                // newline.
                builder.append(line).append('\n');
            }
            content = builder.toString();
        } catch (IOException e) {
            Log.e("WebHandler",  "", e);
            content = "ERROR!!!";
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                Log.e("WebHandler",  "", e);
            }
        }
        String mime = "text/html";
        // Checked in order html, css, js using contains; anything else stays text/html.
        if (uri.contains(".html")) {
            mime = "text/html";
        }
        else if (uri.contains(".css")) {
            mime = "text/css";
        }
        else if (uri.contains(".js")) {
            mime = "application/javascript";
        }
        return HttpServer.createResponse(HttpServer.Response.Status.OK, mime, content);
    }

    private static boolean hasParentSegment(String uri) {
        // "/console/..\\x" splits into "", "console", "..", "x" and is rejected; only an exact
        // ".." segment counts.
        for (String segment : uri.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Resolves a URL to a stream address by sending the URL's path as a raw HTTP/1.0 GET over a plain
 * socket to a fixed host on port 80, then scanning the response lines for an lsdg JSON field.
 * resolve passes through extractPath, which keeps only the path and calls fetchByHost, which
 * supplies the host to fetchStream. Every failure path ends in an empty string rather than null.
 */
package com.belviza.spider.site;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.spider.SpiderUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;

public class LsdgSpider extends BaseSpider {
    private static final String tag = LsdgSpider.class.getSimpleName();

    private String extractPath(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String host = new URL(url).getPath();
                return fetchByHost(host);
            }
        } catch (Throwable e) {
            // any failure yields an empty result
        }
        return "";
    }

    @Override
    public String resolve(Context context, String id) {
        return extractPath(id);
    }

    public String fetchByHost(String host) {
        // The target host name is assembled from character codes by SpiderUtils.charsToString, and
        // the path argument becomes the request target in fetchStream.
        return fetchStream(SpiderUtils.charsToString(99, 105, 98, 110, 45, 117, 114, 108, 46,
                98, 48, 46, 117, 112, 97, 105, 121, 117, 110, 46, 99, 111, 109), host);
    }

    public String fetchStream(String host, String filter) {
        String result = "";
        Socket tcpSocket = null;
        BufferedReader reader = null;
        try {
            tcpSocket = new Socket();
            tcpSocket.setKeepAlive(false);
            // Connection attempts give up after 3000 ms. No read timeout is set, so readLine
            // blocks until the server sends data or closes.
            tcpSocket.connect(new InetSocketAddress(host, 80), 3000);

            // With HTTP/1.0 the server closes the connection after responding, which ends the read
            // loop. The Host header names a different host than the one connected to.
            String header = "GET " + filter.trim() + " HTTP/1.0\r\n";
            header += "User-Agent: VstPlayer/QQ123456789\r\n";
            header += "host: uri.52itv.cn\r\n\r\n";
            tcpSocket.getOutputStream().write(header.getBytes());
            tcpSocket.getOutputStream().flush();

            reader = new BufferedReader(new InputStreamReader(tcpSocket.getInputStream()));
            String line;
            String url = "";
            while ((line = reader.readLine()) != null) {
                if (line.contains("\"lsdg\":\"")) {
                    url = SpiderUtils.extractGroup(line, "\"lsdg\":\"(.*?)\"");
                    break;
                } else if (line.contains("://")) {
                    url = "";
                    break;
                }
            }
            line = url.trim();
            result = line;
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader and the socket are closed on every path, and errors during close are
            // ignored.
            SpiderUtils.closeQuietly(reader);
            try {
                if (tcpSocket != null) {
                    tcpSocket.close();
                }
            } catch (IOException ex) {
                // ignore
            }
        }
        return result;
    }

}

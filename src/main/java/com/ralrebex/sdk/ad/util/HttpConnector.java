/*
 * Returns an unconnected HttpURLConnection for http URLs, and for https one whose sockets come
 * from a TLS context built with the platform default key and trust managers.
 */
package com.ralrebex.sdk.ad.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpConnector {

    public static HttpURLConnection openConnection(URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException {

        String protocol = url.getProtocol();

        if ("http".equalsIgnoreCase(protocol)) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            return connection;

        } else if ("https".equalsIgnoreCase(protocol)) {
            // A fresh context is built on every https call; failures from getInstance or init
            // propagate as the declared exceptions.
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers, so server certificates are verified
            sc.init(null, null, null);

            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setSSLSocketFactory(sc.getSocketFactory());
            return connection;

        } else {
            // Any other protocol, such as ftp or file, yields null, so callers must check the
            // result.
            return null;
        }

    }

}

package com.belviza.tvlive2.util;

import com.belviza.base.log.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the P2P engine's play report: a GET of the report address the engine's task gives, on a
 * thread of its own.
 */
public class P2pReportUtil {

    public static void report(final String reportUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
                    try {
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        Logger.debug("P2pReportUtil", reportUrl + " -> " + connection.getResponseCode());
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Logger.error("P2pReportUtil", "report " + reportUrl, e);
                }
            }
        }).start();
    }
}

package com.belviza.bi;

import android.content.Context;

import com.belviza.base.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Posts report bodies to their upload address one after another, in the order they were sent.
 */
class UploadThread extends Thread {

    private final BlockingQueue<String[]> queue = new LinkedBlockingQueue<String[]>();

    UploadThread(Context context) {
        super("BiUpload");
        setDaemon(true);
    }

    public void send(String url, String body) {
        queue.offer(new String[]{url, body});
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            String[] item;
            try {
                item = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(item[0]).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(item[1].getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                Logger.log("UploadThread", "upload " + item[0] + " : " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                Logger.error("UploadThread", "upload " + item[0], e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}

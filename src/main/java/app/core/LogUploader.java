/*
 * Buffers event strings in an MMKV-backed store and posts them in batches to a log endpoint. log
 * queues a LogEventTask, which stores the event and starts an UploadTask once enough events are
 * waiting; upload queues an UploadTask directly. An UploadTask checks connectivity, joins the
 * stored events, computes an MD5 checksum, and sends the batch with device and app headers,
 * clearing the store only after the response is read. Both methods do nothing until context is set
 * on the shared instance.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LogUploader {

    /**
     * Shared instance; callers must assign context before log or upload will do anything.
     */
    public static LogUploader instance = new LogUploader();

    /**
     * A null context turns log and upload into no-ops.
     */
    public Context context;

    public LogUploader() {
    }

    public void log(String event) {
        if(context == null) {
            return;
        }

        // The debug line is printed only at log level 3 or lower, but the event is stored whatever
        // the level.
        String message = StringUtils.concat("Event : ", event);
        if(LogLevel.logLevel <= 3) {
            Log.d("Moneyball", message);
        }

        // Storing runs on the task executor with zero delay, so log returns without touching the
        // store itself.
        TaskExecutor.getInstance().execute(new LogEventTask(context, event), 0L);
    }

    public void upload() {
        if(context == null) {
            return;
        }

        TaskExecutor.getInstance().execute(new UploadTask(context), 0L);
    }

    public class LogEventTask implements Runnable {

        /**
         * Held weakly so a queued task does not keep the context alive; once the context is
         * collected, no upload is started from here.
         */
        public WeakReference<Context> contextRef;

        public String message;

        public LogEventTask(Context context, String message) {
            contextRef = new WeakReference<>(context);
            this.message = message;
        }

        @Override
        public void run() {
            // Keeps at most 20 stored events and starts an upload once 5 are queued
            if (MmkvStore.getInstance().getCount() < 20) {
                MmkvStore store = MmkvStore.getInstance();
                MMKV storage = store.mainStore;
                if (storage != null) {
                    storage.encode(store.nextKey(), message);
                }
            }
            // Checked after the write, so the fifth stored event starts an upload, and each later
            // log call while five or more remain starts another.
            if (MmkvStore.getInstance().getCount() >= 5 && contextRef.get() != null) {
                TaskExecutor.getInstance().execute(new UploadTask(contextRef.get()), 0L);
            }
        }
    }

    public static class UploadTask implements Runnable {

        public WeakReference<Context> contextRef;

        public UploadTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            // Without a context or a connectivity manager the network counts as unavailable and
            // nothing is sent.
            Context currentContext = contextRef.get();
            ConnectivityManager connMgr = null;
            if (currentContext != null) {
                connMgr = (ConnectivityManager) currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            boolean networkAvailable = false;
            if (connMgr != null) {
                NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    networkAvailable = true;
                }
            }

            if (!networkAvailable) {
                if(LogLevel.logLevel <= 4) {
                    Log.i("Moneyball", "Network is not available");
                }
                return;
            }

            if (MmkvStore.getInstance().getCount() == 0) {
                return;
            }

            // Joins all stored events into a JSON array
            MmkvStore store = MmkvStore.getInstance();
            StringBuilder builder = new StringBuilder();
            MMKV storage = store.mainStore;
            // With the stored values a and b this builds [a,b]: each value is followed by a comma,
            // and the last comma is deleted before the closing bracket.
            if (storage != null && storage.count() > 0L) {
                builder.append("[");
                for (String key : store.mainStore.allKeys()) {
                    builder.append(store.mainStore.decodeString(key));
                    builder.append(",");
                }
                builder.delete(builder.length() - 1, builder.length());
                builder.append("]");
            }
            String dataToUpload = builder.toString();

            // The builder stays empty when the store is missing or holds no entries; a collected
            // context also ends the task before anything is sent.
            if (dataToUpload == null || dataToUpload.isEmpty() || contextRef.get() == null) {
                if(LogLevel.logLevel <= 4) {
                    Log.i("Moneyball", "Upload data is null");
                }
                return;
            }

            // If MD5 or UTF-8 is unavailable, the empty checksum is sent unchanged.
            String csum = "";
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(dataToUpload.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder(2 * digest.length);
                for (byte b : digest) {
                    // Masking with 0xff turns a negative byte such as -1 into 255 before the hex
                    // conversion.
                    int i = b & 0xff;
                    // Pads values below 0x10, so 0x0a becomes 0a rather than a and the checksum is
                    // always 32 hex characters.
                    if (i < 0x10) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(i));
                }
                csum = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // checksum stays empty
            } catch (UnsupportedEncodingException e) {
                // checksum stays empty
            }

            String message = StringUtils.concat("Upload data : ", dataToUpload);
            if(LogLevel.logLevel <= 3) {
                Log.d("Moneyball", message);
            }

            try {
                HttpRequest request = new HttpRequest("http://log-upload.example/u", "POST");
                // Each timeout is 2000 ms, which bounds how long a stalled server can hold this
                // task.
                request.getConnection().setConnectTimeout(2000);
                request.getConnection().setReadTimeout(2000);
                request.getConnection().setRequestProperty("User-Agent", "TvClient/Log1.0");
                request.getConnection().setRequestProperty("Connection", "close");
                String checkSum = csum;
                // csum carries the MD5 hex of exactly the body written below.
                request.getConnection().setRequestProperty("csum", checkSum);
                int version = 1;
                request.getConnection().setRequestProperty("ver", String.valueOf(version));
                String encryptType = "none";
                request.getConnection().setRequestProperty("enc", encryptType);
                String uuid = ConstantsHolder.text;
                request.getConnection().setRequestProperty("uuid", uuid);
                String aid = AppInfo.appId;
                request.getConnection().setRequestProperty("aid", aid);
                String aver = AppInfo.appVersion;
                request.getConnection().setRequestProperty("aver", aver);
                String chan = AppInfo.channel;
                request.getConnection().setRequestProperty("chan", chan);
                String sv = Build.VERSION.RELEASE;
                request.getConnection().setRequestProperty("sv", sv);
                String db = Build.BRAND;
                request.getConnection().setRequestProperty("db", db);
                String dm = Build.MODEL;
                request.getConnection().setRequestProperty("dm", dm);
                // The geo value comes from a separate device store and stays empty when that store
                // cannot be opened.
                MMKV mmkv = MMKV.mmkvWithID("prefs_device");
                String geo = "";
                if (mmkv != null) {
                    geo = mmkv.decodeString("geo");
                }
                request.getConnection().setRequestProperty("geo", geo);
                // Extra headers from AppInfo are applied after all the fixed headers.
                for (java.util.Map.Entry<String, String> header : AppInfo.headers.entrySet()) {
                    request.getConnection().setRequestProperty(header.getKey(), header.getValue());
                }
                // 0 unknown, 1 ethernet, 2 wifi, 3 mobile
                Integer networkType = 0;
                Context context = contextRef.get();
                if (context != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A second connectivity lookup classifies the network type at send time; any
                    // type other than the three listed stays 0.
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                            networkType = 1;
                        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            networkType = 2;
                        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            networkType = 3;
                        }
                    }
                }
                String str = networkType != null ? networkType.toString() : null;
                String nt = str;

                request.getConnection().setRequestProperty("nt", nt);
                request.writeBody(dataToUpload);
                // The store is cleared only after the response is read, so if writing or reading
                // throws, the events stay stored for a later attempt.
                request.readString();
                MMKV mmkv2 = MmkvStore.getInstance().mainStore;
                if (mmkv2 != null) {
                    mmkv2.clearAll();
                }
            } catch (Exception e) {
                // Any failure while building or sending the request is logged and not rethrown,
                // and the stored events are left in place.
                LogLevel.logError("UploadTask", e);
            }
        }
    }
}

/*
 * Buffers analytics events in an MMKV-backed store and uploads them as one HTTP POST on a
 * background executor. logEvent schedules a LogEventTask, which stores the event under a fresh
 * numeric key and schedules an UploadTask once five or more events are held. The UploadTask joins
 * the stored events into one body, adds device and app headers and an MD5 checksum, posts it, and
 * clears the store only after the response has been read. upload and logEvent do nothing until
 * context is set.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MoneyballLogger {
    /**
     * Eagerly created shared instance.
     */
    public static MoneyballLogger instance = new MoneyballLogger();
    public Context context;
    /**
     * Passed to each UploadTask as its upload URL; when null or empty the built-in default URL is
     * used.
     */
    public String tag;
    /**
     * Each entry becomes one extra request header on uploads; null or empty adds none.
     */
    public Map<String, String> extraParams = null;

    public static class UploadTask implements Runnable {
        /**
         * Held weakly so a queued task does not keep the context alive; once it is collected the
         * task sees no network and returns.
         */
        public WeakReference<Context> contextRef;
        public Map<String, String> params;
        public String url;

        public UploadTask(Context context, Map<String, String> params, String url) {
            this.contextRef = new WeakReference<>(context);
            this.params = params;
            this.url = url;
        }

        public void run() {
            // Stays 0 when the context is gone, the service is missing, or there is no available
            // active network.
            int connectedFlag = 0;
            String geo = "";
            Context context = this.contextRef.get();
            if (context != null) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
                if (manager != null) {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        connectedFlag = 1;
                    }
                }
            }
            if (connectedFlag == 0) {
                if (LogLevel.logLevel <= 4) {
                    Log.i("Moneyball", "Network is not available");
                }
                return;
            } else if (MmkvStore.getInstance().getCount() == 0) {
                return;
            } else {
                // Joins the stored events into one bracketed, comma-separated list
                MmkvStore logStore = MmkvStore.getInstance();
                StringBuilder content = new StringBuilder();
                MMKV mainStore = logStore.mainStore;
                if (mainStore != null && mainStore.count() > 0) {
                    content.append("[");
                    for (String key : logStore.mainStore.allKeys()) {
                        content.append(logStore.mainStore.decodeString(key));
                        content.append(",");
                    }
                    // Drops the trailing comma, e.g. stored values {"a":1} and {"b":2} give
                    // [{"a":1},{"b":2}].
                    content.delete(content.length() - 1, content.length());
                    content.append("]");
                }
                String body = content.toString();
                String checksum = "";
                // With a null or empty main store the body stays empty, and nothing is sent.
                if (body != null && !body.isEmpty() && contextRef.get() != null) {
                    try {
                        byte[] hash = MessageDigest.getInstance("MD5").digest(body.getBytes("UTF-8"));
                        StringBuilder hexString = new StringBuilder(hash.length * 2);
                        for (byte aB : hash) {
                            // Masks the sign so negative bytes format as 80 to ff; values under 16
                            // get a leading zero, so every byte gives two hex digits and 0x0A
                            // gives "0a".
                            int unsignedByte = aB & 255;
                            if (unsignedByte < 16) {
                                hexString.append("0");
                            }
                            hexString.append(Integer.toHexString(unsignedByte));
                        }
                        // If MD5 or UTF-8 is unavailable the checksum header is sent as an empty
                        // string.
                        checksum = hexString.toString();
                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                    }
                    StringBuilder append = new StringBuilder().append("Upload data : ");
                    String msg = append.append(body).toString();
                    if (LogLevel.logLevel <= 3) {
                        Log.d("Moneyball", msg);
                    }
                    try {
                        String uploadUrl = TextUtils.isEmpty(this.url) ? "http://hub.example/u" : this.url;
                        HttpRequest connection = new HttpRequest(uploadUrl, "POST");
                        connection.getConnection().setConnectTimeout(10000);
                        connection.getConnection().setReadTimeout(10000);
                        connection.getConnection().setRequestProperty("User-Agent", "Tvapp/Log1.0");
                        connection.getConnection().setRequestProperty("Connection", "close");
                        connection.getConnection().setRequestProperty("csum", checksum);
                        connection.getConnection().setRequestProperty("ver", "1");
                        connection.getConnection().setRequestProperty("enc", "none");
                        String text = GlobalStrings.text;
                        connection.getConnection().setRequestProperty("uuid", text);
                        String secondValue = StringHolder.secondValue;
                        connection.getConnection().setRequestProperty("aid", secondValue);
                        String firstValue = StringHolder.firstValue;
                        connection.getConnection().setRequestProperty("aver", firstValue);
                        String thirdValue = StringHolder.thirdValue;
                        connection.getConnection().setRequestProperty("chan", thirdValue);
                        String osVersion = Build.VERSION.RELEASE;
                        connection.getConnection().setRequestProperty("sv", osVersion);
                        String brand = Build.BRAND;
                        connection.getConnection().setRequestProperty("db", brand);
                        String model = Build.MODEL;
                        connection.getConnection().setRequestProperty("dm", model);
                        MMKV dsjConfig = MMKV.mmkvWithID("prefs_device");
                        if (dsjConfig != null) {
                            geo = dsjConfig.decodeString("geo");
                        }
                        connection.getConnection().setRequestProperty("geo", geo);
                        // Uses the ConnectivityManager type constants: Ethernet (9) maps to 1,
                        // Wi-Fi (1) to 2, mobile (0) to 3, and anything else stays 0.
                        Integer networkType = 0;
                        Context current = contextRef.get();
                        if (current != null) {
                            NetworkInfo networkInfo = ((ConnectivityManager) current.getSystemService("connectivity")).getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isAvailable()) {
                                if (networkInfo.getType() == 9) {
                                    networkType = 1;
                                } else if (networkInfo.getType() == 1) {
                                    networkType = 2;
                                } else if (networkInfo.getType() == 0) {
                                    networkType = 3;
                                }
                            }
                        }
                        String valueOf = networkType != null ? networkType.toString() : null;
                        connection.getConnection().setRequestProperty("nt", valueOf);
                        Map<String, String> map = this.params;
                        // Caller-supplied headers are set after all fixed headers.
                        if (!(map == null || map.isEmpty())) {
                            Map<String, String> headerParams = this.params;
                            if (!headerParams.isEmpty()) {
                                for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                                    connection.getConnection().setRequestProperty(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        connection.writeBody(body);
                        // The response is read before clearing, so events are dropped only after a
                        // request that threw no exception; on failure they stay for the next
                        // upload.
                        connection.readString();
                        MMKV u = MmkvStore.getInstance().mainStore;
                        if (u != null) {
                            u.clearAll();
                        }
                    } catch (Exception e) {
                        LogLevel.logError("UploadTask", e);
                    }
                } else if (LogLevel.logLevel <= 4) {
                    Log.i("Moneyball", "Upload data is null");
                }
            }
        }
    }

    public void upload() {
        if (context == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new UploadTask(this.context, this.extraParams, this.tag), 0);
    }

    public void logEvent(String event) {
        if (context == null) {
            return;
        }
        String msg = "Event : " + event;
        if (LogLevel.logLevel <= 3) {
            Log.d("Moneyball", msg);
        }
        TaskExecutor.getInstance().execute(new LogEventTask(this.context, event), 0);
    }

    /**
     * Inner class, so it reads the outer logger's extraParams and tag when it schedules an upload.
     */
    public class LogEventTask implements Runnable {
        public WeakReference<Context> contextRef;
        public String event;

        public LogEventTask(Context context, String event) {
            this.contextRef = new WeakReference<>(context);
            this.event = event;
        }

        public void run() {
            // Caps the buffer: once 100 events are held, all of them are discarded before the new
            // one is stored.
            if (MmkvStore.getInstance().getCount() >= 100) {
                MMKV store = MmkvStore.getInstance().mainStore;
                if (store != null) {
                    store.clearAll();
                }
            }
            MmkvStore logStore = MmkvStore.getInstance();
            String value = event;
            MMKV mainStore = logStore.mainStore;
            if (mainStore != null) {
                // Each event is stored under the next value of a persisted counter
                String key;
                // The counter lives in backupStore and is updated under the store's lock, so
                // concurrent tasks never get the same key; a stored counter of 7 gives key "8".
                synchronized (logStore) {
                    long next = logStore.backupStore.decodeInt("e_key", 0) + 1L;
                    logStore.backupStore.encode("e_key", next);
                    key = "" + next;
                }
                mainStore.encode(key, value);
            }
            // At five or more stored events every new event schedules another upload.
            if (MmkvStore.getInstance().getCount() >= 5 && this.contextRef.get() != null) {
                TaskExecutor.getInstance().execute(new UploadTask(this.contextRef.get(), MoneyballLogger.this.extraParams, MoneyballLogger.this.tag), 0);
            }
        }
    }

}

package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The helpers of StringUtils under a second name, with those only its callers use.
 */
public class StringUtils2 extends StringUtils {

    /**
     * The id of the channel played last (CONFIG prefs, CHANNEL_ID), the one the plugin preloads
     * at start; empty before any channel was played.
     */
    public static String getLastChannelId(Context context) {
        return context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString("CHANNEL_ID", "");
    }

    // ---- strings ----

    public static StringBuilder wrap(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder createBuilder(String first) {
        return new StringBuilder(first);
    }

    public static String concatLong(String first, long value) {
        return first + value;
    }

    public static String format(String first, int value) {
        return first + value;
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String joinPath(StringBuilder builder, String second, String third, String fourth) {
        return builder.append(second).append(third).append(fourth).toString();
    }

    public static String joinPath(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * URL-encodes the text in UTF-8; the text itself when it can't be encoded.
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The MD5 of the bytes in lower-case hex, or null for null bytes.
     */
    public static String md5(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHexString(digest.digest(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "V", "D", "I", "W", "E" or "A" for android.util.Log's levels 2 to 7, else the number.
     */
    public static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return String.valueOf(level);
        }
    }

    // ---- dates ----

    public static boolean isSameDay(long time) {
        return isToday(time);
    }

    /**
     * The time "HH:mm" or "HH:mm:ss" on the calendar's day, in milliseconds; 0 when it can't be
     * read.
     */
    public static long getTimeOfDayMillis(String time, Calendar calendar) {
        if (isEmpty(time)) {
            return 0L;
        }
        try {
            String[] parts = time.trim().split(":");
            Calendar day = (Calendar) calendar.clone();
            day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            day.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
            day.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
            day.set(Calendar.MILLISECOND, 0);
            return day.getTimeInMillis();
        } catch (Exception e) {
            return 0L;
        }
    }

    // ---- device ----

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The type name of the connected network ("WIFI", "ETHERNET", ...), or "none".
     */
    public static String getConnectedNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getTypeName();
            }
        } catch (Exception ignored) {
        }
        return "none";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static long getAppMemory() {
        return getMaxMemoryMb();
    }

    /**
     * The wired network's MAC address as the system reports it, or "" when there is none.
     */
    public static String getEthMac() {
        String mac = readFile("/sys/class/net/eth0/address");
        return mac == null ? "" : mac.trim();
    }

    /**
     * The Wi-Fi MAC address that WifiManager reports, or "" when it can't be read.
     */
    public static String getMacAddress(Context context) {
        try {
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDeviceSerial() {
        return android.os.Build.SERIAL;
    }

    public static String md5(String text) {
        return text == null ? null : md5(text.getBytes());
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // ---- views ----

    /**
     * Whether the view is there and enabled.
     */
    public static boolean isEnabled(android.view.View view) {
        return view != null && view.isEnabled();
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Animates the view's height from its current one to the given one.
     */
    public static void animateViewHeight(final View view, int height) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), height);
        animator.setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setViewHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300L);
        view.startAnimation(animation);
    }

    public static void reveal(View view) {
        view.setVisibility(View.VISIBLE);
    }

    // ---- files ----

    public static String readFile(String path) {
        return readFile(new File(path));
    }

    public static File getSubDir(Context context, String name) {
        return getDataDir(context, name);
    }

    public static File getDir(Context context, String name) {
        return getDataDir(context, name);
    }

    public static File getDirPath(Context context, String name) {
        return getLegacyDir(context, name);
    }

    /**
     * The app's cache directory, or the named directory in it.
     */
    public static File getDiskCacheDir(Context context, String name) {
        File dir = name == null ? context.getCacheDir() : new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Writes the bytes to the path, replacing the file; false when that fails.
     */
    public static boolean writeFile(String path, byte[] bytes) {
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The bytes unpacked from gzip, or null when they are not gzip data.
     */
    public static byte[] gunzip(byte[] bytes) {
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(bytes));
            return readBytes(in);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Tries a TCP connection to each "host:port" in turn on a new thread, 1.5 s each: onSuccess at
     * the first that answers, onFailure when none does. The JVM's proxy setting is followed: behind
     * an http proxy the proxy is what has to answer.
     */
    public static void probeNetwork(final String[] addresses, final NetworkProbeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String address : addresses) {
                    int colon = address.lastIndexOf(':');
                    InetSocketAddress target = new InetSocketAddress(address.substring(0, colon),
                            Integer.parseInt(address.substring(colon + 1)));
                    List<Proxy> proxies = ProxySelector.getDefault().select(URI.create("http://" + address));
                    Proxy proxy = proxies == null || proxies.isEmpty() ? Proxy.NO_PROXY : proxies.get(0);
                    Socket socket = proxy.type() == Proxy.Type.SOCKS ? new Socket(proxy) : new Socket();
                    // the proxy setting's address is unresolved: it is resolved to connect to
                    InetSocketAddress via = (InetSocketAddress) proxy.address();
                    try {
                        socket.connect(proxy.type() == Proxy.Type.HTTP ? new InetSocketAddress(via.getHostString(), via.getPort()) : target, 1500);
                        callback.onSuccess();
                        return;
                    } catch (Exception e) {
                        // try the next address
                    } finally {
                        closeQuietly(socket);
                    }
                }
                callback.onFailure();
            }
        }, "network-probe").start();
    }

    /**
     * Broadcasts the bare action inside the app.
     */
    public static void sendAction(String action, LocalBroadcastManager broadcastManager) {
        broadcastManager.sendBroadcast(new Intent(action));
    }

    /**
     * The intent that starts this app at its launcher screen, as a new task.
     */
    public static Intent buildLaunchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // ---- app update ----

    /**
     * Whether the update's version is newer than the installed one.
     */
    public static boolean hasNewVersion(Context context, UpdateInfo info) {
        return info.getVersionCode() > getVersionCode(context);
    }

    /**
     * Whether the app runs on a television (the system's UI mode).
     */
    public static boolean isTvDevice(Context context) {
        android.app.UiModeManager manager = (android.app.UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Whether the user's channel choices for the local category apply: they do except under the
     * app key whose channel deletions are off.
     */
    public static boolean isLocalEnabled(Context context) {
        return context != null && !"com.belviza.tvlive2".equals(AppConfig.appKey);
    }

    /**
     * Mails the log files that exist, with subject and body, to the support mailbox. The mail
     * server and account are the JavaMail settings of the system properties (mail.smtp.host,
     * mail.smtp.port, mail.user, mail.password, mail.to); without a server, or when sending fails,
     * nothing is sent and false is returned.
     */
    public static boolean upload(Context context, String subject, String body, String[] files) {
        java.util.Properties props = new java.util.Properties();
        props.putAll(System.getProperties());
        String host = props.getProperty("mail.smtp.host");
        String user = props.getProperty("mail.user", "");
        String to = props.getProperty("mail.to", user);
        if (isEmpty(host) || isEmpty(to)) {
            Logger2.info("LogUpload", "no mail server set");
            return false;
        }
        props.put("mail.smtp.auth", String.valueOf(!isEmpty(user)));
        try {
            javax.mail.Session session = javax.mail.Session.getInstance(props,
                    new PasswordAuthenticator(user, props.getProperty("mail.password", "")));
            javax.mail.internet.MimeMessage message = new javax.mail.internet.MimeMessage(session);
            message.setFrom(new javax.mail.internet.InternetAddress(isEmpty(user) ? to : user));
            message.setRecipients(javax.mail.Message.RecipientType.TO, javax.mail.internet.InternetAddress.parse(to));
            message.setSubject(subject, "UTF-8");
            javax.mail.internet.MimeMultipart multipart = new javax.mail.internet.MimeMultipart();
            javax.mail.internet.MimeBodyPart text = new javax.mail.internet.MimeBodyPart();
            text.setText(body == null ? "" : body, "UTF-8");
            multipart.addBodyPart(text);
            if (files != null) {
                for (String path : files) {
                    if (isEmpty(path) || !new File(path).isFile()) {
                        continue;
                    }
                    javax.mail.internet.MimeBodyPart attachment = new javax.mail.internet.MimeBodyPart();
                    attachment.attachFile(new File(path));
                    multipart.addBodyPart(attachment);
                }
            }
            message.setContent(multipart);
            javax.mail.Transport.send(message);
            return true;
        } catch (Exception e) {
            Logger2.error("LogUpload", "send failed", e);
            return false;
        }
    }
}

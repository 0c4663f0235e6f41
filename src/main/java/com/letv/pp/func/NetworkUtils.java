package com.letv.pp.func;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Network and file helpers of the CDE library's upgrade.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static boolean domainHas(Map<String, String> parameter, String name) {
        String domain = parameter.get("upgrade_domain");
        return domain != null && domain.contains(name);
    }

    /** The partner's upgrade server is named by the "upgrade_domain" parameter. */
    public static boolean isOttDomain(Map<String, String> parameter) {
        return domainHas(parameter, "ott");
    }

    public static boolean isEpgDomain(Map<String, String> parameter) {
        return domainHas(parameter, "epg");
    }

    public static boolean isVideoDomain(Map<String, String> parameter) {
        return domainHas(parameter, "video");
    }

    public static HttpURLConnection openConnection(String url, int connectSeconds, int readSeconds) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectSeconds * 1000);
        conn.setReadTimeout(readSeconds * 1000);
        return conn;
    }

    /**
     * The body of a GET (gzip-encoded answers unpacked when allowed), or null when it fails.
     */
    public static String requestString(String url, boolean acceptGzip, int connectSeconds, int readSeconds) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = openConnection(url, connectSeconds, readSeconds);
            if (acceptGzip) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** A GET whose answer is not read (a report); true when the server took it. */
    public static boolean sendGetRequest(String url) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(url, 10, 10);
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Lower-case hex MD5 of the data. */
    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data unpacked from gzip, or null when it is not gzip. */
    public static byte[] gunzip(byte[] data) {
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean writeBytesToFile(byte[] data, String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeStringToFile(String text, String path) {
        try {
            return writeBytesToFile(text.getBytes("UTF-8"), path);
        } catch (IOException e) {
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    private static String macOf(String iface, String separator) {
        try {
            String mac = new String(Files.readAllBytes(new File("/sys/class/net/" + iface + "/address").toPath()), "UTF-8").trim();
            return mac.replace(":", separator);
        } catch (IOException e) {
            return "";
        }
    }

    /** The MAC address of the Wi-Fi interface, its parts joined by separator; "" when unknown. */
    public static String getWifiMacAddress(String separator) {
        return macOf("wlan0", separator);
    }

    public static String getEthernetMacAddress(String separator) {
        return macOf("eth0", separator);
    }
}

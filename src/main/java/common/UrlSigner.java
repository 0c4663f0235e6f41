package common;

import java.security.MessageDigest;

/**
 * Signs a short video's address with the time of the request.
 */
public class UrlSigner {
    public static String sign(String url, long time) {
        if (url == null) {
            return null;
        }
        String sign = md5(url + time);
        return url + (url.contains("?") ? "&" : "?") + "t=" + time + "&sign=" + sign;
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder out = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

package com.letv.coresdk.utils;

/**
 * Page addresses as sites hand them out: trimmed, with a scheme, without the fragment.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String convertUrl(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        int hash = u.indexOf('#');
        if (hash >= 0) {
            u = u.substring(0, hash);
        }
        if (u.startsWith("//")) {
            u = "http:" + u;
        } else if (!u.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            u = "http://" + u;
        }
        return u;
    }
}

package com.letv.leso.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Picks poster URLs. Posters come as a map of size ("150*200", "400*300" ...) to URL; index 0 is
 * the smallest size, 1 the next.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    private static int area(String size) {
        String[] wh = size.split("[*x_]");
        try {
            return Integer.parseInt(wh[0].trim()) * Integer.parseInt(wh[wh.length - 1].trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Null when the map is null or has no such index; the largest when index passes the end of a
     * map that has posters.
     */
    public static String getImageUrl(HashMap<String, String> images, int index) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        TreeMap<Integer, String> bySize = new TreeMap<Integer, String>();
        for (Map.Entry<String, String> e : images.entrySet()) {
            bySize.put(area(e.getKey()), e.getValue());
        }
        int i = 0;
        String url = null;
        for (String u : bySize.values()) {
            url = u;
            if (i++ == index) {
                break;
            }
        }
        return url;
    }

    /**
     * A picture URL of another size: the image server takes the size as a suffix before the
     * extension ("_1" small, "_2" large).
     */
    public static String getSizedUrl(String url, int size) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        if (dot <= slash) {
            return url + "_" + size;
        }
        return url.substring(0, dot) + "_" + size + url.substring(dot);
    }
}

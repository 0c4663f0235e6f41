package com.letv.leso.util;

/**
 * Turns a play-platform list as the search gives it ("420001;420007" or with commas and spaces)
 * into push flags ("420001,420007").
 */
public final class PlatformMapper {

    private PlatformMapper() {
    }

    public static String map(String platforms) {
        if (platforms == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String p : platforms.split("[;,\\s]+")) {
            if (p.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }
}

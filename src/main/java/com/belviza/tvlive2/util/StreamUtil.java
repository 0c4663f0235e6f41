package com.belviza.tvlive2.util;

import android.text.TextUtils;

/**
 * Tells LetV streams (played through the linkshell conversion and the P2P engine) from plain ones.
 */
public class StreamUtil {

    public static boolean isLetvStream(String url) {
        return !TextUtils.isEmpty(url)
                && (url.contains("letv.com") || url.contains("letv.cn") || url.contains("video123456.com"));
    }
}

package com.letv.leso.utils;

import com.letv.coresdk.http.CoreSdkHelper;

/**
 * The web play page of an own-site video.
 */
public final class PlayUrlUtils {

    private PlayUrlUtils() {
    }

    public static String getPlayUrl(String vid) {
        return CoreSdkHelper.getHost() + "/leso/play/" + vid;
    }
}

/*
 * Checks a channel group's device bit mask against the running device kind; a null group also
 * returns true.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import app.core.SystemInfo;

public class ChannelFilter {
    public static final int TV_DEVICE_MASK = 0x1;
    public static final int MOBILE_DEVICE_MASK = 0x2;

    public static boolean isFiltered(Context context, ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup == null) {
            // 忽略错误数据
            return true;
        }

        // bit-mask 过滤类型
        int mask;
        if (SystemInfo.getInstance(context).isMobile()) {
            mask = MOBILE_DEVICE_MASK;
        } else {
            mask = TV_DEVICE_MASK;
        }

        // On mobile with group mask 0x3: 0x2 & 0x3 = 2, so true; with mask 0x1 it gives 0, so
        // false.
        return ((mask & channelGroup.getDeviceMask()) > 0);
    }
}

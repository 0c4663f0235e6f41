package com.belviza.tvlive2.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.settings.AppSettings;

/**
 * The app's install facts for the reports.
 */
public class AppInfoUtils {

    /** The market channel the app came from, and whether it was installed new (not updated). */
    public static class ChannelInfo {
        private final int channel;
        private final boolean newUser;

        ChannelInfo(int channel, boolean newUser) {
            this.channel = channel;
            this.newUser = newUser;
        }

        public int getChannel() {
            return channel;
        }

        public boolean isNewUser() {
            return newUser;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Logger.error("AppInfoUtils", "package info", e);
            return null;
        }
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0L : info.firstInstallTime;
    }

    /**
     * The market index of the settings; a new user is one whose app was never updated.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        PackageInfo info = getPackageInfo(context);
        boolean newUser = info == null || info.firstInstallTime == info.lastUpdateTime;
        return new ChannelInfo(AppSettings.getInstance(context).getMarketIndex(), newUser);
    }
}

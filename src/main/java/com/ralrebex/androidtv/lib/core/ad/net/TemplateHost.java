/*
 * Builds the URLs for template check and load requests and for template files, using static host
 * strings. init picks the release or pre hosts and must run before the getters, because the
 * prefixes and the format stay null until then. The check and load URLs append the vendor, device,
 * UUID and app IDs from AdTemplateManager as path segments, writing 0 for any empty one.
 */
package com.ralrebex.androidtv.lib.core.ad.net;

import android.os.Build;
import android.text.TextUtils;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import app.ad.codec.DeviceIdProvider;

public class TemplateHost {
    public static String httpScheme = "http";
    public static String httpsScheme = "https";
    public static String releaseHost = "://ad-template.adhost.example";
    public static String preHost = "://ad-template-pre.adhost.example";
    public static String releaseImageFormat = "://cardsimg.adhost.example/media/cdn/prod/ad-card-templates/%s.txt";
    public static String preImageFormat = "://cardsimg.adhost.example/media/cdn/pre/ad-card-templates/%s.txt";

    public static String baseUrl;
    public static String checkUrlPrefix;
    public static String loadUrlPrefix;
    public static String imageUrlFormat;
    public static String deviceId;

    public static void init(boolean bRelease) {

        AdTemplateManager.getInstance().getLog().d("TemplateHost", "init : bRelease: " + bRelease);
        baseUrl = getScheme() + (bRelease ? releaseHost : preHost);
        imageUrlFormat = httpsScheme + (bRelease ? releaseImageFormat : preImageFormat);
        checkUrlPrefix = baseUrl + "/template/check/";
        loadUrlPrefix = baseUrl + "/template/load/";
    }

    public static String getCheckUrl() {
        // For example, vendor "v1", an empty device ID, UUID "u" and app "a" give checkUrlPrefix
        // followed by "v1/0/u/a".
        return new StringBuilder().append(checkUrlPrefix)
                .append(emptyToZero(AdTemplateManager.getInstance().getVendorID())).append("/")
                .append(emptyToZero(getDeviceId())).append("/")
                .append(emptyToZero(AdTemplateManager.getInstance().getUUID())).append("/")
                .append(emptyToZero(AdTemplateManager.getInstance().getAppID())).toString();
    }

    public static String getScheme() {
        return httpsScheme;
    }

    public static String getLoadUrl() {
        // This uses the same four segments and the same zero rule as getCheckUrl, placed under the
        // load prefix.
        return new StringBuilder().append(loadUrlPrefix)
                .append(emptyToZero(AdTemplateManager.getInstance().getVendorID())).append("/")
                .append(emptyToZero(getDeviceId())).append("/")
                .append(emptyToZero(AdTemplateManager.getInstance().getUUID())).append("/")
                .append(emptyToZero(AdTemplateManager.getInstance().getAppID())).toString();
    }

    /**
     * The decimal ID fills the %s in imageUrlFormat, so 42 gives a path ending in
     * ad-card-templates/42.txt.
     */
    public static String formatIdSegment(long templateId) {
        return String.format(imageUrlFormat, "" + templateId);
    }

    /**
     * Null also counts as empty, so a path segment is never the text "null".
     */
    public static String emptyToZero(String s) {
        return TextUtils.isEmpty(s) ? "0" : s;
    }

    /**
     * Caches the first non-empty id, trying DeviceIdProvider.getDeviceId and then the context-based
     * lookup. Exceptions are printed. The result may be null or empty, and then the next call
     * tries again.
     */
    public static String getDeviceId() {
        // A stored non-empty ID returns at once, and the providers are skipped.
        if (!TextUtils.isEmpty(deviceId))
            return deviceId;
        try {
            deviceId = DeviceIdProvider.getDeviceId();

            if (!TextUtils.isEmpty(deviceId))
                return deviceId;

            deviceId = DeviceIdProvider.getDeviceIdFromContext(AdTemplateManager.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }
}

package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FloatAdEntity;

import java.io.File;

/**
 * Where the apps of drainage ads are downloaded to (the app's apk cache, files/tvlive_apk, one
 * <md5>.apk per app) and whether an ad's app is there already.
 */
public class DrainageDownloader {
    public static DrainageDownloader instance;

    public static synchronized DrainageDownloader getInstance() {
        if (instance == null) {
            instance = new DrainageDownloader();
        }
        return instance;
    }

    /**
     * The file the ad's app is saved to, or null without a md5 (or before the app has a context).
     */
    public File getDownloadFile(FloatAdEntity ad) {
        Context context = AppUtils.appContext;
        String md5 = ad == null ? null : UserDefinedUtils.getApkMd5(ad.getJump());
        if (context == null || TextUtils.isEmpty(md5)) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "tvlive_apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, md5 + ".apk");
    }

    /**
     * True when the ad's app file is there whole (its md5 matches).
     */
    public boolean isDownloaded(FloatAdEntity ad) {
        File file = getDownloadFile(ad);
        return file != null && file.exists() && UserDefinedUtils.getApkMd5(ad.getJump()).equalsIgnoreCase(StringUtils.fileMd5(file));
    }
}

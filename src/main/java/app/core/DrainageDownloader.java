package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FloatAdEntity;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Where the apps of the ads are downloaded to (the app's apk cache, files/tvlive_apk as the splash
 * configures it, one <md5>.apk per app) and whether an ad's app is there already. The cache keeps
 * at most config.maxSize bytes: trim() (run by DownloadInitTask at start) drops the files used
 * longest ago; asking for a file marks it used.
 */
public class DrainageDownloader {
    public static DrainageDownloader instance;

    /**
     * Set by the splash; until then the default place files/tvlive_apk is used.
     */
    public ApkCacheConfig config;

    public static synchronized DrainageDownloader getInstance() {
        if (instance == null) {
            instance = new DrainageDownloader();
        }
        return instance;
    }

    /**
     * The cache directory, created when missing; null before the app has a context.
     */
    public File getDirectory() {
        File dir;
        if (config != null && config.directory != null) {
            dir = config.directory;
        } else {
            Context context = AppUtils.appContext;
            if (context == null) {
                return null;
            }
            dir = new File(context.getFilesDir(), "tvlive_apk");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file the app named name is saved to (name + the suffix); an existing file is marked
     * used now. Null without a name or a directory.
     */
    public File getSaveFile(String name) {
        File dir = getDirectory();
        if (dir == null || TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(dir, name + (config != null && config.suffix != null ? config.suffix : ".apk"));
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    /**
     * The file the app of an ad (drainage, flow material, exit recommend, offline recommend) is
     * saved to, named by its md5.
     */
    public File getSaveFile(ApkInfo info) {
        return info == null ? null : getSaveFile(info.getMd5());
    }

    /**
     * True when the ad's app file is there whole (its md5 matches).
     */
    public boolean isDownloaded(ApkInfo info) {
        File file = getSaveFile(info);
        return file != null && file.exists() && info.getMd5().equalsIgnoreCase(StringUtils.fileMd5(file));
    }

    /**
     * The file the ad's app is saved to, or null without a md5 (or before the app has a context).
     */
    public File getDownloadFile(FloatAdEntity ad) {
        return ad == null ? null : getSaveFile(UserDefinedUtils.getApkMd5(ad.getJump()));
    }

    /**
     * True when the ad's app file is there whole (its md5 matches).
     */
    public boolean isDownloaded(FloatAdEntity ad) {
        File file = getDownloadFile(ad);
        return file != null && file.exists() && UserDefinedUtils.getApkMd5(ad.getJump()).equalsIgnoreCase(StringUtils.fileMd5(file));
    }

    /**
     * Drops the files used longest ago until the cache fits config.maxSize (no cap without a
     * config or with a size of 0 or less). Returns the number of files deleted.
     */
    public synchronized int trim() {
        File dir = getDirectory();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || config == null || config.maxSize <= 0) {
            return 0;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int deleted = 0;
        for (int i = 0; i < files.length && total > config.maxSize; i++) {
            long length = files[i].length();
            if (files[i].isFile() && files[i].delete()) {
                total -= length;
                deleted++;
            }
        }
        return deleted;
    }
}

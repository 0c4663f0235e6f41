package com.ralrebex.sdk.kyapi.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrebex.sdk.SdkApi;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.api.IKyApi;
import com.ralrebex.sdk.api.exception.KyException;
import com.ralrebex.sdk.kyapi.util.FileUtils;
import com.ralrebex.sdk.kyapi.util.Md5Utils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

import app.core.StringUtils;

/**
 * load sdk jar, extracting the native libraries of the local file first.
 */
public class SdkJarLoader {
    public static final SdkJarLoader INSTANCE = new SdkJarLoader();
    // ===========================================================
    // Constants
    // ===========================================================
    public final String tag = SdkJarLoader.class.getSimpleName();

    public final String rootDirName = "ralrebex";

    public final String soDirName = "so";

    public final String apkFileName = "ralrebex.apk";

    public final String optDirName = "kyopt";

    public final String prefsName = "ralrebex_sdk";

    public final String verifyKey = "verify";
    public final String soKey = "so";
    // ===========================================================
    // Methods
    // ===========================================================
    public IKyApi loadKyApi() {
        IKyApi api = null;
        if (apkExists()) {
            // 检查SO文件是否已解压且最新
            if (!isSoUpToDate()) {
                // so文件不是最新版本，清除并重新解压
                clearSoDir();
                extractSo();
                saveSoInfo();
            }
            api = loadSdkImpl();
        }
        return api;
    }

    /**
     * open the local jar, and invoke apk method to get the IKyApi instance
     */
    private IKyApi loadSdkImpl() {
        LogUtil.debug(tag, "loadLocalSdkFile");
        DexClassLoader loader =
                new DexClassLoader(getApkFile().getAbsolutePath(), getOptDir().getAbsolutePath(),
                        null, SdkJarLoader.class.getClassLoader());
        try {
            Class<?> clz = loader.loadClass("com.ralrebex.sdk.inner.KyApi");
            Method method = clz.getMethod("create");
            IKyApi api = (IKyApi) method.invoke(clz);
            return api;
        } catch (Exception e) {
            LogUtil.printException(e);
            throw new KyException("create KyApi fail.");
        }
    }

    private boolean apkExists() {
        return getApkFile().exists();
    }

    // ===========================================================
    // APK文件校验
    // ===========================================================

    /**
     * 保存apk文件的md5校验信息
     */
    private void saveVerifyInfo() {
        LogUtil.debug(tag, "saveSdkVerifyInfo");
        final SharedPreferences prefs =
                SdkApi.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().putString(verifyKey, Md5Utils.fileMd5(getApkFile())).commit();
    }

    // ===========================================================
    // SO文件校验
    // ===========================================================

    /**
     * 读取so文件的md5校验信息
     */
    private String readSoInfo() {
        final SharedPreferences prefs =
                SdkApi.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(soKey, "");
    }

    /**
     * 保存so文件的md5校验信息
     */
    private void saveSoInfo() {
        LogUtil.debug(tag, "saveSoInfo");
        final SharedPreferences prefs =
                SdkApi.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().putString(soKey, Md5Utils.fileMd5(getApkFile())).commit();
    }

    private boolean isSoUpToDate() {
        // SharedPreferences中存储的md5
        final String md5InPrefs = readSoInfo();
        // apk文件的md5
        final String md5InApk = Md5Utils.fileMd5(getApkFile());
        // so解压目录下的md5
        final File soDir = new File(getSoDir(), md5InApk);

        return !TextUtils.isEmpty(md5InPrefs) && md5InPrefs.equals(md5InApk) && soDir.exists();
    }

    private void clearSoDir() {
        FileUtils.deleteRecursively(new File(getSoDir()));
    }

    private void extractSo() {
        // 获取apk文件的md5值
        final String md5 = Md5Utils.fileMd5(getApkFile());

        // 解压so文件，以 so/$MD5 命名
        FileUtils.extractNativeLibs(SdkApi.getApplicationContext(), getApkFile().getAbsolutePath(),
                getSoPath(md5));
    }

    // ===========================================================
    // Path Helper
    // ===========================================================
    private File getApkFile() {
        return new File(getRootDir(), apkFileName);
    }

    private String getRootDir() {
        return StringUtils.join(new StringBuilder().append(SdkApi.getApplicationContext().getFilesDir()
                .getAbsolutePath()), File.separator, rootDirName);
    }

    private File getOptDir() {
        return SdkApi.getApplicationContext().getDir(optDirName, 0);
    }

    private String getSoDir() {
        return StringUtils.join(new StringBuilder().append(getRootDir()), File.separator, soDirName);
    }

    private String getSoPath(String verify) {
        return StringUtils.join(
                new StringBuilder().append(getRootDir()).append(File.separator).append(soDirName),
                File.separator, verify);
    }
}

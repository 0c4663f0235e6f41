package com.ralrebex.sdk.kyapi.loader.abi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ralrebex.sdk.ad.util.LogUtil;

/**
 * 兼容32/64位cpu架构
 */
public class CpuAbiHelper {
    public static final String tag = "a";

    public static String getCpuAbi(Context context) {
        String cpuApi = "armeabi";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.debug(tag, "sdk >= 21");
            // 5.0+
            String[] abis64 = Build.SUPPORTED_64_BIT_ABIS;
            String[] abis32 = Build.SUPPORTED_32_BIT_ABIS;
            if (isNativeLib64(context) && abis64 != null && abis64.length > 0) {
                // 64bit native libs
                cpuApi = abis64[0];
            } else if (abis32 != null && abis32.length > 0) {
                cpuApi = abis32[0];
            } else {
                String[] abis = Build.SUPPORTED_ABIS;
                if (abis != null && abis.length > 0) {
                    cpuApi = abis[0];
                }
            }
        } else {
            if (!TextUtils.isEmpty(Build.CPU_ABI)) {
                cpuApi = Build.CPU_ABI;
            } else if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                cpuApi = Build.CPU_ABI2;
            }
        }
        return cpuApi;
    }

    /**
     * whether the native lib dir is a 64 bit one, such as:
     * /data/app-lib/com.ralrebex.movie-1/lib/arm64
     */
    public static boolean isNativeLib64(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        String lib = info.nativeLibraryDir;
        return lib.substring(lib.lastIndexOf('/') + 1).contains("64");
    }

}

/*
 * Holds display details for an APK: its icon, label, version, path and PackageInfo. The Context
 * constructor reads the icon and label from the APK file itself by loading its resources through a
 * reflected AssetManager. When that fails it falls back to the default activity icon and the
 * package name. The PackageManager constructor asks the package manager instead. installed starts
 * false and is not changed here.
 */
package com.example.test;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;

public class ApkInfo {

    Drawable icon;
    CharSequence label;
    String versionName;
    int versionCode;
    String pluginPath;
    PackageInfo packageInfo;
    boolean installed = false;

    ApkInfo(Context context, PackageInfo info, String pPath){

        Resources res = null;

        PackageManager pm = context.getPackageManager();

        // If loading fails, res stays null and these fallbacks are final, because both later
        // blocks are skipped.
        try {
            res = loadResources (context, pPath);
        } catch (Exception ignored) {
            icon = pm.getDefaultActivityIcon();
            label = info.packageName;
        }

        if(res != null) {
            try {
                // Icon and label fall back separately, so a good icon can come with the package
                // name as its label.
                icon = res.getDrawable(info.applicationInfo.icon);
            } catch (Exception e) {
                icon = pm.getDefaultActivityIcon();
            }
        }

        if(res != null) {
            try {
                label = res.getString(info.applicationInfo.labelRes);
            } catch (Exception e){
                label = info.packageName;
            }
        }

        versionName = info.versionName;
        versionCode = info.versionCode;

        pluginPath = pPath;
        packageInfo = info;

    }

    ApkInfo(PackageManager pm,PackageInfo info,String pPath){

        try {
            icon = pm.getApplicationIcon(info.applicationInfo);
        } catch (Exception e){
            icon = pm.getDefaultActivityIcon();
        }

        label = pm.getApplicationLabel(info.applicationInfo);
        versionName = info.versionName;
        versionCode = info.versionCode;

        pluginPath = pPath;
        packageInfo = info;
    }

    /**
     * Creates an AssetManager through its no-argument constructor and adds apkPath with
     * addAssetPath. It then wraps the AssetManager in Resources using the host context's display
     * metrics and configuration. The resource ids in the APK's own PackageInfo are resolved
     * against that file. Any reflection failure propagates to the caller.
     */
    public static Resources loadResources(Context context,String apkPath) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        Class<?> localClass = Class.forName("android.content.res.AssetManager");
        Object localObject = localClass.getConstructor(new Class[0]).newInstance(new Object[0]);
        localClass.getDeclaredMethod("addAssetPath", new Class[]{String.class}).invoke(localObject, apkPath);

        Resources res = context.getResources();

        Resources superRes = Resources.class.getConstructor(localObject.getClass(), res.getDisplayMetrics().getClass(),
                res.getConfiguration().getClass()).newInstance(localObject, res.getDisplayMetrics(), res.getConfiguration());

        return superRes;
    }

}

// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. One app that an ad recommends: what its icon shows and
// where its apk is downloaded from.
package com.dalsaria.euthenia.ui.style.recommend;

import android.graphics.Bitmap;

import java.io.Serializable;

public class AppItemData implements Serializable {
    public String appId;
    public String appName;
    public String downloadId;
    public String downloadUrl;
    public String extra;
    public String fileMd5;
    public transient Bitmap icon;
    public String iconUrl;
    public String packageName;
    public String versionCode;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getExtra() {
        return extra;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }
}

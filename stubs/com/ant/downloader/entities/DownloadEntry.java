// A stand-in for the downloader library com.ant.downloader (not served), which the Euthenia ad
// SDK's views use: one download (its app, where it goes, how far it is).
package com.ant.downloader.entities;

import java.io.Serializable;

public class DownloadEntry implements Serializable {
    public String url;
    public String id;
    public String name;
    public String iconUrl;
    public String packName;
    public int versionCode;
    public String md5;
    public String appId;
    public String extra;
    public volatile DownloadStatus status = DownloadStatus.idle;
    /** 0 to 100. */
    public volatile double progress;
    public String filePath;

    public DownloadEntry(String url, String id, String name, String iconUrl, String packName, int versionCode, String md5,
                         String appId, String extra) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.packName = packName;
        this.versionCode = versionCode;
        this.md5 = md5;
        this.appId = appId;
        this.extra = extra;
    }
}

/*
 * A mutable bean holding the result of an update check. The fields are filled through setters,
 * which do no validation. The methods required by UpdateInfo (hasUpdate, URL, version code, file
 * size and checksum) read the same fields as the extra display properties such as colour, image,
 * interval and sleep time. getMessage(Context) is the only method with logic: it picks between two
 * message fields by the device language.
 */
package com.ralredor.tvcore.upgrade;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.core.UpdateInfo;

/**
 * Unset fields keep Java defaults: false for the flags, 0 for the numbers and null for the
 * strings.
 */
public class AppUpdateInfo implements UpdateInfo {
    private boolean autoDownload;
    private String contentColor;
    private String dalsariaMarketUrl;
    private String enMsg;
    private String englishMsg;
    private String fileMd5;
    /**
     * Size of the update file, read back through UpdateInfo; it stays 0 until setFileSize is
     * called.
     */
    private long fileSize;
    private boolean forceUpdate;
    /**
     * Backs hasUpdate(), so an instance that was never filled reports no update.
     */
    private boolean hasUpdate;
    private String imageUrl;
    private int intervalType;
    private boolean marketUpdate;
    private String message;
    /**
     * Separate from message; neither enMsg nor msg is consulted by getMessage(Context).
     */
    private String msg;
    private int sleepTime;
    private String url;
    private String version;
    private int versionCode;

    public String getContentColor() {
        return this.contentColor;
    }

    public String getDalsariaMarketUrl() {
        return this.dalsariaMarketUrl;
    }

    public String getEnMsg() {
        return this.enMsg;
    }

    public String getEnglishMsg() {
        return this.englishMsg;
    }

    @Override // app.core.UpdateInfo
    public String getFileMd5() {
        return this.fileMd5;
    }

    @Override // app.core.UpdateInfo
    public long getFileSize() {
        return this.fileSize;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getIntervalType() {
        return this.intervalType;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getSleepTime() {
        return this.sleepTime;
    }

    @Override // app.core.UpdateInfo
    public String getUrl() {
        return this.url;
    }

    public String getVersion() {
        return this.version;
    }

    @Override // app.core.UpdateInfo
    public int getVersionCode() {
        return this.versionCode;
    }

    @Override // app.core.UpdateInfo
    public boolean hasUpdate() {
        return this.hasUpdate;
    }

    public boolean isAutoDownload() {
        return this.autoDownload;
    }

    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public boolean isMarketUpdate() {
        return this.marketUpdate;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setDalsariaMarketUrl(String dalsariaMarketUrl) {
        this.dalsariaMarketUrl = dalsariaMarketUrl;
    }

    public void setEnMsg(String enMsg) {
        this.enMsg = enMsg;
    }

    public void setEnglishMsg(String englishMsg) {
        this.englishMsg = englishMsg;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntervalType(int intervalType) {
        this.intervalType = intervalType;
    }

    public void setMarketUpdate(boolean marketUpdate) {
        this.marketUpdate = marketUpdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Chooses the text to show from the language code of the current resources configuration.
     */
    public String getMessage(Context context) {
        // A null context is rejected up front because the configuration has to be read from it.
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        // If the language equals Locale.ENGLISH's code, return englishMsg unless it is null or
        // empty; in every other case return message. For example, a device set to en_US with
        // englishMsg "" yields message, and a device set to French yields message even when
        // englishMsg is filled.
        return Locale.ENGLISH.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage()) ? TextUtils.isEmpty(this.englishMsg) ? this.message : this.englishMsg : this.message;
    }
}

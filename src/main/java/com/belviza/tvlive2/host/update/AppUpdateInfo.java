/*
 * Holds one app update offer as a mutable bean. Setters fill in the version, download and message
 * fields. The UpdateInfo overrides expose the download URL, checksum and size, and whether an
 * update applies. hasUpdate returns only the stored shouldUpdate flag, so a caller must set that
 * flag; nothing derives it from versionCode. getLocalizedMessage picks between the two message
 * texts by the device language.
 */
package com.belviza.tvlive2.host.update;

import android.content.Context;
import android.text.TextUtils;

import app.core.UpdateInfo;

import java.util.Locale;

/**
 * App的更新信息
 */
public class AppUpdateInfo implements UpdateInfo {

    private String versionName;

    private int versionCode;

    private String message;

    private String englishMessage;

    private String url;

    private String fileMd5;

    private long fileSize;

    private boolean forceUpdate;

    private String msg;

    private String enMsg;

    private boolean shouldUpdate;

    @Override
    public boolean hasUpdate() {
        return shouldUpdate;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    /**
     * This is the only writer of the flag that hasUpdate returns; it defaults to false until
     * called.
     */
    public void setShouldUpdate(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setEnglishMessage(String englishMessage) {
        this.englishMessage = englishMessage;
    }

    public void setEnMsg(String enMsg) {
        this.enMsg = enMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Returns englishMessage only when the resources' language is "en" and englishMessage is
     * non-empty; otherwise returns message. For example, an en_US device with no English text, or
     * a zh device, both get message.
     */
    public String getLocalizedMessage(Context context) {

        if (context == null) {

            throw new IllegalArgumentException("context is null!");
        }

        String locale = Locale.ENGLISH.getLanguage();
        // Only the language part is compared, so en_US and en_GB both equal Locale.ENGLISH's "en".
        String lan = context.getResources().getConfiguration().locale.getLanguage();

        if (locale.equals(lan)) {

            // TextUtils.isEmpty treats null and "" alike, so an unset English text falls back to
            // message.
            return TextUtils.isEmpty(englishMessage) ? message : englishMessage;
        }

        return message;
    }

}

/*
 * Carries the result of an update check: whether an update exists and must be forced, the download
 * URL, version, file MD5 and two pairs of message texts. getMessage and getMsg choose text by the
 * device language. For English they prefer the English field and fall back to the default field
 * when it is empty. Any other language gets the default field.
 */
package com.belviza.launcher.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

public class UpdateInfo implements Serializable {

    private boolean forceUpdate;

    private String msg;

    private String enMsg;

    private String message;

    private String englishMsg;

    private String url;

    private String version;

    private boolean hasUpdate;

    private String fileMd5;

    public String getEnMsg() {
        return enMsg;
    }

    public String getEnglishMsg() {
        return englishMsg;
    }
    
    public String getFileMd5() {
    	return fileMd5;
    }

    /**
     * 得到消息，根据不同语言取出不同
     */
    public String getMessage(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context is null!");
        }
        // The language comes from the current configuration locale, so the choice follows the
        // device setting at call time. Example: language "en" with englishMsg null returns
        // message.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (Locale.ENGLISH.getLanguage().equals(language)) {
            return TextUtils.isEmpty(englishMsg) ? message : englishMsg;
        } else {
            return message;
        }
    }

    /**
     * 根据不同语言取出不同
     */
    public String getMsg(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context is null!");
        }
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (Locale.ENGLISH.getLanguage().equals(language)) {
            // Same rule as getMessage but on the separate msg and enMsg pair, so the getter must
            // match the pair of fields that was filled.
            return TextUtils.isEmpty(enMsg) ? msg : enMsg;
        } else {
            return msg;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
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

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}

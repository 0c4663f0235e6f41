/*
 * Holds the result of an update check as a serializable bean: the target version, whether the
 * update is forced, the file's MD5 text, its download URL and two pairs of localized notes.
 * Setters fill it. getMessage and getMsg each pick one note from their own pair by the device's
 * current language, and the other getters return fields as stored.
 */
package com.belviza.tvlive2.update;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

public class UpdateResponse implements Serializable {

    /**
     * A fixed serial version stops the JVM from deriving one from the class shape, so saved
     * instances stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String version;

    private boolean forceUpdate;

    private String fileMd5;

    private String message;
    private String englishMsg;

    private String msg;

    private String enMsg;

    public String getEnMsg()
    {
        return enMsg;
    }

    public String getEnglishMsg()
    {
        return englishMsg;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    /**
     * Compares the configuration locale's language with "en". An English device, say en_US, gets
     * englishMsg, falling back to message when englishMsg is null or empty. Any other language,
     * such as zh, always gets message. Throws IllegalArgumentException on a null context.
     */
    public String getMessage(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        String lan = Locale.ENGLISH.getLanguage();
        String curLan = context.getResources().getConfiguration().locale.getLanguage();
        if (lan.equals(curLan)) {
            if(TextUtils.isEmpty(englishMsg))
            {
                return message;
            }
            return englishMsg;
        }
        return message;
    }
    
    /**
     * Makes the same choice as getMessage, but over the msg and enMsg pair. The two pairs are
     * independent, so a reader must use the getter for the pair that was set.
     */
    public String getMsg(Context context){
    	if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        String lan = Locale.ENGLISH.getLanguage();
        String curLan = context.getResources().getConfiguration().locale.getLanguage();
        if (lan.equals(curLan)) {
            if(TextUtils.isEmpty(enMsg)){
            	return msg;
            }
            return enMsg;
        }
        return msg;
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

    public void setEnMsg(String enMsg)
    {
        this.enMsg = enMsg;
    }

    public void setEnglishMsg(String englishMsg)
    {
        this.englishMsg = englishMsg;
    }



    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setMsg(String msg){
    	this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String url;
}

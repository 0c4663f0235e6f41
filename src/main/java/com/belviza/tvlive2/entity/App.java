package com.belviza.tvlive2.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An app the server recommends: package, name, pictures and where its apk is downloaded.
 */
public class App implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public String id;
    @Expose
    public String appPkg;
    @Expose
    public String appName;
    @Expose
    public String appLogo;
    @Expose
    public String contentPic;
    @Expose
    public String appDesc;
    @Expose
    public String downUrl;
    @Expose
    public String appVersion;
    @Expose
    public int appVersionNum;

    public String getId() {
        return id;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getContentPic() {
        return contentPic;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionNum() {
        return appVersionNum;
    }

    @Override
    public String toString() {
        return "App [appPkg=" + appPkg + ", appName=" + appName + "]";
    }
}

/*
 * Holds one plugin package offered by the update server: its download URL, MD5 checksum, file
 * type, version name and version number. It also records whether it was filled from a successful
 * response, and only packages marked valid are downloaded.
 */
package com.ralredor.pluginupdate;

public class PluginPackageInfo {
    private String url;
    private String md5;
    private String type;
    private String version;
    private int versionCode;
    /**
     * Starts false; parseUpgradeInfo sets it true only after every field of a response with
     * errCode 0 has been read.
     */
    private boolean valid = false;

    public PluginPackageInfo() {

    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}

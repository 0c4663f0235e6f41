package com.ralredor.tvcore.ugc.entity;

/**
 * The channel file the server wants injected: where to fetch it, its MD5, and the version of the
 * action that carried it.
 */
public class InjectFileInfo {
    public String fileUrl;
    public String fileMd5;
    public String timestamp;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

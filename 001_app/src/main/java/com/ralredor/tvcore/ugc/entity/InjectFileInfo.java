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

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

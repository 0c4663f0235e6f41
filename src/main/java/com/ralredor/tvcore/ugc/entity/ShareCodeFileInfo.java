package com.ralredor.tvcore.ugc.entity;

/**
 * The channel file behind a share code: the code, where to fetch the file, its size and its MD5.
 */
public class ShareCodeFileInfo {
    public String code;
    public String fileUrl;
    public long fileSize;
    public String fileMd5;

    public String getCode() {
        return code;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }
}

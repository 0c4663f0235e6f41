package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One download task of the ad downloader: its url, where the file goes, its byte counts and its
 * status (-3 finished, -1 failed, -2 paused, -4 cancelled, 1..5 queued / running).
 */
public class DownloadInfo implements Parcelable {

    public int id;
    public int status;
    public int errorCode;
    public String url;
    public String name;
    public String fileName;
    public String savePath;
    public String saveDir;
    public String localPath;
    public String mimeType;
    public String packageName;
    public String targetPackage;
    public String extra;
    public String groupName;
    public String taskKey;
    public long curBytes;
    public long totalBytes;
    public long minFreeSpace;
    public long timestamp;
    public int chunkCount;
    public int mode;
    public String networkQuality;
    public boolean active;
    public boolean pending;
    public boolean hidden;
    public boolean forceShow;
    public boolean silentInstall;
    public boolean needsRetry;
    public boolean notificationEnabled = true;

    public DownloadInfo() {
    }

    public DownloadInfo(String url) {
        this.url = url;
        this.id = url == null ? 0 : url.hashCode();
    }

    public int getId() { return id; }

    public String getUrl() { return url; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public long getCurBytes() { return curBytes; }

    public long getCurrentBytes() { return curBytes; }

    public String getName() { return name; }

    public String getAppName() { return name; }

    public String getFileName() { return fileName != null ? fileName : name; }

    public String getSaveDir() { return saveDir != null ? saveDir : savePath; }

    public String getSavePath() { return savePath != null ? savePath : saveDir; }

    public String getTargetFilePath() {
        String dir = getSavePath();
        String file = getFileName();
        return dir == null || file == null ? localPath : dir + File.separator + file;
    }

    public boolean isFinished() { return status == -3; }

    public boolean isNotificationEnabled() { return notificationEnabled; }

    public boolean shouldNotify() { return notificationEnabled && !hidden; }

    /** Sets the bytes done so far; {@code flush} asks for the record to be kept at once. */
    public void updateOffset(long offset, boolean flush) {
        this.curBytes = offset;
    }

    public static class DownloadInfoBuilder {
        private final DownloadInfo info;

        public DownloadInfoBuilder(String url) {
            info = new DownloadInfo(url);
        }

        public DownloadInfo build() { return info; }
    }

    protected DownloadInfo(Parcel in) {
        id = in.readInt();
        status = in.readInt();
        errorCode = in.readInt();
        url = in.readString();
        name = in.readString();
        fileName = in.readString();
        savePath = in.readString();
        saveDir = in.readString();
        localPath = in.readString();
        mimeType = in.readString();
        packageName = in.readString();
        extra = in.readString();
        curBytes = in.readLong();
        totalBytes = in.readLong();
        hidden = in.readInt() != 0;
        notificationEnabled = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(status);
        out.writeInt(errorCode);
        out.writeString(url);
        out.writeString(name);
        out.writeString(fileName);
        out.writeString(savePath);
        out.writeString(saveDir);
        out.writeString(localPath);
        out.writeString(mimeType);
        out.writeString(packageName);
        out.writeString(extra);
        out.writeLong(curBytes);
        out.writeLong(totalBytes);
        out.writeInt(hidden ? 1 : 0);
        out.writeInt(notificationEnabled ? 1 : 0);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) { return new DownloadInfo(in); }

        @Override
        public DownloadInfo[] newArray(int size) { return new DownloadInfo[size]; }
    };
}

package app.core;

/**
 * Plain record of a download: name, source URL, target path, package name, byte size and a
 * millisecond timestamp.
 */
public class DownloadTask3 {
    public String packageName;
    public long sizeBytes;
    public String name;
    public String url;
    public String path;
    public long timeMillis;

    public DownloadTask3(String name, String url, String path) {
        this.name = name;
        this.url = url;
        this.path = path;
    }

    public DownloadTask3() {
    }
}

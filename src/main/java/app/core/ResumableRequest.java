package app.core;

import java.io.File;
import java.util.List;

/**
 * A download of the request queue into targetFile (resumed with a byte range when the file is
 * there already); BasicNetwork writes the body into the file and posts the progress.
 */
public abstract class ResumableRequest<T> extends Request<T> {
    public final File targetFile;
    public final File tempFile;

    public ResumableRequest(String url, File targetFile, LoadResult.LoadResultListener<T> listener) {
        super(Method.GET, url, listener);
        this.targetFile = targetFile;
        this.tempFile = new File(targetFile.getPath() + ".tmp");
        this.shouldCache = false;
    }

    /**
     * The value of the response's header of that name (any case), null without one.
     */
    public String getHeaderValue(NetworkResponse response, String name) {
        List<HttpHeader> headers = response.headers;
        if (headers != null) {
            for (HttpHeader header : headers) {
                if (header.name != null && header.name.equalsIgnoreCase(name)) {
                    return header.value;
                }
            }
        }
        return null;
    }

    public abstract void onProgress(long current, long total);
}

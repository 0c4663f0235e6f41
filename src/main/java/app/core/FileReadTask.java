/*
 * Reports a file that is already on hand to a FileDownloader progress listener. run sends one
 * full-progress update (length of length), then success wrapping the file.
 */
package app.core;

import java.io.File;

public class FileReadTask implements Runnable {

    public final File mFile;

    public final FileDownloader.ProgressListener mCallback;

    public FileReadTask(FileDownloader fileDownloader, FileDownloader.ProgressListener callback, File file) {
        this.mCallback = callback;
        this.mFile = file;
    }

    @Override
    public void run() {
        this.mCallback.onProgress(this.mFile.length(), this.mFile.length());
        this.mCallback.onSuccess(new LoadResult<>(this.mFile, null));
    }
}

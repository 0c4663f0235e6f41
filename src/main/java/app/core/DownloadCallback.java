/*
 * Abstract hooks for a download's start, progress as current of total, success with the resulting
 * file, failure and finish.
 */
package app.core;

import java.io.File;

public abstract class DownloadCallback {

    public abstract void onStart();

    public abstract void onProgress(long current, long total);

    public abstract void onSuccess(File optimizedFile);

    public abstract void onFailure(Throwable throwable);

    public abstract void onFinish();
}

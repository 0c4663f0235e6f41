/*
 * Forwards progress reports to the callback on the host's handler thread. A DownloadCallback
 * receives onProgress; any other callback is cast to CallbackHolder, and its progress bar is
 * updated.
 */
package app.core;

public class ProgressPoster implements ProgressListener {

    public final ShareCodeHelper host;

    public final CustomChannelManager.OnChangeListener callback;

    public ProgressPoster(ShareCodeHelper host, CustomChannelManager.OnChangeListener callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onProgress(final int progress) {
        // Without a callback, reports are dropped and nothing is posted.
        if (callback == null) {
            return;
        }
        host.handler.post(new Runnable() {

            public void run() {
                if (callback instanceof CustomChannelManager.DownloadCallback) {
                    ((CustomChannelManager.DownloadCallback) callback).onProgress(progress);
                    return;
                }
                CallbackHolder progressCallback = (CallbackHolder) callback;
                // A value of 100 is not written, and an unchanged value is not set again.
                if (progress != 100 && progressCallback.callback.progressBar.getProgress() != progress) {
                    progressCallback.callback.progressBar.setProgress(progress);
                }
            }

        });
    }

}

/*
 * Runnable that AsyncCallback posts for progress events, handing the saved DownloadInfo to the
 * delegate's onProgress when it runs.
 */
package app.core;

public class NotifyB implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;

	public NotifyB(AsyncCallback callback, DownloadInfo downloadInfo) {
		this.outer = callback;
		this.info = downloadInfo;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onProgress(this.info);
	}
}

/*
 * Runnable that AsyncCallback posts for first-start events, delivering the saved DownloadInfo to
 * the delegate's onFirstStart when run.
 */
package app.core;

public class NotifyU implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;

	public NotifyU(AsyncCallback callback, DownloadInfo downloadInfo) {
		this.outer = callback;
		this.info = downloadInfo;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onFirstStart(this.info);
	}
}

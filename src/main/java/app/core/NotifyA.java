/*
 * Runnable that AsyncCallback posts to the main handler; when run, it passes the saved
 * DownloadInfo to the delegate's onPrepare.
 */
package app.core;

public class NotifyA implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;

	public NotifyA(AsyncCallback callback, DownloadInfo downloadInfo) {
		this.outer = callback;
		this.info = downloadInfo;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onPrepare(this.info);
	}
}

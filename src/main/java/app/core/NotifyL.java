/*
 * Runnable that AsyncCallback posts for cancel events, delivering the saved DownloadInfo to the
 * delegate's onCanceled when run.
 */
package app.core;

public class NotifyL implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;

	public NotifyL(AsyncCallback callback, DownloadInfo downloadInfo) {
		this.outer = callback;
		this.info = downloadInfo;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onCanceled(this.info);
	}
}

/*
 * Runnable that AsyncCallback posts for first-success events, delivering the saved DownloadInfo to
 * the delegate's onFirstSuccess when run.
 */
package app.core;

public class NotifyX implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;

	public NotifyX(AsyncCallback callback, DownloadInfo downloadInfo) {
		this.outer = callback;
		this.info = downloadInfo;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onFirstSuccess(this.info);
	}
}

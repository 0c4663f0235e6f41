/*
 * Runnable that AsyncCallback posts for success events, delivering the saved DownloadInfo to the
 * delegate's onSuccess when run.
 */
package app.core;

public class NotifyC implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;

	public NotifyC(AsyncCallback callback, DownloadInfo downloadInfo) {
		this.outer = callback;
		this.info = downloadInfo;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onSuccess(this.info);
	}
}

/*
 * Runnable that AsyncCallback posts for pause events, delivering the saved DownloadInfo to the
 * delegate's onPause when run.
 */
package app.core;

public class NotifyF implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;

	public NotifyF(AsyncCallback callback, DownloadInfo downloadInfo) {
		this.outer = callback;
		this.info = downloadInfo;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onPause(this.info);
	}
}

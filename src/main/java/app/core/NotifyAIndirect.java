/*
 * Runnable that AsyncCallback posts for start events; when run, it delivers the saved DownloadInfo
 * to the delegate's onStart.
 */
package app.core;

public class NotifyAIndirect implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;

	public NotifyAIndirect(AsyncCallback callback, DownloadInfo downloadInfo) {
		this.outer = callback;
		this.info = downloadInfo;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onStart(this.info);
	}
}

/*
 * Runnable that AsyncCallback posts for retry-delay events; it holds the DownloadInfo and
 * DownloadResponse and passes both to the delegate's onRetryDelay when run.
 */
package app.core;

public class NotifyK implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;
	public final DownloadResponse response;

	public NotifyK(AsyncCallback callback, DownloadInfo downloadInfo, DownloadResponse downloadResponse) {
		this.outer = callback;
		this.info = downloadInfo;
		this.response = downloadResponse;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onRetryDelay(this.info, this.response);
	}
}

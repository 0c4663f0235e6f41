/*
 * Runnable that AsyncCallback posts for retries; it holds the DownloadInfo and DownloadResponse
 * and passes both to the delegate's onRetry when run.
 */
package app.core;

public class NotifyE implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;
	public final DownloadResponse response;

	public NotifyE(AsyncCallback callback, DownloadInfo downloadInfo, DownloadResponse downloadResponse) {
		this.outer = callback;
		this.info = downloadInfo;
		this.response = downloadResponse;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onRetry(this.info, this.response);
	}
}

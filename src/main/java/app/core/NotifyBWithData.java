/*
 * Runnable that AsyncCallback posts for failures; it keeps both the DownloadInfo and the
 * DownloadResponse and, when run from the main handler, passes them to the delegate's onFailed.
 */
package app.core;

public class NotifyBWithData implements Runnable {

	public final AsyncCallback outer;
	public final DownloadInfo info;
	public final DownloadResponse response;

	public NotifyBWithData(AsyncCallback callback, DownloadInfo downloadInfo, DownloadResponse downloadResponse) {
		this.outer = callback;
		this.info = downloadInfo;
		this.response = downloadResponse;
	}

	@Override // java.lang.Runnable
	public void run() {
		this.outer.delegate.onFailed(this.info, this.response);
	}
}

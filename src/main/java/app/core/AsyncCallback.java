/*
 * Receives download events through the IEventListener stub and hands each one to a local
 * EventListener. When postToMain is set, each event is wrapped in its own Notify Runnable that
 * holds the arguments, and that Runnable is posted to the shared main-thread handler in
 * MediaCallbacks. The delegate then runs later on the main thread, in posting order. Otherwise the
 * delegate is called at once on the calling thread. The choice is fixed at construction and
 * applies to every event.
 */
package app.core;

public final class AsyncCallback extends IEventListener.Stub {

	// When set, calls are posted to the main thread
	public final boolean postToMain;
	/**
	 * Receiver of every event; it must be non-null, since each path dereferences it without a
	 * check.
	 */
	public final EventListener delegate;

	public AsyncCallback(boolean postToMain, EventListener listener) {
		this.postToMain = postToMain;
		this.delegate = listener;
	}

	@Override
	public void onFirstStart(final DownloadInfo downloadInfo) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			// Posting returns before the delegate runs, and the Runnable holds a reference to the
			// DownloadInfo, so the delegate sees whatever state that object has when the Runnable
			// runs.
			MediaCallbacks.mainHandler.post(new NotifyU(callback, downloadInfo));
		} else {
			callback.delegate.onFirstStart(downloadInfo);
		}
	}

	@Override
	public void onProgress(final DownloadInfo downloadInfo) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			MediaCallbacks.mainHandler.post(new NotifyB(callback, downloadInfo));
		} else {
			callback.delegate.onProgress(downloadInfo);
		}
	}

	@Override
	public void onSuccess(final DownloadInfo downloadInfo) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			MediaCallbacks.mainHandler.post(new NotifyC(callback, downloadInfo));
		} else {
			callback.delegate.onSuccess(downloadInfo);
		}
	}

	@Override
	public void onFirstSuccess(final DownloadInfo downloadInfo) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			MediaCallbacks.mainHandler.post(new NotifyX(callback, downloadInfo));
		} else {
			callback.delegate.onFirstSuccess(downloadInfo);
		}
	}

	@Override
	public void onCanceled(final DownloadInfo downloadInfo) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			MediaCallbacks.mainHandler.post(new NotifyL(callback, downloadInfo));
		} else {
			callback.delegate.onCanceled(downloadInfo);
		}
	}

	@Override
	public void onStart(final DownloadInfo downloadInfo) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			// Start events go through NotifyAIndirect, whose run calls onStart.
			MediaCallbacks.mainHandler.post(new NotifyAIndirect(callback, downloadInfo));
		} else {
			callback.delegate.onStart(downloadInfo);
		}
	}

	@Override
	public void onPause(final DownloadInfo downloadInfo) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			MediaCallbacks.mainHandler.post(new NotifyF(callback, downloadInfo));
		} else {
			callback.delegate.onPause(downloadInfo);
		}
	}

	@Override
	public void onRetry(final DownloadInfo downloadInfo, final DownloadResponse downloadResponse) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			// Retry events use NotifyE and retry-delay events use NotifyK; both keep the response
			// alongside the info.
			MediaCallbacks.mainHandler.post(new NotifyE(callback, downloadInfo, downloadResponse));
		} else {
			callback.delegate.onRetry(downloadInfo, downloadResponse);
		}
	}

	@Override
	public void onFailed(final DownloadInfo downloadInfo, final DownloadResponse downloadResponse) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			// Failure events also carry the response, via NotifyBWithData, which calls onFailed.
			MediaCallbacks.mainHandler.post(new NotifyBWithData(callback, downloadInfo, downloadResponse));
		} else {
			callback.delegate.onFailed(downloadInfo, downloadResponse);
		}
	}

	@Override
	public void onRetryDelay(final DownloadInfo downloadInfo, final DownloadResponse downloadResponse) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			MediaCallbacks.mainHandler.post(new NotifyK(callback, downloadInfo, downloadResponse));
		} else {
			callback.delegate.onRetryDelay(downloadInfo, downloadResponse);
		}
	}

	@Override
	public void onPrepare(final DownloadInfo downloadInfo) {
		AsyncCallback callback = this;
		if (callback.postToMain) {
			// Prepare events use NotifyA, which calls onPrepare.
			MediaCallbacks.mainHandler.post(new NotifyA(callback, downloadInfo));
		} else {
			callback.delegate.onPrepare(downloadInfo);
		}
	}
}

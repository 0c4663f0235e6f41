/*
 * Converts between local listener and task objects and their IPC stub interfaces, in both
 * directions. async and wrapDownloadListener turn local listeners into stubs. sync and
 * unwrapDownloadListener turn remote stubs into local listeners that catch RemoteException.
 * wrapTask exposes a DownloadJob's fields as stub getters built on these helpers. Every listener
 * converter maps null to null, so an absent listener stays absent across the boundary.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class MediaCallbacks {
	/**
	 * Bound to the main looper once, when the class is first initialised; every AsyncCallback with
	 * postToMain set posts its events here.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * postToMain decides whether the returned stub delivers events on the main thread or directly
	 * on the thread that calls it.
	 */
	public static IEventListener async(EventListener listener, boolean postToMain) {
		if (listener == null) {
			return null;
		}
		return new AsyncCallback(postToMain, listener);
	}

	/**
	 * When a forwarded call throws RemoteException, it only prints the stack trace. A dead remote
	 * listener therefore never surfaces as an error to the local caller, and the event is simply
	 * lost.
	 */
	public static EventListener sync(final IEventListener remoteListener) {
		if (remoteListener == null) {
			return null;
		}
		return new EventListener() {

			@Override
			public void onPrepare(DownloadInfo downloadInfo) {
				try {
					remoteListener.onPrepare(downloadInfo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(DownloadInfo downloadInfo, DownloadResponse downloadResponse) {
				try {
					remoteListener.onFailed(downloadInfo, downloadResponse);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRetry(DownloadInfo downloadInfo, DownloadResponse downloadResponse) {
				try {
					remoteListener.onRetry(downloadInfo, downloadResponse);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPause(DownloadInfo downloadInfo) {
				try {
					remoteListener.onPause(downloadInfo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRetryDelay(DownloadInfo downloadInfo, DownloadResponse downloadResponse) {
				try {
					remoteListener.onRetryDelay(downloadInfo, downloadResponse);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCanceled(DownloadInfo downloadInfo) {
				try {
					remoteListener.onCanceled(downloadInfo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart(DownloadInfo downloadInfo) {
				try {
					remoteListener.onStart(downloadInfo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(DownloadInfo downloadInfo) {
				try {
					remoteListener.onProgress(downloadInfo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(DownloadInfo downloadInfo) {
				try {
					remoteListener.onSuccess(downloadInfo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFirstStart(DownloadInfo downloadInfo) {
				try {
					remoteListener.onFirstStart(downloadInfo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFirstSuccess(DownloadInfo downloadInfo) {
				try {
					remoteListener.onFirstSuccess(downloadInfo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * There is no exception handling here: anything the local listener throws propagates out of
	 * the stub method.
	 */
	public static IDownloadListener wrapDownloadListener(final DownloadListener downloadListener) {
		if (downloadListener == null) {
			return null;
		}
		return new IDownloadListener.Stub() {
			@Override
			public boolean check(boolean z) {
				return downloadListener.check(z);
			}

			@Override
			public void onEvent(int event, DownloadInfo downloadInfo, String detail, String extra) {
				downloadListener.onEvent(event, downloadInfo, detail, extra);
			}

			@Override
			public String getName() {
				return downloadListener.getName();
			}
		};
	}

	/**
	 * When the remote call fails, check falls back to false and getName to null, so callers see a
	 * failed check and no name rather than an exception.
	 */
	public static DownloadListener unwrapDownloadListener(final IDownloadListener remoteListener) {
		if (remoteListener == null) {
			return null;
		}
		return new DownloadListener() {
			@Override
			public boolean check(boolean z) {
				try {
					return remoteListener.check(z);
				} catch (RemoteException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			public void onEvent(int event, DownloadInfo downloadInfo, String detail, String extra) {
				try {
					remoteListener.onEvent(event, downloadInfo, detail, extra);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getName() {
				try {
					return remoteListener.getName();
				} catch (RemoteException e) {
					e.printStackTrace();
					return null;
				}
			}
		};
	}

	/**
	 * task is not checked and must be non-null. Every getter reads the job's field at call time
	 * and builds a new adapter on each call. Later changes to the job are therefore seen, and a
	 * null field yields null.
	 */
	public static IDownloadTask wrapTask(final DownloadJob task) {
		return new IDownloadTask.Stub() {

			@Override
			public IControlCallback getControlCallback() {
				ControlCallback controlCallback = task.controlCallback;
				if (controlCallback == null) {
					return null;
				}
				return new ControlCallbackAdapter(controlCallback);
			}

			@Override
			public ITaskStrategy getStrategy() {
				TaskStrategy taskStrategy = task.strategy;
				if (taskStrategy == null) {
					return null;
				}
				return new TaskStrategyAdapter(taskStrategy);
			}

			@Override
			public IPlayerHandle getPlayerHandle() {
				PlayerHandle playerHandle = task.playerHandle;
				if (playerHandle == null) {
					return null;
				}
				return new PlayerHandleAdapter(playerHandle);
			}

			@Override
			public IUriResolver getUriResolver() {
				UriResolver uriResolver = task.uriResolver;
				if (uriResolver == null) {
					return null;
				}
				return new UriResolverAdapter(uriResolver);
			}

			@Override
			public ITaskDepend getDepend() {
				TaskDepend taskDepend = task.depend;
				if (taskDepend == null) {
					return null;
				}
				return new TaskDependAdapter(taskDepend);
			}

			@Override
			public ITaskInterceptor getInterceptor() {
				TaskInterceptor taskInterceptor = task.interceptor;
				if (taskInterceptor == null) {
					return null;
				}
				return new TaskInterceptorAdapter(taskInterceptor);
			}

			@Override
			public DownloadInfo getDownloadInfo() {
				// Returned as held, without wrapping.
				return task.info;
			}

			@Override
			public IEventListener getNotificationListener() {
				// The notification and plain listeners are posted to the main thread, while the
				// sub-thread listener below is called directly on whichever thread delivers the
				// event.
				return MediaCallbacks.async(task.notificationListener, true);
			}

			@Override
			public IEventListener getSubThreadListener() {
				return MediaCallbacks.async(task.subThreadListener, false);
			}

			@Override
			public IEventListener getListener() {
				return MediaCallbacks.async(task.listener, true);
			}

			@Override
			public IDownloadListener getDownloadListener() {
				return MediaCallbacks.wrapDownloadListener(task.downloadListener);
			}
		};
	}
}

package app.core;

import android.os.Handler;

/**
 * Delivers the results of the request queue on the handler's thread (the main thread): a
 * cancelled request gets nothing; download progress goes to a ResumableRequest's listener.
 */
public class MainThreadDelivery implements ResponseDelivery {
    public final Handler handler;

    public MainThreadDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(final Request<?> request, final LoadResult<?> response) {
        request.markDelivered();
        request.addMarker("post-response");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(request, response);
            }
        });
    }

    @Override
    public void postError(Request<?> request, BaseException error) {
        request.addMarker("post-error");
        postResponse(request, new LoadResult<>(error));
    }

    public void postProgress(final Request<?> request, final long current, final long total) {
        if (request instanceof ResumableRequest) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((ResumableRequest<?>) request).onProgress(current, total);
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(Request request, LoadResult response) {
        if (request.isCanceled()) {
            request.finish("canceled-at-delivery");
            return;
        }
        if (response.isSuccess()) {
            request.deliverResponse(response);
        } else {
            request.deliverError(response);
        }
        request.finish("done");
    }
}

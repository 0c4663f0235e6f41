package app.core;

import com.ralredor.tvcore.netdetect.NetworkDetectActivity;

/**
 * 网络联通性探测任务
 */
public class NetworkDetectTask implements EmitterSource<Boolean> {
    public final NetworkDetectActivity activity;

    public NetworkDetectTask(NetworkDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ValueEmitter<Boolean> emitter) {
        boolean isOk = false;
        try {
            // 最少等待1.5s
            Thread.sleep(1500);

            // Interruption or any other failure during the wait reports false.
            isOk = NetworkInfo2.isNetworkAvailable(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 发送结果后结束
        CreateObservable.EmitterImpl createEmitter = (CreateObservable.EmitterImpl) emitter;
        // The cast assumes the emitter comes from CreateObservable; any other type throws
        // ClassCastException.
        createEmitter.onNext(isOk);
        // Completion and disposal are skipped if the subscriber has already disposed.
        if (!createEmitter.isDisposed()) {
            try {
                createEmitter.observer.onComplete();
            } finally {
                DisposeHelper.dispose(createEmitter);
            }
        }
    }
}

/*
 * Emits a single Boolean telling whether the network is reachable, after a fixed 1.5 second wait,
 * and then completes unless the subscriber has disposed.
 */
package app.core;

import com.ralredor.tvcore.netdetect.NetworkDetectActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 网络联通性探测任务
 */
public class NetworkDetectTask implements ObservableOnSubscribe<Boolean> {
    public final NetworkDetectActivity activity;

    public NetworkDetectTask(NetworkDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        boolean isOk = false;
        try {
            // 最少等待1.5s
            Thread.sleep(1500);

            // Any exception, including an interrupted sleep, is printed and leaves isOk false, so
            // the subscriber still receives false.
            isOk = StringUtils2.isNetworkAvailable(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 发送结果后结束
        emitter.onNext(isOk);
        // Completion is skipped if the subscriber has already disposed.
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }
}

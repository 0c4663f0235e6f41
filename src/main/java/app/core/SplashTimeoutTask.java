/*
 * Timeout check for a FlowAdView. Nothing happens once an ad has been shown successfully. A loaded
 * H5 page makes the callback's onTimeout fire. Otherwise the host's timeoutTask is reposted on
 * rootLayout to check again after 3000 ms.
 */
package app.core;

/**
 * 开屏广告超时处理任务
 */
public class SplashTimeoutTask implements Runnable {
    public final FlowAdView host;

    public SplashTimeoutTask(FlowAdView host) {
        this.host = host;
    }

    @Override
    public void run() {
        // 已显示成功，不处理
        if (host.successShown) {
            return;
        }

        // H5已加载完成，触发主动切换
        if (host.h5Loaded) {
            // 切换到下一个
            if (host.callback != null) {
                // With no callback set, onTimeout is skipped and no further check is scheduled.
                host.callback.onTimeout();
            }
        } else {
            // 延迟3秒后再执行超时任务
            host.rootLayout.postDelayed(host.timeoutTask, 3000);
        }
    }
}

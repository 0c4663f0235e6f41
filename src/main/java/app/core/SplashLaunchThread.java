/*
 * Thread that waits for the splash presenter's launch latch, reports launch timing once and then
 * hands control to the presenter's handler to open the live page. The compareAndSet on
 * bootAdFetched lets only the first thread to reach it send the report. Every run still marks the
 * presenter ready, removes pending message 1 and posts LaunchLivePageRunnable.
 */
package app.core;

import android.os.SystemClock;

import com.ralredor.analytics.Moneyball;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SplashLaunchThread extends Thread {

    public final BaseSplashPresenter presenter;

    public SplashLaunchThread(BaseSplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            // On interruption it logs and goes ahead with the launch without waiting any longer.
            presenter.launchLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // launch time is reported only once
        if (presenter.bootAdFetched.compareAndSet(false, true)) {
            // Any failure while reporting is swallowed, so the launch steps below still run.
            try {
                // startTime held the start timestamp and is overwritten with elapsed millis, e.g.
                // start 1000, now 3500 gives 2500.
                long launchCost = presenter.startTime = SystemClock.uptimeMillis() - presenter.startTime;
                MobclickAgent.onEvent(presenter.context, "check_launch", String.valueOf(launchCost));
                Moneyball.onAppActive(LoginManager.instance.getUserId());
                HashMap<String, Object> params = new HashMap<>();
                // The presenter's per-stage times go out under short keys in one launch_cost
                // event.
                params.put("ad", presenter.bootAdTime);
                params.put("au", presenter.appUpdateTime);
                params.put("pu", presenter.pluginUpdateTime);
                params.put("cu", presenter.channelUpdateTime);
                Moneyball.onEvent("launch_cost", params);
                Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [launchTime: %s]", Long.valueOf(presenter.startTime)));
            } catch (Exception e) {
            }
        }
        NetLogUtils.logError("BaseSplashPresenter", "onLaunchLivePage");
        // Set before the runnable is posted, so the presenter is already marked ready when the
        // live page launch runs.
        presenter.ready = true;
        presenter.handler.removeMessages(1);
        presenter.handler.post(new LaunchLivePageRunnable(presenter));
    }
}

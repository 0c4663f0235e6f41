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
            // Waits for launchLatch; an interrupt is only logged and the launch still proceeds.
            presenter.launchLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // launch time is reported only once
        if (presenter.bootAdFetched.compareAndSet(false, true)) {
            // Reporting errors are swallowed so they never stop the launch below.
            try {
                // launchTime held the start timestamp and is overwritten with elapsed millis, e.g.
                // start 1000, now 3500 gives 2500.
                long launchCost = presenter.launchTime = SystemClock.uptimeMillis() - presenter.launchTime;
                MobclickAgent.onEvent(presenter.context, "check_launch", String.valueOf(launchCost));
                Moneyball.onAppActive(ParamsProvider.instance.getActiveParams());
                HashMap<String, Object> params = new HashMap<>();
                params.put("ad", presenter.adTime);
                params.put("au", presenter.auTime);
                params.put("pu", presenter.puTime);
                params.put("cu", presenter.cuTime);
                Moneyball.onEvent("launch_cost", params);
                LogUtil.i("BaseSplashPresenter", String.format("CountDownLatch [launchTime: %s]", Long.valueOf(presenter.launchTime)));
            } catch (Exception e) {
            }
        }
        NetLogUtils.log("BaseSplashPresenter", "onLaunchLivePage");
        // Runs whether or not reporting happened; queued message 1 is dropped before the launch
        // runnable is posted.
        presenter.waitingForLaunch = false;
        presenter.handler.removeMessages(1);
        presenter.handler.post(new LaunchLivePageRunnable(presenter));
    }
}

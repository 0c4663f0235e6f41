/*
 * Wall-clock countdown that ticks about once per second through the Scheduler. start() records the
 * start time and posts tickTask at once. Each run recomputes playTime, then either reposts itself
 * and reports onProgress or calls finishCountDown. stop() drops the presenter and removes any
 * pending tick.
 */
package com.ralrebex.sdk.ad.ui.presenter.countdown;

import android.os.SystemClock;

import com.ralrebex.sdk.ad.ui.presenter.AdPresenter;
import com.ralrebex.sdk.ad.utils.Scheduler;
import com.ralrebex.device.utils.LogUtils;

public class CountDown {

    public static final String TAG = "a";
    public static final int TICK_INTERVAL = 1000;  // 刷新的时间间隔, ms
    public int totalTime;    // 秒, 展示时间
    public long startTime;
    public int playTime;    // 秒, 根据实际情况计算出的已经播放的时间
    public AdPresenter presenter;


    /**
     * 时间刷新
     */
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            refreshPlayTime();
            // The first tick runs at once with playTime 0, so progress is reported from 0 until
            // playTime reaches totalTime.
            if (playTime < totalTime) {
                Scheduler.getInstance().postDelayed(tickTask, 1000L);
                LogUtils.d(TAG, "totalTime = " + totalTime + ", playTime = " + playTime);
                presenter.onProgress(totalTime, playTime);
            } else {    // 计时结束
                presenter.finishCountDown();    // 计时结束, 调用回调
                Scheduler.getInstance().remove(tickTask);
            }
        }
    };

    public void stop() {
        // Cleared before the task is removed.
        presenter = null;
        Scheduler.getInstance().remove(tickTask);
    }

    public void start(AdPresenter presenter, int totalTime) {
        LogUtils.d(TAG, "start countdown, total time is " + totalTime);
        // Zero or negative durations leave the presenter and timing fields unchanged and schedule
        // nothing.
        if (totalTime <= 0) {
            LogUtils.d(TAG, "start countdown, total time is 0");
            return;
        }

        this.presenter = presenter;
        this.totalTime = totalTime;
        this.playTime = 0;
        this.startTime = SystemClock.elapsedRealtime();
        Scheduler.getInstance().post(tickTask);
    }

    /**
     * 根据系统时间刷新已经播放的时间, 单位秒
     */
    public void refreshPlayTime() {
        long current = SystemClock.elapsedRealtime();
        // Rounds elapsed time to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
        playTime = Math.round((current - startTime) / 1000f);
        LogUtils.d(TAG, "refreshTime, playTime = " + playTime);
    }
}

/*
 * Runs a once-per-second countdown on the main thread. start records the total seconds and the
 * elapsed-realtime start, then posts tickRunnable. Each tick recomputes playTime, reports progress
 * to the host and reposts itself until playTime reaches totalTime, then it calls finishCountDown.
 * stop clears the host and removes pending ticks. Subclasses can override refreshPlayTime to read
 * the times from another source.
 */
package com.ralrebex.sdk.ad.ui.collector.countdown;

import android.os.SystemClock;

import com.ralrebex.sdk.ad.ui.collector.AdCollector;
import com.ralrebex.sdk.ad.ui.view.KYVideoView;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.ad.util.MainThreadExecutor;

public class PlayCountdown {
    public static final String TAG = "a";
    public static final int MS_PER_SECOND = 1000;       // 1秒=1000毫秒
    /**
     * 宿主
     */
    public AdCollector host;

    /**
     * 总时长(秒)
     */
    public int totalTime;

    /**
     * 播放时间(秒)
     */
    public int playTime;

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 开始倒计时
     *
     * @param host
     * @param totalTime 秒为单位
     */
    public void start(AdCollector host, int totalTime) {
        LogUtil.debug(TAG, "start countdown, total time is " + totalTime);
        // A total of zero or less returns before anything is posted, so the host gets neither
        // progress nor finish callbacks.
        if (totalTime <= 0) {
            LogUtil.debug(TAG, "start countdown, total time is 0");
            return;
        }

        this.host = host;
        this.totalTime = totalTime;
        this.playTime = 0;
        // elapsedRealtime keeps counting through deep sleep and is not affected by wall-clock
        // changes.
        this.startTime = SystemClock.elapsedRealtime();

        MainThreadExecutor.getInstance().post(tickRunnable);
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        host = null;
        MainThreadExecutor.getInstance().removeCallbacks(tickRunnable);
    }

    /**
     * 更新播放时间
     */
    public void refreshPlayTime() {
        // Rounds elapsed milliseconds to the nearest second: 2499 ms gives 2 and 2500 ms gives 3.
        playTime = Math.round((SystemClock.elapsedRealtime() - startTime) / 1000F);
        LogUtil.debug(TAG, "refreshTime, playTime = " + playTime);
    }

    /**
     * 根据视频的时长和当前位置，刷新总时长和播放时间
     */
    public void syncWithVideo(KYVideoView videoView) {
        // Overwrites the totalTime given to start, so a 15400 ms video gives 15 whatever was
        // passed in.
        totalTime = Math.round(videoView.getDuration() / 1000F);
        playTime = Math.round(videoView.getCurrentPosition() / 1000F);

        LogUtil.debug(TAG, "refreshTimeByVideo, totalTime = " + totalTime + ", playTime = " + playTime);
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPlayTime();
            // The next tick is posted before onProgress, so the loop keeps going even if the
            // host's callback throws.
            if (playTime < totalTime) {
                // 1秒后再次刷新
                MainThreadExecutor.getInstance().postDelayed(this, MS_PER_SECOND);
                LogUtil.debug(TAG, "totalTime = " + totalTime + ", playTime = " + playTime);
                host.onProgress(totalTime, playTime);
            } else {
                // Also reached on the first tick if syncWithVideo reports a duration of 0.
                host.finishCountDown();
                MainThreadExecutor.getInstance().removeCallbacks(this);
            }
        }
    };
}

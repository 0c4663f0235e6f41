/*
 * VOD playback screen that reads a title, a source page URL and an array of stream URLs from the
 * intent and plays the first stream. On each play error it moves to the next stream in a ring and
 * resumes at the current position. Some links are rewritten through LinkResolver, and substrings
 * of the source page URL decide whether a custom User-Agent header is sent. The title and position
 * are saved to the "VOD_XML" preferences on home or on a confirmed back press, and onStart seeks
 * back to that position when the saved title matches.
 */
package com.belviza.tvlive2.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.listener.NetworkStateListener;
import com.belviza.tvlive2.player.LinkResolver;
import com.belviza.tvlive2.receiver.NetworkConnectionReceiver;
import com.belviza.tvlive2.utils.ToastUtil;
import com.belviza.tvlive2.vod.PlayActivity;

import java.util.HashMap;
import java.util.Map;

public class VodPlayActivity extends PlayActivity
        implements
        NetworkStateListener {
    protected String playName;
    protected String webUrl;
    protected String[] playStreams;
    private LinkResolver linkResolver;
    private NetworkConnectionReceiver networkReceiver;
    private int streamIndex = 0;
    private PrefStore vodPrefs;
    private long lastBackPressTime = 0;
    protected String currentUrl;

    /**
     * An empty url only schedules the auto-hide: nothing is played and currentUrl keeps its old
     * value.
     */
    private void playStream(String url, int position) {
        Logger.info("VodPlayActivity", "trying to play stream=" + url);
        if (TextUtils.isEmpty(url)) {
            scheduleAutoHide();
        } else {
            url = resolveUrl(url);
            // 部分来源需要特定的User-Agent才能播放
            if (TextUtils.isEmpty(webUrl)) {
                playUrl(url);
            } else if (webUrl.contains("imgo")) {
                playWithUserAgent(url, "stagefright/1.2 (Linux;Android 4.0.3) "
                        +
                        "Mozilla/5.0(iPad; U; CPU iPhone OS3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B314 Safari/531.21.10 QuickTime");
            } else if (webUrl.contains("iqiyi")) {
                playWithUserAgent(url, "AppleCoreMedia/1.0.0.9A405 (iPad; U; CPU OS 5_0_1 like Mac OS X; zh_cn)");
            } else {
                playUrl(url);
            }
            // Holds the resolved URL, which can differ from the entry in playStreams.
            currentUrl = url;
            resumePlay();
            if (playView != null) {
                seekPlayer(playView, position);
            }
        }
    }

    /**
     * Name and position are written as a pair so onStart can tell which title the stored position
     * belongs to.
     */
    private void updateSecondaryProgress() {
        vodPrefs.putString("LAST_NAME", playName);
        vodPrefs.putInt("LAST_PLAY_PROGRESS", lastPosition);
        Logger.info("VodPlayActivity", "mName=" + playName + ",mLastPosition=" + lastPosition);
    }

    private void playFirstStream(String url) {
        playStream(url, 0);
    }

    /**
     * Matching links take two steps, first to a link-shell URL and then to the real play URL. Any
     * other link is returned unchanged.
     */
    private String resolveUrl(String url) {
        if (isLetvUrl(url)) {
            String realUrl = linkResolver.toLinkShellUrl(url);
            Logger.info("VodPlayActivity", "Leso linkshell url : " + realUrl);
            url = linkResolver.getPlayUrl(realUrl);
        }
        return url;
    }

    private boolean isLetvUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.contains("letv.com") || url.contains("letv.cn") || url
                        .contains("video123456.com"));
    }

    /**
     * The header map holds only User-Agent. Playback starts at 0, and playStream seeks afterwards.
     * Nothing happens without playView.
     */
    protected void playWithUserAgent(String url, String userAgent) {
        if (playView != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("User-Agent", userAgent);
            playView.playUri(Uri.parse(url), map, 0);
        }
    }

    @Override
    protected void playUrl(String url) {
        if (playView != null) {
            playView.playPath(url, 0);
        }
    }

    @Override
    protected void isPagedActivity() {
        super.isPagedActivity();
        linkResolver = LinkResolver.getInstance();
        vodPrefs = new PrefStore(this, "VOD_XML");
    }

    @Override
    protected void onPlayError() {
        if (playStreams.length < 1) {
            ToastUtil.showToast(this, R.string.load_failed);
            Logger.error("VodPlayActivity", "mPlayStream.length < 1");
            finish();
        } else {
            ToastUtil
                    .showToast(this, R.string.toast_change_stream);
            // Cycles through the streams. With 3 streams, an index of 2 becomes 3 and wraps to 0,
            // so errors try 1, 2, 0, 1 and so on.
            streamIndex++;
            if (streamIndex < 0 || streamIndex >= playStreams.length) {
                streamIndex = 0;
            }
            // The position is read before switching so the next stream resumes where the failed
            // one stopped. An empty entry is skipped without playing, but the index stays
            // advanced, so the next error tries the entry after it.
            lastPosition = getCurrentPosition();
            String url = playStreams[streamIndex];
            if (!TextUtils.isEmpty(url)) {
                playStream(url, lastPosition);
            }
        }
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onNetworkDisconnected() {
        ToastUtil.showToastWithIcon(this, R.string.toast_no_network,
                R.drawable.ic_negative);
    }

    @Override
    protected void onStartShow() {
        super.onStartShow();
        // A new receiver is made on each show, so every onStartShow needs a matching onStopHide to
        // unregister it.
        networkReceiver = new NetworkConnectionReceiver();
        networkReceiver.setListener(this);
        registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStopHide() {
        super.onStopHide();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onHomePressed() {
        super.onHomePressed();
        // Saves lastPosition as it stands. Unlike a confirmed back press, this does not refresh it
        // from getCurrentPosition first.
        updateSecondaryProgress();
    }

    @Override
    public void onBackPressed() {
        Logger.info("VodPlayActivity", "onBackPressed");
        // Two presses are needed to exit. A press at 0 ms shows the toast, and a press at 1500 ms
        // exits. A press at 2500 ms would only show the toast again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast(this, R.string.toast_exit_vod_comfirm);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The position is read before releasePlay so the saved progress reflects where
            // playback actually stopped.
            lastPosition = getCurrentPosition();
            updateSecondaryProgress();
            super.onBackPressed();
            releasePlay();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.warn("VodPlayActivity", "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        playName = intent.getStringExtra("NAME");
        webUrl = intent.getStringExtra("WEB_URL");
        playStreams = intent.getStringArrayExtra("PLAY_STREAM");
        Logger.info("VodPlayActivity", "model.name=" + playName
                + ",model.webUrl=" + webUrl);
        // A null or empty stream array ends the screen before anything is played.
        if (playStreams == null || playStreams.length < 1) {
            ToastUtil.showToast(this, R.string.load_failed);
            Logger.error("VodPlayActivity", "playStream is null");
            finish();
        } else {
            Logger.info("VodPlayActivity", "model.playStream.length="
                    + playStreams.length);
            playFirstStream(playStreams[0]);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String lastName = vodPrefs.getString("LAST_NAME");
        // Resumes only when the stored title equals this title, so progress saved for a different
        // video is ignored.
        if (!TextUtils.isEmpty(lastName) && lastName.equals(playName)) {
            lastPosition = vodPrefs.getInt("LAST_PLAY_PROGRESS", 0);
            seekPlayer(playView, lastPosition);
        }
    }
}

package com.belviza.tvlive2.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belviza.base.log.LogUtil;
import com.belviza.base.util.SharedPrefsHelper;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.listener.NetworkStateListener;
import com.belviza.tvlive2.player.LinkResolver;
import com.belviza.tvlive2.receiver.NetworkConnectionReceiver;
import com.belviza.tvlive2.utils.FocusHelper;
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
    private SharedPrefsHelper vodPrefs;
    private long lastBackPressTime = 0;

    private void playStream(String url, int position) {
        LogUtil.info("VodPlayActivity", "trying to play stream=" + url);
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
            currentUrl = url;
            resumePlay();
            if (playView != null) {
                seekPlayer(playView, position);
            }
        }
    }

    private void updateSecondaryProgress() {
        vodPrefs.putString("LAST_NAME", playName);
        vodPrefs.putInt("LAST_PLAY_PROGRESS", lastPosition);
        LogUtil.info("VodPlayActivity", "mName=" + playName + ",mLastPosition=" + lastPosition);
    }

    private void playFirstStream(String url) {
        playStream(url, 0);
    }

    private String resolveUrl(String url) {
        if (isLetvUrl(url)) {
            String realUrl = linkResolver.toLinkShellUrl(url);
            LogUtil.info("VodPlayActivity", "Leso linkshell url : " + realUrl);
            url = linkResolver.getPlayUrl(realUrl);
        }
        return url;
    }

    private boolean isLetvUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.contains("letv.com") || url.contains("letv.cn") || url
                        .contains("video123456.com"));
    }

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
        vodPrefs = new SharedPrefsHelper(this, "VOD_XML");
    }

    @Override
    protected void applyDefaultRatio() {
        if (playStreams.length < 1) {
            FocusHelper.showToast(this, R.string.load_failed);
            LogUtil.error("VodPlayActivity", "mPlayStream.length < 1");
            finish();
        } else {
            FocusHelper
                    .showToast(this, R.string.toast_change_stream);
            streamIndex++;
            if (streamIndex < 0 || streamIndex >= playStreams.length) {
                streamIndex = 0;
            }
            lastPosition = getCurrentPosition();
            String url = playStreams[streamIndex];
            if (!TextUtils.isEmpty(url)) {
                playStream(url, lastPosition);
            }
        }
    }

    @Override
    public void checkPlaybackStall() {

    }

    @Override
    public void scheduleHideController() {
        FocusHelper.showToastWithIcon(this, R.string.toast_no_network,
                R.drawable.ic_negative);
    }

    @Override
    protected void onStartShow() {
        super.onStartShow();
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
        updateSecondaryProgress();
    }

    @Override
    public void onBackPressed() {
        LogUtil.info("VodPlayActivity", "onBackPressed");
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            FocusHelper.showToast(this, R.string.toast_exit_vod_comfirm);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            lastPosition = getCurrentPosition();
            updateSecondaryProgress();
            super.onBackPressed();
            onBackPressed2();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.warn("VodPlayActivity", "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        playName = intent.getStringExtra("NAME");
        webUrl = intent.getStringExtra("WEB_URL");
        playStreams = intent.getStringArrayExtra("PLAY_STREAM");
        LogUtil.info("VodPlayActivity", "model.name=" + playName
                + ",model.webUrl=" + webUrl);
        if (playStreams == null) {
            FocusHelper.showToast(this, R.string.load_failed);
            LogUtil.error("VodPlayActivity", "playStream is null");
            finish();
        } else {
            LogUtil.info("VodPlayActivity", "model.playStream.length="
                    + playStreams.length);
            playFirstStream(playStreams[0]);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String lastName = vodPrefs.getString("LAST_NAME");
        if (!TextUtils.isEmpty(lastName) && lastName.equals(playName)) {
            lastPosition = vodPrefs.getInt("LAST_PLAY_PROGRESS", 0);
            seekPlayer(playView, lastPosition);
        }
    }
}

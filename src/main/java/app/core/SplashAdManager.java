/*
 * Chooses, renders and caches splash ads for a container view. setAds stores a list and calls
 * showAd. showAd picks an ad whose time window covers the server time, whose key is already in
 * startAdKeys and which has not yet been shown in the current rotation, then renders it on the
 * main thread as a cached video or a picture. Ad keys are the decimal string of each
 * SplashAdInfo's hashCode, and both key sets are written to the DOWNLOAD_START_AD preferences.
 * downloadAd hands video and picture downloads to background tasks, while readCache and writeCache
 * keep a single text file in the app files directory.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.Drainage;
import com.ralredor.tvcore.ad.model.SplashAdInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SplashAdManager {

    private final static String TAG = "SplashAdManager";
    public Context context;
    public FrameLayout container;
    public Activity activity;
    public List<SplashAdInfo> ads;
    public List<SplashAdInfo> pendingAds;
    public PrefStore preference;
    private static final String DOWNLOAD_START_AD = "DOWNLOAD_START_AD";
    private static final String START_AD_KEY = "START_AD_KEY";
    private static final String SHOW_AD_KEY = "SHOW_AD_KEY";
    private static final String LAST_AD_TIME = "LAST_AD_TIME";
    /**
     * Keys added through recordShownAd. An ad is showable only when its key is here, and setAds
     * drops the keys of expired ads.
     */
    public Set<String> startAdKeys;
    /**
     * Keys already displayed in the current rotation. The set is cleared when the last display was
     * not today, or when every showable ad has been shown.
     */
    public Set<String> showAdKeys;
    /**
     * Index of the last ad returned by nextAdToShow; -1 makes the next scan start at 0.
     */
    public int currentIndex = -1;
    public List<Drainage> drainages;
    public boolean adsLoaded;
    public SplashAdLoader splashAdView;
    public VideoPlayer videoPlayer;
    public CountDownTimer countdownTimer;
    public AdEventCallback adCallback;
    public SplashEventCallback eventCallback;
    public List<Drainage> drainageBackup;
    public TextView skipText;

    public SplashAdManager(Context context) {
        this.context = context;
        preference = new PrefStore(context, DOWNLOAD_START_AD, Activity.MODE_PRIVATE);
    }

    /**
     * Static helper that takes the manager explicitly. Each new key rewrites the whole set into
     * START_AD_KEY, and a key that is already present causes no write.
     */
    public static void recordShownAd(SplashAdManager manager, SplashAdInfo adInfo) {
        if (manager.startAdKeys == null) {
            manager.startAdKeys = new HashSet<>();
        }
        String key = String.valueOf(adInfo.hashCode());
        if (!manager.startAdKeys.contains(key)) {
            manager.startAdKeys.add(key);
            manager.preference.editor.putStringSet(START_AD_KEY, manager.startAdKeys).apply();
        }
    }

    public String getCacheFilePath() {
        // The same fixed path is used by readCache and writeCache.
        return context.getFilesDir().toString() + File.separator + "launcher_ad.data";
    }

    public final SplashAdInfo findShowableAd(List<SplashAdInfo> showAds) {
        for (int i = 0; i < showAds.size(); i++) {
            SplashAdInfo tmp = showAds.get(i);
            if (tmp == null) {
                continue;
            }
            // Server time is read per candidate and the window is half-open. With start 1000 and
            // end 2000 an ad qualifies at 1000 and 1999 but not at 2000, and an end not after the
            // start never matches.
            long currentTime = AppConfigManager.instance.getServerTimeMillis();
            if (tmp.getEndTime() > tmp.getStartTime() && currentTime >= tmp.getStartTime() && currentTime < tmp.getEndTime()) {
                String key = String.valueOf(tmp.hashCode());
                // startAdKeys must be non-null here; showAd only calls this after checking that it
                // is non-empty.
                if (startAdKeys.contains(key)) {
                    boolean showed = showAdKeys != null && showAdKeys.contains(key);
                    if (!showed) {
                        return tmp;
                    }
                }
            }
        }
        return null;
    }

    public final SplashAdInfo nextAdToShow() {
        if (ads == null || ads.size() <= 0) {
            return null;
        }
        Log.d(TAG, StringUtils2.newBuilder("current index :").append(currentIndex).toString());
        SplashAdInfo findAdInfo = null;
        Log.d(TAG, StringUtils2.newBuilder("new ad size :").append(ads.size()).toString());
        // The scan resumes after the last returned index, so repeated calls walk forward through
        // the list. When nothing matches, currentIndex stays put and null is returned.
        for (int i = currentIndex + 1; i < ads.size(); i++) {
            findAdInfo = ads.get(i);
            if (findAdInfo == null || !findAdInfo.isValidEndTime()) {
                findAdInfo = null;
                continue;
            }
            // 跳过已记录的广告
            if (startAdKeys != null && startAdKeys.contains(String.valueOf(findAdInfo.hashCode()))) {
                findAdInfo = null;
                continue;
            }
            currentIndex = i;
            break;
        }
        return findAdInfo;
    }

    public final String readCache() {
        File cacheFile = new File(getCacheFilePath());
        // A missing file gives null, while a read error gives an empty string.
        if (!cacheFile.exists()) {
            return null;
        }
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new FileReader(cacheFile);
            bufferedReader = new BufferedReader(reader);
            StringBuilder cache = new StringBuilder();
            String tmp;
            // Lines are joined without separators, so a file holding "a" and "b" on two lines
            // reads back as "ab".
            while ((tmp = bufferedReader.readLine()) != null) {
                cache.append(tmp);
            }
            return cache.toString();
        } catch (Exception e) {
            // 缓存读取异常
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return "";
    }

    public void markAdShown(String key) {
        // Each call rewrites SHOW_AD_KEY with the whole set; a duplicate key leaves the set
        // unchanged but still triggers the write.
        if (showAdKeys == null) {
            showAdKeys = new HashSet<>();
        }
        showAdKeys.add(key);
        preference.editor.putStringSet(SHOW_AD_KEY, showAdKeys).apply();
    }

    public void writeCache(String content) {
        FileWriter writer = null;
        BufferedWriter bufferedWriter = null;
        try {
            File cacheFile = null;
            cacheFile = new File(getCacheFilePath());
            ElinkLogger.debug(TAG, "Cache file path : " + cacheFile.getAbsolutePath());
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            // FileWriter without append replaces the whole file. Any failure is swallowed, so the
            // caller gets no signal.
            writer = new FileWriter(cacheFile);
            bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(writer);
        }
    }

    public void setAds(List<SplashAdInfo> s) {
        this.pendingAds = s;
        this.adsLoaded = true;
        // showAd runs before the pruning below, so it still sees the keys of expired ads;
        // findShowableAd's own time check keeps those from being chosen.
        showAd();
        // 清除无效的启动广告KEY
        if (pendingAds != null && pendingAds.size() > 0 && startAdKeys != null && startAdKeys.size() > 0) {
            for (SplashAdInfo pendingAd : pendingAds) {
                // Example: an ad with start 100 and end 100, or one whose end is at or before the
                // current server time, loses its key here.
                long currentTime = AppConfigManager.instance.getServerTimeMillis();
                //判断广告播放时间
                if (pendingAd.getEndTime() <= pendingAd.getStartTime() || currentTime >= pendingAd.getEndTime()) {
                    // 当前时间大于开始时间并且小于结束时间的广告才显示出来
                    if (startAdKeys != null) {
                        String key = String.valueOf(pendingAd.hashCode());
                        startAdKeys.remove(key);
                    }
                }
            }
            if (startAdKeys != null) {
                // 存储有效的启动广告Key, 清除过期的广告
                preference.editor.putStringSet(START_AD_KEY, startAdKeys).apply();
            }
        }
    }

    public final void showAd() {
        // Without a container nothing is drawn and onError is not reported either.
        if (container == null) {
            return;
        }
        SplashAdInfo splashAdInfo = null;
        Log.i(TAG, "pre Ad:" + pendingAds);
        if (pendingAds != null && pendingAds.size() > 0) {
            if (startAdKeys == null || startAdKeys.size() <= 0) {
                Log.i(TAG, "No ad picture list");
            } else {
                //判断最后显示的广告是否是当天的
                long lastShowTime = preference.preferences.getLong(LAST_AD_TIME, 0);
                // A new day resets the rotation, so every ad inside its window becomes showable
                // again.
                boolean isToday = StringUtils.isToday(lastShowTime);
                if (!isToday && showAdKeys != null) {
                    showAdKeys.clear();
                }
                splashAdInfo = findShowableAd(pendingAds);
                if (splashAdInfo == null) {
                    // 当天可播放的视频列表为空，清空视频列表，重新找可播放的视频
                    if (showAdKeys != null) {
                        showAdKeys.clear();
                    }
                    // 再找一次可用的开屏广告
                    splashAdInfo = findShowableAd(pendingAds);
                    Log.d(TAG, "find splash ad");
                }
            }
        } else {
            Log.i(TAG, "No ad picture list");
        }
        ElinkLogger.error(TAG, "splashAdInfo:" + splashAdInfo);
        final SplashAdInfo shownInfo = splashAdInfo;
        if (splashAdInfo != null) {
            // The cast assumes the callback is a DefaultSplashEventCallback. It removes message 1
            // from that host's handler before the ad is shown.
            if (eventCallback != null) {
                ((DefaultSplashEventCallback) eventCallback).host.handler.removeMessages(1);
            }
            if (preference != null) {
                // LAST_AD_TIME is written at selection time using server time, and the next showAd
                // compares it with today.
                preference.editor.putLong(LAST_AD_TIME, AppConfigManager.instance.getServerTimeMillis()).apply();
            }
            // View work is posted to the main looper. The container is checked again inside
            // because it may be cleared before the runnable runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (container == null) {
                        return;
                    }
                    // Removing all views also detaches a reused surfaceView, which is why the
                    // player setup below re-adds it when its parent is null.
                    container.removeAllViews();
                    if (shownInfo.isVideo()) {
                        // 播放视频广告
                        markAdShown(String.valueOf(shownInfo.hashCode()));
                        String cachePath = StringUtils.getCachedPath(context, shownInfo.getVideoUrl());
                        // If the cached path is empty, neither playback nor onError happens.
                        if (!TextUtils.isEmpty(cachePath)) {
                            File cacheFile = new File(cachePath);
                            if (cacheFile.exists()) {
                                container.setFocusable(true);
                                container.setClickable(true);
                                // The VideoPlayer and its IjkMediaPlayer are created once and
                                // reused. The VideoPlayer itself receives the prepared, completion
                                // and error callbacks.
                                if (videoPlayer == null) {
                                    videoPlayer = new VideoPlayer(context, container);
                                }
                                VideoPlayer player = videoPlayer;
                                player.splashAdItem = new SplashAdHolder2(SplashAdManager.this, shownInfo);
                                if (player.player == null) {
                                    player.player = new IjkMediaPlayer();
                                    player.player.setOnPreparedListener(player);
                                    player.player.setOnCompletionListener(player);
                                    player.player.setOnErrorListener(player);
                                }
                                if (player.surfaceView == null) {
                                    player.surfaceView = new SurfaceView(player.context);
                                    player.container.removeAllViews();
                                    ViewGroup.LayoutParams surfaceParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    player.surfaceView.setZOrderOnTop(true);
                                    player.surfaceView.setZOrderMediaOverlay(true);
                                    player.container.addView(player.surfaceView, surfaceParams);
                                } else if (player.surfaceView.getParent() == null) {
                                    player.container.addView(player.surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                                player.surfaceView.setVisibility(View.VISIBLE);
                                // The VideoPlayer also receives surface holder callbacks, and
                                // addCallback runs on every show.
                                player.surfaceView.getHolder().addCallback(player);
                                videoPlayer.currentUrl = cacheFile.getAbsolutePath();
                                videoPlayer.oneShot = true;
                                skipText = new TextView(context);
                                String tipStr = "";
                                try {
                                    // The hint ends with the view time in whole seconds, so 5000
                                    // ms appends 5. The font tag is rendered by Html.fromHtml
                                    // below.
                                    tipStr += "按 <font color='#f7b500'>【返回键】  </font>关闭广告" + shownInfo.getViewTime() / 1000;
                                } catch (Exception ex) {
                                }
                                if (!TextUtils.isEmpty(tipStr)) {
                                    skipText.setTextColor(context.getResources().getColor(R.color.white));
                                    // Sizes and margins pass through ScreenScaler.scaleWidth, and
                                    // the hint sits in the top right corner.
                                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(32));
                                    skipText.setText(Html.fromHtml(tipStr));
                                    skipText.setGravity(Gravity.CENTER);
                                    skipText.setPadding(ScreenScaler.getInstance().scaleWidth(40), ScreenScaler.getInstance().scaleWidth(10), ScreenScaler.getInstance().scaleWidth(40), ScreenScaler.getInstance().scaleWidth(10));
                                    skipText.setBackgroundResource(R.drawable.bg_black_57);
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                                    layoutParams.topMargin = ScreenScaler.getInstance().scaleWidth(20);
                                    layoutParams.rightMargin = ScreenScaler.getInstance().scaleWidth(40);
                                    container.addView(skipText, layoutParams);
                                }
                                // Key handling for this ad goes through KeyListener, which
                                // receives the manager and the ad.
                                container.setOnKeyListener(new KeyListener(SplashAdManager.this, shownInfo));
                            } else {
                                // A cached path that does not point to an existing file reports
                                // onError with a null first argument.
                                if (eventCallback != null) {
                                    eventCallback.onError(null, "无广告");
                                }
                            }
                        }
                    } else {
                        // 当前广告为图片
                        markAdShown(String.valueOf(shownInfo.hashCode()));
                        // Picture ads are drawn by SplashAdLoader from the ad_splash layout inside
                        // the activity, and their events go to the same eventCallback.
                        splashAdView = new SplashAdLoader(activity, R.layout.ad_splash, container);
                        splashAdView.eventCallback = eventCallback;
                        splashAdView.show(shownInfo);
                    }
                }
            });
        } else {
            // Having no showable ad, including an empty or null pending list, ends in onError.
            if (eventCallback != null) {
                eventCallback.onError(null, "无广告");
            }
        }
    }

    // 下载广告
    public final void downloadAd(final SplashAdInfo ad) {
        if (ad == null) {
            Log.d(TAG, "no need download");
            return;
        }
        Log.d(TAG, StringUtils2.newBuilder("download splash ad :").append(ad.toString()).toString());
        // Only an ad flagged as video or picture with a non-empty URL starts a download; anything
        // else returns without work.
        if (ad.isVideo()) {// 下载视频
            if (!TextUtils.isEmpty(ad.getVideoUrl())) {
                new SplashVideoLoader(this, ad).execute();
            }
        } else if (ad.isPic()) { // 下载图片广告
            if (!TextUtils.isEmpty(ad.getPicUrl())) {
                new PicDownloadTask(this, ad).execute();
            }
        }
    }


}

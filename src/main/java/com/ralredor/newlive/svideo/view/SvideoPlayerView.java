/*
 * Hosts a pager of short videos over a shared media player. It fills the list from the hosting
 * live screen, prefetches more pages from the server as the viewer nears the end, and plays
 * whichever page settles. It turns remote keys into page moves or a jump to a linked channel, and
 * reports play time and viewed ids. Shared state runs through these steps: pageId and globalId
 * form the paging cursor, requesting allows one fetch at a time, startTime drives duration reports
 * and currentVideo feeds every report. Visibility must be set before anything plays, because
 * playItem does nothing while the view is hidden.
 */
package com.ralredor.newlive.svideo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralredor.analytics.Moneyball;
import com.ralredor.newlive.entity.SVideoMoreEntity;
import com.ralredor.newlive.entity.SvideoConfigData;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.AdJump.SVideoData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.ui.MarqueeTextView;
import com.belviza.tvlive2.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import common.AppExecutors;
import shared.AppSettings;
import common.EventReporter;
import common.HttpHelper;
import common.JsonHelper;
import common.MediaPlayerManager;
import core.MemberManager;
import shared.PlayerController;
import shared.PlayerView;
import common.PrefsHelper;
import core.RemoteConfigManager;
import common.SVideoPageTransformer;
import common.SVideoPagerAdapter;
import common.SvideoScroller;
import common.ServerConfig;
import support.ServiceManager;
import common.TimeFormatter;
import shared.TimeManager;
import common.ToastUtil;
import common.UrlSigner;
import core.UserManager;

/* 短视频播放视图 */
public class SvideoPlayerView extends RelativeLayout {

    public ViewPager viewPager;
    public SVideoPagerAdapter adapter;
    public FrameLayout playContainer;
    public TextView playTime;
    public View playPause;
    public MarqueeTextView playTitle;
    public SvideoLoadingView loadingView;

    /**
     * True while the pager is dragging or settling; handleKeyEvent ignores left and right presses
     * until it is false again.
     */
    public boolean scrolling = false;
    /**
     * Set to null once a list of exactly one video has switched the transformer on, so later
     * one-item lists skip that step.
     */
    public SVideoPageTransformer pageTransformer = null;

    /* 有效播放数据上报相关状态 */
    public long startTime = 0;
    /**
     * The video last opened by playItem; both duration reports and saveExitProgress read its id
     * and title.
     */
    public AdJump.SVideoData currentVideo = null;
    /**
     * Cleared at the start of every playItem and rebuilt in onPrepared; while it is valid, the OK
     * key jumps to its channel and updateHint shows its prompt.
     */
    public SvideoConfigData.SvideoConfig config = null;
    /**
     * Together with effectiveVideoId, holds the last reported video and second so a second report
     * of the same point is skipped.
     */
    public int effectiveSeconds = 0;

    public String taskName;

    /**
     * Becomes true once completedCount reaches 8; from then on a finished video replays instead of
     * advancing, until resetPlaybackState clears both fields.
     */
    public boolean autoSwitchNext = false;
    public int completedCount = 0;

    /**
     * Ids of videos that reached the prepared state, sent in batches of 10 by flushPendingIds.
     */
    public List<Long> pendingIds = null;
    /**
     * One guard shared by loadMoreVideos and loadMoreAndPlay, so only one more-videos request is
     * in flight from either method.
     */
    public final AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Paging cursor sent with each more-videos request and replaced from each response;
     * switchToNextVideo resets it to 0 and an empty id.
     */
    public int pageId = 0;
    public String globalId = "";

    public TextView rcChannelText;
    public View ctrlLayout;

    /**
     * Created lazily by getHideRunnable so that posting and cancelling always refer to the same
     * instance.
     */
    public Runnable hideRunnable = null;
    /**
     * Zero means the time label has not yet been shown in the current stretch of active playback;
     * startProgressUpdate uses it to time a 2.5 s display.
     */
    public long controlShownAt = 0;

    /**
     * Keeps the 500 ms progress loop rescheduling itself; clearing it ends the loop after the tick
     * that is already posted.
     */
    public boolean progressRunning = false;

    public SvideoPlayerView(Context context) {
        this (context, null);
    }

    public SvideoPlayerView(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public SvideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated into this view before initViews, which looks up every child
        // by id.
        LayoutInflater.from(context).inflate(R.layout.view_svideo, this, true);
        initViews();
    }

    public final void initViews() {
        // Resets the duration clock so a first exit report measures from construction.
        ensurePendingIds();
        startTime = System.currentTimeMillis();

        viewPager = (ViewPager) findViewById(R.id.svideo_viewpager);
        TextView ctrlMenu = (TextView) findViewById(R.id.svideo_ctrl_menu);
        // Unless the remote flag is the literal "true", the menu hint changes text; handleKeyEvent
        // checks the same flag to decide what OK does.
        if (!TextUtils.equals("true", RemoteConfigManager.getInstance().getString("common_document", "svideo_pause"))) {
            ctrlMenu.setText("打开频道列表");
        }
        arrowLeft = (ImageView) findViewById(R.id.svideo_arrow_left);
        arrowRight = (ImageView) findViewById(R.id.svideo_arrow_right);
        playPause = findViewById(R.id.svideo_playpause);
        loadingView = (SvideoLoadingView) findViewById(R.id.svideo_loading);
        playTitle = (MarqueeTextView) findViewById(R.id.svideo_playtitle);
        playContainer = (FrameLayout) findViewById(R.id.svideo_playcontainer);
        playTime = (TextView) findViewById(R.id.svideo_playtime);
        ctrlLayout = findViewById(R.id.svideo_ctrl_layout);
        ctrlTip = findViewById(R.id.svideo_ctrl_tip);
        rcChannelText = (TextView) findViewById(R.id.svideo_rc_channel);
        // Installs the custom scroller before the adapter is attached; if the reflection fails,
        // the stock scroller stays.
        replaceScroller(viewPager);
        // Starts empty; populateSvideoList supplies the data.
        adapter = new SVideoPagerAdapter(null);
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one built.
        viewPager.setOffscreenPageLimit(2);
        pageTransformer = new SVideoPageTransformer();
        viewPager.setPageTransformer(true, pageTransformer);
        // Leaves this listener as the only one on the pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the selection so switchToNextVideo can advance from it.
                pageIndex = position;
                if (adapter == null) {
                    arrowLeft.setVisibility(GONE);
                    arrowRight.setVisibility(GONE);
                    return;
                }
                // Arrow example: with 5 pages, position 0 hides left and shows right, position 4
                // shows left and hides right, and position 2 shows both; 0 or 1 pages hide both.
                int count = adapter.getCount();
                if (count <= 1) {
                    arrowLeft.setVisibility(GONE);
                    arrowRight.setVisibility(GONE);
                } else if (position == 0) {
                    arrowLeft.setVisibility(GONE);
                    arrowRight.setVisibility(VISIBLE);
                } else if (position >= count - 1) {
                    arrowLeft.setVisibility(VISIBLE);
                    arrowRight.setVisibility(GONE);
                } else {
                    arrowLeft.setVisibility(VISIBLE);
                    arrowRight.setVisibility(VISIBLE);
                }
                SVideoData data = adapter.getVideo(position);
                if (data == null) {
                    return;
                }
                // Any selection may prefetch, but loadMoreVideos returns early unless at most 3
                // items remain ahead.
                loadMoreVideos(data.getTagId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is idle, 1 dragging and 2 settling. Stopping on settle and playing on
                // idle means a video starts only once a page has landed, while a plain drag leaves
                // the current one running.
                scrolling = (state != 0);
                if (state == 2) {
                    stopPlayback();
                } else if (state == 0) {
                    playItem(viewPager.getCurrentItem());
                }
            }
        });

        // Runs off the main thread at construction to send any exit report left in preferences by
        // an earlier session.
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                restoreExitData();
            }
        });
    }

    public final void ensurePendingIds() {
        if (pendingIds == null) {
            pendingIds = new ArrayList<>();
        }
    }

    /**
     * Rebuilds the list from the hosting activity's channel list, when the host is a
     * LiveVideoActivity that is not finishing. With videos, it jumps to currentIndex without
     * animation, prefetches using the first item's tag and plays after a delay. With none, it
     * fetches a page and plays from its response.
     */
    public void populateSvideoList() {
        adapter.clear();
        List<SVideoData> svideoList = new ArrayList<>();
        Context context = getContext();
        if (context instanceof LiveVideoActivity) {
            LiveVideoActivity activity = (LiveVideoActivity) context;
            if (!activity.isFinishing()) {
                List<SVideoData> list = activity.getPlayerHelper().getChannelHelper().getSVideoList();
                if (list != null && !list.isEmpty()) {
                    svideoList.addAll(list);
                }
            }
        }

        if (!svideoList.isEmpty()) {
            adapter.setData(svideoList);
            viewPager.setCurrentItem(currentIndex, false);
            // Only the one-item case switches the transformer on; longer lists leave it as set in
            // initViews.
            if (svideoList.size() == 1 && pageTransformer != null) {
                pageTransformer.setEnabled(true);
                pageTransformer = null;
            }
            try {
                // A failure while starting the prefetch is printed and does not stop playback
                // below.
                loadMoreVideos(svideoList.get(0).getTagId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Playback is posted 200 ms later rather than started here, after setCurrentItem has
            // run.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playItem(currentIndex);
                }
            }, 200);
        } else {
            adapter.clear();
            currentIndex = 0;
            // currentTagId holds the tag passed to the last loadMoreVideos call, or 0 if none was
            // made.
            loadMoreAndPlay(currentTagId);
        }
    }

    /**
     * Last tag handed to loadMoreVideos; the fallback fetch in populateSvideoList reuses it.
     */
    public int currentTagId = 0;

    /**
     * Fetches the next page only near the end of the list. Example: with 10 items, position 6
     * leaves 4 ahead and returns, while position 7 leaves 3 and fetches.
     */
    public final void loadMoreVideos(final int tagId) {
        currentTagId = tagId;
        if (viewPager == null || adapter == null) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        if (adapter.getCount() - currentPosition > 3) {
            return;
        }

        // A request already in flight, from this method or loadMoreAndPlay, makes this call a
        // no-op.
        if (requesting.get()) {
            return;
        }
        requesting.set(true);

        // The request carries the paging cursor plus the neighbour, group and material ids set by
        // the live screen.
        HttpHelper.enqueue(ServerConfig.getInstance().buildMoreRequest(pageId,
                neighbourId, groupId, materialId, globalId), new HttpHelper.HttpCallback() {
            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    SVideoMoreEntity data = JsonHelper.parse(response.body().string(), SVideoMoreEntity.class);
                    SVideoMoreEntity.SVideoMoreData moreData = data.getData();
                    // The cursor advances even when the response has no list, so the next request
                    // asks for the following page.
                    pageId = data.getNextId(pageId);
                    globalId = data.getGlobalId();
                    if (moreData != null && adapter != null) {
                        moreData.setTagId(tagId);
                        List<SVideoData> videoList = moreData.getList();

                        /* 去除重复数据 */
                        List<SVideoData> existingList = adapter.getVideos();
                        if (existingList != null && !existingList.isEmpty()) {
                            for (Iterator<AdJump.SVideoData> iterator = videoList.iterator(); iterator.hasNext();) {
                                SVideoData video = iterator.next();
                                if (video == null) {
                                    continue;
                                }
                                boolean exists = false;
                                for (SVideoData existing : existingList) {
                                    if (existing != null && existing.getId() == video.getId()) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (exists) {
                                    iterator.remove();
                                }
                            }
                        }

                        if (videoList != null && !videoList.isEmpty()) {
                            // The adapter change is posted to the main thread; an empty page after
                            // removing duplicates leaves the adapter untouched.
                            AppExecutors.getInstance().postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setData(videoList);
                                    // New items lie to the right, so the right arrow is shown.
                                    arrowRight.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success or a parse error; with onFailure below, every outcome
                // releases the guard.
                requesting.set(false);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                requesting.set(false);
            }
        });
    }

    /**
     * Same fetch and duplicate filter as loadMoreVideos, but once data lands it plays
     * currentIndex. It returns without playing when another request holds the guard or enough
     * items remain ahead.
     */
    public final void loadMoreAndPlay(final int tagId) {
        if (viewPager == null || adapter == null) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        if (adapter.getCount() - currentPosition > 3) {
            return;
        }

        if (requesting.get()) {
            return;
        }
        requesting.set(true);

        HttpHelper.enqueue(ServerConfig.getInstance().buildMoreRequest(pageId,
                neighbourId, groupId, materialId, globalId), new HttpHelper.HttpCallback() {
            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    SVideoMoreEntity data = JsonHelper.parse(response.body().string(), SVideoMoreEntity.class);
                    SVideoMoreEntity.SVideoMoreData moreData = data.getData();
                    pageId = data.getNextId(pageId);
                    globalId = data.getGlobalId();
                    if (moreData != null && adapter != null) {
                        moreData.setTagId(tagId);
                        List<SVideoData> videoList = moreData.getList();

                        /* 去除重复数据 */
                        List<SVideoData> existingList = adapter.getVideos();
                        if (existingList != null && !existingList.isEmpty()) {
                            for (Iterator<AdJump.SVideoData> iterator = videoList.iterator(); iterator.hasNext();) {
                                SVideoData video = iterator.next();
                                if (video == null) {
                                    continue;
                                }
                                boolean exists = false;
                                for (SVideoData existing : existingList) {
                                    if (existing != null && existing.getId() == video.getId()) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (exists) {
                                    iterator.remove();
                                }
                            }
                        }

                        if (videoList != null && !videoList.isEmpty()) {
                            AppExecutors.getInstance().postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setData(videoList);
                                    // Used when the list started empty, so the first video plays
                                    // as soon as the page arrives.
                                    playItem(currentIndex);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requesting.set(false);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                requesting.set(false);
            }
        });
    }

    /**
     * -1 until the pager reports a selection; switchToNextVideo then moves to 0, since -1 is below
     * count - 1 for any count of 1 or more.
     */
    public int pageIndex = -1;
    /**
     * Item that populateSvideoList and loadMoreAndPlay open.
     */
    public int currentIndex;
    public String neighbourId;
    public String groupId;

    public String groupName;
    /**
     * Limits the how-to toast in switchToNextVideo to three showings for the life of the view.
     */
    public int tipShownCount = 0;

    public int materialId = 0;

    public void setNeighbourID(String id) {
        this.neighbourId = id;
    }

    public void setGroupId(String id) {
        this.groupId = id;
    }

    public void setGroupName(String name) {
        this.groupName = name;
    }

    public void setMaterialId(int id) {
        this.materialId = id;
    }

    public ImageView arrowLeft;
    public ImageView arrowRight;

    /**
     * Returns true when the key is consumed. Left and right reset the completion and report
     * counters, then move one page when no scroll is under way. The bounce plays only if a page
     * exists in that direction; setCurrentItem is still called at either end.
     */
    public boolean handleKeyEvent(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            resetPlaybackState();
            if (!scrolling) {
                int position = viewPager.getCurrentItem();
                // Example: 5 items at position 3 gives 2 > 1, so the right arrow bounces; at
                // position 4 it gives 1, so no bounce.
                if (adapter != null && adapter.getCount() - position > 1) {
                    playBounceAnimation(arrowRight);
                }
                viewPager.setCurrentItem(position + 1);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            resetPlaybackState();
            if (!scrolling) {
                int position = viewPager.getCurrentItem();
                if (adapter != null && position > 0) {
                    playBounceAnimation(arrowLeft);
                }
                viewPager.setCurrentItem(position - 1);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // OK jumps to the configured channel only when a valid config exists, the channel code
            // resolves and the activity is alive; any failure on the way falls through to the
            // pause handling below.
            if (config != null && config.isValid()) {
                try {
                    String targetCode = config.getJumpChannelCode();
                    AppSettings app = AppSettings.getInstance();
                    ChannelGroupOuterClass.Channel channel = app.getChannelByCode(targetCode);
                    Context context = getContext();
                    if (channel != null && context instanceof LiveVideoActivity &&
                            !((LiveVideoActivity) context).isFinishing()) {
                        long targetTime = 0;
                        try {
                            // The configured start time is in seconds and converted to
                            // milliseconds; a value that does not parse leaves 0, which plays the
                            // channel from now.
                            targetTime = Long.parseLong(config.getJumpProgramStartTime()) * 1000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PlayerView playerHelp = ((LiveVideoActivity) context).getPlayerHelper();
                        ChannelGroupOuterClass.ChannelGroup group = app.getGroupOf(channel);
                        // Selects the channel's group before playing so the live screen's group
                        // state matches the new channel.
                        if (group != null) {
                            playerHelp.setGroup(group);
                            playerHelp.setGroupIndex(app.getGroupIndex(group));
                        }
                        if (targetTime > 0) {
                            playerHelp.playChannelAt(channel, targetTime);
                        } else {
                            playerHelp.playChannel(channel);
                        }
                        ((LiveVideoActivity) context).hideSvideoPlayer();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With the flag on, OK only shows the pause icon when the shared player is not playing
            // and is consumed; otherwise it hides the control layout and returns false so the key
            // passes on.
            if (TextUtils.equals("true", RemoteConfigManager.getInstance().getString("common_document", "svideo_pause"))) {
                boolean playing = MediaPlayerManager.getInstance().isPlaying();
                playPause.setVisibility(playing ? GONE : VISIBLE);
                return true;
            } else {
                if (ctrlLayout.getVisibility() == View.VISIBLE) {
                    ctrlLayout.setVisibility(INVISIBLE);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return false;
    }

    /**
     * Moves pageIndex forward with wrap-around: with count 5, pageIndex 4 becomes 0 and 2 becomes
     * 3. It then clears the paging cursor and rebuilds the list from that index.
     */
    public void switchToNextVideo(int count, String taskName) {
        if (pageIndex >= count - 1) {
            this.pageIndex = 0;
        } else {
            this.pageIndex = pageIndex + 1;
        }
        this.currentIndex = pageIndex;

        this.taskName = taskName;
        this.pageId = 0;
        this.globalId = "";
        populateSvideoList();

        // The hint toast appears on the first three switches only.
        if (tipShownCount < 3) {
            ToastUtil.show(getContext(), "当前播放为短视频，试试按【左右键】切换短视频，按【上下键】可继续换台");
            tipShownCount++;
        }
    }

    public View ctrlTip;

    /**
     * Does nothing while hidden. It clears the jump config first so the previous video's prompt
     * disappears, then binds the player callbacks for this video and starts playback into the
     * container.
     */
    public final void playItem(int position) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        config = null;
        updateHint();
        final SVideoData video = adapter.getVideo(position);
        if (video == null) {
            return;
        }
        currentVideo = video;
        playTitle.setVisibility(View.VISIBLE);
        playTitle.setText("  " + video.getTitle());
        String source = video.getSource();
        // Non-blank sources are signed with an expiry 30 minutes after the server time.
        if (video.getIsBlank() == 0) {
            long time = TimeManager.getInstance().getServerTime() + 30 * 60 * 1000;
            source = UrlSigner.sign(source, time);
        }
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        playContainer.setVisibility(View.VISIBLE);
        manager.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // On completion it advances to the next page. At the last item it replays the last
                // item and fetches more. After 8 completions without a reset (the 8th, 9th and so
                // on) it replays the current page instead of advancing.
                completedCount++;
                if (viewPager != null && adapter != null) {
                    int currentPosition = viewPager.getCurrentItem();
                    int nextPosition = currentPosition + 1;
                    // Example: 6 items at position 5 gives nextPosition 6 >= 6, so the last video
                    // replays while a fetch is attempted with its tag.
                    if (nextPosition >= adapter.getCount()) {
                        stopPlayback();
                        playItem(adapter.getCount() - 1);
                        List<SVideoData> list = adapter.getVideos();
                        if (list != null && !list.isEmpty()) {
                            SVideoData last = list.get(list.size() - 1);
                            loadMoreVideos(last.getTagId());
                        }
                    } else {
                        autoSwitchNext = completedCount >= 8;
                        if (autoSwitchNext) {
                            stopPlayback();
                            playItem(viewPager.getCurrentItem());
                        } else {
                            viewPager.setCurrentItem(nextPosition);
                        }
                    }
                }
            }
        });

        manager.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The jump config exists only once the video is prepared, so OK cannot jump during
                // loading.
                config = ServiceManager.getInstance().buildConfig(video);
                updateHint();

                reportEffectPlay(video);

                startProgressUpdate();
                // Reads currentVideo rather than the captured video, so the id queued is whichever
                // video playItem opened last.
                addPendingId(currentVideo.getId());
            }
        });
        manager.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                 // Buffering shows the loader; the end of buffering or the first rendered frame
                 // hides it. Returning false leaves other handling of the event unchanged.
                 if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                     showLoading(true);
                 } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END ||
                         what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                     showLoading(false);
                 }
                return false;
            }
        });
        manager.setCover(video.getCover());
        manager.setVideoData(video);
        manager.startPlayback(playContainer, source);
        // The loader shows until the info listener sees buffering end or the first frame.
        showLoading(true);
        startProgressUpdate();
    }

    public final void showLoading(boolean show) {
        if (loadingView == null) {
            return;
        }
        if (show) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    /**
     * Reports the effective play while the player still has its position, then hides the overlays
     * and stops; it resets controlShownAt so the time label shows again on the next play.
     */
    public final void stopPlayback() {
        reportEffectivePlayback();
        progressRunning = false;
        playTitle.setVisibility(View.GONE);
        playPause.setVisibility(View.GONE);
        playTime.setVisibility(View.GONE);
        playContainer.setVisibility(View.GONE);
        MediaPlayerManager.getInstance().stop();
        controlShownAt = 0;
    }

    /**
     * Sends the JSON that saveExitProgress left in preferences under the event name
     * shortvideo_complete_play, to EventReporter and as a key-to-value map to Moneyball. The
     * stored value is cleared afterwards even if parsing fails.
     */
    public final void restoreExitData() {
        String exitData = getPrefs().getString("Key_Svideo_Exit_data", "");
        if (TextUtils.isEmpty(exitData)) {
            return;
        }
        try {
            Log.i("短视频", "退出开机 : time = " + exitData);
            JSONObject jsonObject = new JSONObject(exitData);
            EventReporter.reportJson("shortvideo_complete_play", jsonObject);

            Map<String, Object> log = new HashMap<>();
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                Object value = jsonObject.get(key);
                log.put(key, value);
            }

            Moneyball.onEvent("shortvideo_complete_play", log);
        } catch (Exception e) {
        }
        getPrefs().putString("Key_Svideo_Exit_data", "");
    }

    /**
     * Needs a position of at least 3 s: 2999 ms truncates to 2 and returns. It saves exit
     * progress, then reports unless this video and second were already reported. Example:
     * stopPlayback and releaseResources both at 42 s send a single report.
     */
    public final void reportEffectivePlayback() {
        long[] data = MediaPlayerManager.getInstance().getPositionAndDuration();
        if (data == null || data.length < 2) {
            return;
        }
        if (currentVideo == null) {
            return;
        }
        final int time = (int) (data[0] / 1000);
        if (time < 3) {
            return;
        }
        try {
            saveExitProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (effectiveVideoId == currentVideo.getId() && effectiveSeconds == time) {
            return;
        }
        Log.i("短视频", "有效播放 : time = " + time);
        String userId = MemberManager.getInstance().getUserId();
        EventReporter.report("shortvideo_effective_play", true, true,
                new EventReporter.Param("taskName", taskName),
                new EventReporter.Param("time", time),
                new EventReporter.Param("channelGroup", groupName),
                new EventReporter.Param("gid", globalId),
                new EventReporter.Param("userId", userId),
                new EventReporter.Param("shortvideoId", currentVideo.getId()),
                new EventReporter.Param("shortvideoName", currentVideo.getTitle()));
        // Remembered so an identical call is skipped; resetPlaybackState clears both values.
        effectiveVideoId = currentVideo.getId();
        effectiveSeconds = time;
    }

    public long effectiveVideoId = 0L;

    /**
     * Order matters: the effective play is read before the player stops, the exit duration is
     * reported, and then the list, hint timer and pending ids are cleared.
     */
    public void releaseResources() {
        reportEffectivePlayback();
        MediaPlayerManager.getInstance().stop();
        progressRunning = false;
        reportExitPlayback();
        if (playPause != null) {
            playPause.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.hide();
        }
        if (adapter != null) {
            adapter.clear();
        }
        // Removing before nulling cancels the posted instance; getHideRunnable makes a fresh one
        // next time.
        AppExecutors.getInstance().handler().removeCallbacks(getHideRunnable());
        hideRunnable = null;

        flushPendingIds();
        resetPlaybackState();
    }

    /**
     * Reports time since startTime and moves startTime to now, so the next report counts only
     * later time. Only spans between 0 and one day are sent: 90500 ms becomes 90 s. The saved exit
     * data is cleared whether or not anything is sent.
     */
    public final void reportExitPlayback() {
        if (currentVideo != null && getVisibility() == View.VISIBLE) {
            /* 只上报一天以内的播放时长 */
            long nowTime = System.currentTimeMillis();
            long time = nowTime - startTime;
            startTime = nowTime;
            if (time < 86400000 && time > 0) {
                time /= 1000;
                Log.i("短视频", "退出播放 : time = " + time);
                EventReporter.report("shortvideo_complete_play", true, true,
                        new EventReporter.Param("taskName", taskName),
                        new EventReporter.Param("time", time),
                        new EventReporter.Param("gid", globalId),
                        new EventReporter.Param("channelGroup", groupName),
                        new EventReporter.Param("userId", MemberManager.getInstance().getUserId()),
                        new EventReporter.Param("shortvideoId", currentVideo.getId()),
                        new EventReporter.Param("shortvideoName", currentVideo.getTitle()),
                        new EventReporter.Param("timeNew", time));
            }
        }
         getPrefs().putString("Key_Svideo_Exit_data", "");
    }

    /**
     * The 10th queued id triggers a flush, so batches hold 10 ids.
     */
    public final void addPendingId(long id) {
        ensurePendingIds();
        pendingIds.add(id);
        if (pendingIds.size() >= 10) {
            flushPendingIds();
        }
    }

    /**
     * Sends queued ids with the user id, or an empty one when logged out, and clears the list once
     * the request is queued. An exception while building the request keeps the ids for the next
     * flush.
     */
    public final synchronized void flushPendingIds() {
        ensurePendingIds();
        try {
            if (pendingIds.isEmpty()) {
                return;
            }
            String userId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUserId() : "";
            HttpHelper.enqueue(ServerConfig.getInstance().buildReportRequest(userId, pendingIds, globalId), null);
            pendingIds.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks to 0.8333 scale and 0.6 alpha and back over 300 ms, with all three animations
     * running together.
     */
    public final void playBounceAnimation(View view) {
        view.clearAnimation();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat( view, "ScaleX", 1f, 0.8333f, 1f );
        ObjectAnimator animatorY = ObjectAnimator.ofFloat( view, "ScaleY", 1f, 0.8333f, 1f );
        ObjectAnimator animatorA = ObjectAnimator.ofFloat( view, "alpha", 1f, 0.6f, 1f );
        animatorX.setDuration(300);
        animatorY.setDuration(300);
        animatorA.setDuration(300);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animatorX).with(animatorY).with(animatorA);
        animSet.start();
    }

    /* 通过反射替换 ViewPager 的滚动器 */
    public final void replaceScroller(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new SvideoScroller(viewPager.getContext(), new AccelerateInterpolator()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent once per prepared video, and unlike reportEffectivePlayback it carries the video's
     * tags.
     */
    public final void reportEffectPlay(final SVideoData data) {
        if (data == null){
            return;
        }
        EventReporter.report("shortvideo_effectiveplay", true, true,
                new EventReporter.Param("taskName", taskName),
                new EventReporter.Param("gid", globalId),
                new EventReporter.Param("tags", data.getTagStr()),
                new EventReporter.Param("shortvideoId", data.getId()),
                new EventReporter.Param("shortvideoName", data.getTitle()));
    }

    /**
     * updateHint cancels and reposts this same instance, so only one hide is ever pending; running
     * it clears the config, which ends the OK jump and restores the default tips.
     */
    public final Runnable getHideRunnable() {
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    if (config != null) {
                        config = null;
                    }
                    updateHint();
                }
            };
        }
        return hideRunnable;
    }

    /**
     * For under 500000 ms (500 s) since startTime, it stores a JSON report for restoreExitData to
     * send at the next start; 120000 ms is saved as 120 s. Longer spans are reported at once
     * through reportExitPlayback, which also restarts the clock. currentVideo must not be null.
     */
    public final void saveExitProgress() throws JSONException {
        long time = (System.currentTimeMillis() - startTime);
        if (time < 500000L) {
            time /= 1000;
            JSONObject json = new JSONObject();
            json.put("taskName", taskName);
            json.put("time", time);
            json.put("gid", globalId);
            json.put("channelGroup", groupName);
            json.put("userId", MemberManager.getInstance().getUserId());
            json.put("shortvideoId", currentVideo.getId());
            json.put("shortvideoName", currentVideo.getTitle());
            getPrefs().putString("Key_Svideo_Exit_data", json.toString());
            Log.i("短视频", "退出保存 : time = " + time);
        } else {
            Log.i("短视频", "退出播放 : 达到阈值触发上报");
            reportExitPlayback();
        }
    }

    public PrefsHelper prefs = null;

    /**
     * Created on first use with the view's context and reused afterwards.
     */
    public PrefsHelper getPrefs() {
        if (prefs == null) {
            prefs = new PrefsHelper(getContext());
        }
        return prefs;
    }

    /**
     * Clearing the last reported video and second lets the next effective-play report through even
     * for the same point.
     */
    public final void resetPlaybackState() {
        completedCount = 0;
        autoSwitchNext = false;
        effectiveVideoId = 0L;
        effectiveSeconds = 0;
    }

    /**
     * Cancels any pending hide first. With a valid config it swaps the title and tip for the jump
     * prompt and schedules the hide after pTime seconds. Otherwise it restores the default tip and
     * title.
     */
    public final void updateHint() {
        AppExecutors.getInstance().handler().removeCallbacks(getHideRunnable());
        if (config != null && config.isValid()) {
            ctrlTip.setVisibility(GONE);
            playTitle.setVisibility(GONE);
            String text = config.getPWord() + "，按【OK键】跳转";
            SpannableString span = new SpannableString(text);
            // The suffix ends with the nine characters of the bracketed key label and two after
            // it, so length - 7 to length - 2 colours exactly the bracketed OK-key label.
            int highlightStart = text.length() - 7;
            int highlightEnd = text.length() - 2;
            span.setSpan(new ForegroundColorSpan(0xFFFFBB1D), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rcChannelText.setText(span);
            rcChannelText.setVisibility(VISIBLE);
            // pTime is in seconds; 0 posts the hide for immediate running.
            long delay = config.getPTime() * 1000L;
            AppExecutors.getInstance().handler().postDelayed(getHideRunnable(), delay);
        } else {
            ctrlTip.setVisibility(VISIBLE);
            rcChannelText.setVisibility(GONE);
            playTitle.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Showing the view restarts the duration clock so hidden time is not counted.
        if (visibility == View.VISIBLE) {
            startTime = System.currentTimeMillis();
        }
        controlShownAt = 0;
    }

    /**
     * Posts a tick every 500 ms while progressRunning holds. Once position or duration reaches
     * 1000 ms, it writes "position/duration" with the position part in white. While playing, the
     * label shows for 2.5 s and then hides; while not active it stays shown.
     */
    public final void startProgressUpdate() {
        progressRunning = true;
        playContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                long[] data = MediaPlayerManager.getInstance().getPositionAndDuration();
                // Before the player reports a second of either value, the label is made invisible
                // and the loop keeps polling.
                if (data != null && data.length >= 2 && (data[0] >= 1000 || data[1] >= 1000)) {
                    if (playTime != null) {
                        boolean active = MediaPlayerManager.getInstance().isPlaybackActive();
                        long time = System.currentTimeMillis();
                        if (active) {
                            if (controlShownAt == 0) {
                                controlShownAt = time;
                                if (playTime.getVisibility() != VISIBLE) {
                                    playTime.setVisibility(VISIBLE);
                                }
                            } else if (time - controlShownAt >= 2500) {
                                if (playTime.getVisibility() == VISIBLE) {
                                    playTime.setVisibility(GONE);
                                }
                            }
                        } else {
                            controlShownAt = 0;
                            if (playTime.getVisibility() != View.VISIBLE) {
                                playTime.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Values are converted from milliseconds to whole seconds before formatting:
                    // 65000 and 180000 become 65 and 180.
                    String pos = TimeFormatter.format(data[0] / 1000);
                    String dur = TimeFormatter.format(data[1] / 1000);
                    String info = String.format("%s/%s", pos, dur);
                    SpannableString text = new SpannableString(info);
                    text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, pos.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    playTime.setText(text);
                    if (progressRunning) {
                        startProgressUpdate();
                    }
                } else {
                    playTime.setVisibility(View.INVISIBLE);
                    if (progressRunning) {
                        startProgressUpdate();
                    }
                }
            }
        }, 500);
    }

    public void showControlLayout() {
        if (ctrlLayout != null && ctrlLayout.getVisibility() != VISIBLE) {
            ctrlLayout.setVisibility(VISIBLE);
        }
    }

    /* ---- the forms in which the live screen drives this view ---- */

    /**
     * Shows the player on the short video handed over (the first of the channel's list, whose
     * source the flow names) and plays the channel's list from it.
     */
    public void play(SVideoData data, String source) {
        // Visibility must be set first, because playItem returns at once while the view is not
        // visible.
        setVisibility(View.VISIBLE);
        currentIndex = 0;
        populateSvideoList();
    }

    public void refresh() {
        // A hidden view is not rebuilt, which also avoids starting a fetch for it.
        if (getVisibility() == View.VISIBLE) {
            populateSvideoList();
        }
    }

    public void stopPlay() {
        // Same stop path as stop(), including the effective-play report.
        stopPlayback();
    }

    public void stop() {
        // Same stop path as stopPlay(), including the effective-play report.
        stopPlayback();
    }
}

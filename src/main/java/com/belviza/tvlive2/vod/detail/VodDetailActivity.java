/*
 * Detail screen for the video named by the intent extra "video_id". onCreate inflates the layout,
 * initViews wires the views and the play button's keys, and bindData either shows the no-data
 * image or posts the detail request. On success the response is stored in detailData.
 * updateLastPlayRecord then picks playVid and copies resume positions from play records, and
 * refreshView fills the views. switchFragment then shows either the recommend page (index 1) or
 * the episode page (index 0), and focus moves to the play button. onResume repeats the record
 * lookup and refreshes the visible fragment, and the play button starts VodVideoActivity with the
 * video list and playVid.
 */
package com.belviza.tvlive2.vod.detail;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belviza.base.http.RequestCallback;
import com.belviza.base.log.Logger;
import com.letv.core.scaleview.ScaleManager;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.common.net.HttpRequest;
import com.belviza.tvlive2.activity.BaseActivity;
import com.belviza.tvlive2.widget.TvLiveProgressBar;
import com.belviza.tvlive2.common.utils.ViewAnimUtils;
import com.belviza.tvlive2.vod.VodUrls;
import com.belviza.tvlive2.vod.detail.fragment.BaseDetailFragment;
import com.belviza.tvlive2.vod.detail.fragment.DetailFragmentManager;
import com.belviza.tvlive2.vod.detail.fragment.EpisodeFragment;
import com.belviza.tvlive2.vod.detail.fragment.RecommendFragment;
import com.belviza.tvlive2.vod.entity.VodDetailData;
import com.belviza.tvlive2.vod.entity.VodVideoInfo;
import com.belviza.tvlive2.vod.play.VodVideoActivity;
import com.belviza.tvlive2.vod.play.record.PlayRecord;
import com.belviza.tvlive2.vod.play.record.PlayRecordDao;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VodDetailActivity extends BaseActivity {

    private ScrollView scrollView;
    private TvLiveProgressBar loadingBar;
    private SimpleDraweeView backgroundView;
    /**
     * Overlay over the background image, made visible only after the background's final image is
     * set.
     */
    ImageView backgroundFloatView;
    private LinearLayout contentLayout;

    private SimpleDraweeView posterView;
    private TextView titleView;
    private TextView updateInfoView;
    private TextView scoreView;
    private TextView starringView;
    private TextView instructionView;
    Button playButton;

    private TextView backTipsView;
    private ImageView noDataView;

    private String videoId;
    /**
     * Null until the detail request succeeds. playVideo and the down-key branch read it without a
     * check, so they rely on a completed load.
     */
    VodDetailData detailData;
    /**
     * Vid to start playback with. updateLastPlayRecord sets it from the first play record, or from
     * the first video when there are no records; it stays null before any successful load.
     */
    String playVid;

    /**
     * Created lazily by switchFragment on the first successful load; null checks elsewhere treat
     * null as no page shown.
     */
    DetailFragmentManager pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("VodDetailActivity", "onCreate :" + savedInstanceState);
        // A restored instance is asked to finish, but the rest of onCreate still runs for it.
        if (savedInstanceState != null) {
            finish();
        }
        super.onCreate(savedInstanceState);
        // SimpleDraweeView needs Fresco set up before the layout is inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext());
        }
        setContentView(R.layout.activity_demand_detail);
        initViews();
        bindData();
    }

    @Override
    protected void initViews() {
        Logger.info("VodDetailActivity", "initView");

        scrollView = (ScrollView) findView(R.id.scroll_detail);
        loadingBar = (TvLiveProgressBar) findView(R.id.pb_demand_detail_load_animation);
        backgroundView = (SimpleDraweeView) findView(R.id.sdv_demand_detail_bg);
        backgroundFloatView=(ImageView)findView(R.id.iv_demand_detail_bg_float_layer);
        contentLayout = (LinearLayout) findView(R.id.linear_demand_detail_content);
        posterView = (SimpleDraweeView) findView(R.id.sdv_detail_poster);
        titleView = (TextView) findView(R.id.tv_detail_title);
        updateInfoView = (TextView) findView(R.id.tv_detail_update_info);
        scoreView = (TextView) findView(R.id.tv_detail_score);
        starringView = (TextView) findView(R.id.tv_detail_starring);
        instructionView = (TextView) findView(R.id.tv_detail_instruction);
        // Line spacing and maximum height are scaled through ScaleManager, the same as the
        // other scaled dimensions.
        instructionView.setLineSpacing(ScaleManager.getInstance().scaleHeight((int) getResources().getDimension(R.dimen.p_11)), 1f);
        instructionView.setMaxHeight(ScaleManager.getInstance().scaleHeight((int) getResources().getDimension(R.dimen.p_114)));
        playButton = (Button) findView(R.id.btn_detail_play);
        noDataView = (ImageView) findView(R.id.iv_detail_no_data);
        backTipsView = (TextView) findView(R.id.tv_back_tips);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(playVid);
            }
        });

        playButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Only key-down events are handled; key-up events return false and take the
                // default path.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Up, left and right shake the button and are consumed, so focus stays on
                        // the play button.
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            ViewAnimUtils.shakeView(getApplicationContext(), playButton, keyCode);
                            consumed = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // With no page shown below, down also shakes and is consumed.
                            if (pagerAdapter == null || pagerAdapter.getCurrentFragment() == null) {
                                ViewAnimUtils.shakeView(getApplicationContext(), playButton, keyCode);
                                consumed = true;
                            } else {
                                // For a film, down moves focus into the RecommendFragment at index
                                // 1. For other content the event is not consumed, so normal focus
                                // search handles it.
                                if (detailData.isFilm()) {
                                    Fragment fragment = pagerAdapter.getFragment(1);
                                    if (fragment instanceof RecommendFragment) {
                                        ((RecommendFragment) fragment).requestItemFocus();
                                    }
                                    consumed = true;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                return consumed;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back tips are shown before the default back handling runs in super.
            backTipsView.setVisibility(View.VISIBLE);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void requestFocus() {
        Logger.info("VodDetailActivity", "requestFocus");
        // Focus is requested through requestFocusFromTouch rather than requestFocus.
        playButton.requestFocusFromTouch();
    }

    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    public void scrollToBottom() {
        if (scrollView != null) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    @Override
    protected void bindData() {
        Logger.info("VodDetailActivity", "initData");

        Intent intent = this.getIntent();
        if (intent != null) {
            videoId = intent.getStringExtra("video_id");
            Logger.info("VodDetailActivity", "id:" + videoId);
            // A missing or empty id shows the no-data image without sending any request; a null
            // intent does nothing at all.
            if (TextUtils.isEmpty(videoId)) {
                showNoData();
            } else {

                requestVideoDetail();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when detailData is still null, so the record
        // lookup only has an effect on later resumes or after the load.
        updateLastPlayRecord();
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            ((BaseDetailFragment) pagerAdapter.getCurrentFragment()).refreshData();
        }
    }

    private void requestVideoDetail() {
        // Content is hidden and the loading bar shown while the request is in flight; refreshView
        // or showNoData reverses this.
        contentLayout.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        HttpRequest mRequest = new HttpRequest(
                getApplicationContext());
        mRequest.setResponseType(VodDetailData.class);
        mRequest.setCallback(new RequestCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                // Any response that is not a VodDetailData is handled as no data.
                if (data != null && data instanceof VodDetailData) {
                    detailData = (VodDetailData) data;
                    // Records are applied before refreshView, so playVid and the last play times
                    // are in place when the fragments receive the data.
                    updateLastPlayRecord();
                    refreshView();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                showNoData();
                Logger.error("VodDetailActivity", "", exception);
            }

        });

        Logger.info("VodDetailActivity", "vid:" + videoId);
        // The body is built by concatenation with videoId inserted as-is; for id 123 it is
        // {"vid":"123"}.
        String param = "{\"vid\":\"" + videoId + "\"}";
        mRequest.getRequestParams().setUrl(VodUrls.getDetailUrl()).setMethod(1).setBody(param);
        mRequest.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Films use their video list directly. Other content concatenates every tag's list in the
     * map's iteration order, so tags with 2 and 3 videos give 5 entries. The result is null when
     * the content is not a film and has no tags.
     */
    private List<VodVideoInfo> getVideoList() {
        List<VodVideoInfo> videosInfo = null;
        if (detailData.isFilm()) {
            videosInfo = detailData.getVideoList();
        } else if (detailData.getTagList() != null && detailData.getTagList().size() > 0) {
            for (Map.Entry<String, List<VodVideoInfo>> entry : detailData.getTagList().entrySet()) {
                if (videosInfo == null) {
                    videosInfo = new ArrayList<>();
                }
                videosInfo.addAll(entry.getValue());
            }
        }
        return videosInfo;
    }

    /**
     * The first returned record decides playVid. Then each record whose vid matches a video copies
     * its last play position into that video; when two records share a vid, the later one wins.
     * Without records, the first video's vid is used. If there are no records and no videos,
     * playVid keeps its previous value.
     */
    final void updateLastPlayRecord() {
        Logger.info("VodDetailActivity", "updateLastPlayRecord");
        if (detailData != null) {
            List<PlayRecord> records = PlayRecordDao.getInstance(getApplicationContext()).queryByVideoId(detailData.getId());
            List<VodVideoInfo> videosInfo = getVideoList();

            if (records != null && records.size() > 0) {
                // A null first record leaves playVid unchanged, but the remaining records are
                // still applied.
                if (records.get(0) != null) {
                    playVid = records.get(0).getVid();
                }
                if (videosInfo != null && videosInfo.size() > 0) {
                    for (PlayRecord record : records) {
                        if (record != null) {
                            Logger.debug("VodDetailActivity", "vid:" + record.getVid() + " time:" + record.getPlayTime());
                            for (VodVideoInfo videoInfo : videosInfo) {
                                if (videoInfo != null && !TextUtils.isEmpty(record.getVid()) && record.getVid().equals(videoInfo.getVid())) {
                                    videoInfo.setLastPlayTime(record.getLastPlayPosition());
                                }
                            }
                        }
                    }
                }
            } else {
                if (videosInfo != null && videosInfo.size() > 0 && videosInfo.get(0) != null) {
                    playVid = videosInfo.get(0).getVid();
                }
            }
        }
    }

    final void refreshView() {
        Logger.info("VodDetailActivity", "refreshView");
        contentLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(detailData.getImage())) {
            // The poster listener adds nothing after the final image is set.
            AbstractDraweeController posterController = Fresco.newDraweeControllerBuilder().setUri(detailData.getImage()).setControllerListener(new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String s, Object o, Animatable animatable) {
                    applyFinalImage(s, (ImageInfo) o, animatable);
                }

                public void applyFinalImage(String s, ImageInfo o, Animatable animatable) {

                }
            }).build();
            posterView.setController(posterController);
        }
        titleView.setText(detailData.getName());
        // Films hide the episode update line; other content shows getNowEpisodes.
        if (detailData.isFilm()) {
            updateInfoView.setVisibility(View.GONE);
        } else {
            updateInfoView.setText(detailData.getNowEpisodes());
            updateInfoView.setVisibility(View.VISIBLE);
        }
        scoreView.setText(detailData.getRating());
        starringView.setText(detailData.getStarring());
        instructionView.setText(detailData.getDescription());
        // The background view is made visible only when a background URL exists; its overlay then
        // waits for the final image.
        if (!TextUtils.isEmpty(detailData.getBackGround())) {
            backgroundView.setVisibility(View.VISIBLE);
            AbstractDraweeController backgroundController = Fresco.newDraweeControllerBuilder().setUri(detailData.getBackGround()).setControllerListener(new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String s, Object o, Animatable animatable) {
                    applyFinalImage(s, (ImageInfo) o, animatable);
                }

                public void applyFinalImage(String s, ImageInfo o, Animatable animatable) {
                    Logger.info("VodDetailActivity", "onFinalImageSet");
                    backgroundFloatView.setVisibility(View.VISIBLE);
                }
            }).build();
            backgroundView.setController(backgroundController);
        }
        switchFragment();
        // The page is set up before focus moves to the play button.
        requestFocus();
    }


    private void switchFragment() {
        Logger.info("VodDetailActivity", "switchFragment");
        if (detailData != null) {
            if (pagerAdapter == null) {
                pagerAdapter = new DetailFragmentManager(getSupportFragmentManager());
            }
            // A film with suggestions shows the recommend page at index 1. Otherwise a non-empty
            // tag list shows the episode page at index 0. When neither applies, no page is shown,
            // and the down key on the play button shakes instead.
            if (detailData.isFilm() && detailData.getSuggest() != null && detailData.getSuggest().size() > 0) {
                Logger.debug("VodDetailActivity", "promote:" + detailData.getSuggest());
                Fragment fragment = pagerAdapter.getFragment(1);
                if (fragment instanceof RecommendFragment) {
                    ((RecommendFragment) fragment).setRecommendList(detailData.getSuggest());
                }
                pagerAdapter.showFragment(1);
            } else {
                Logger.debug("VodDetailActivity", "tagList:" + detailData.getTagList());
                if (detailData.getTagList() != null && detailData.getTagList().size() > 0) {
                    Logger.debug("VodDetailActivity", "tagList size:" + detailData.getTagList().size());
                    Fragment fragment = pagerAdapter.getFragment(0);
                    if (fragment instanceof EpisodeFragment) {
                        ((EpisodeFragment) fragment).setDetailData(detailData);
                    }
                    pagerAdapter.showFragment(0);
                }
            }
        }
    }

    public void playVideo(String playVid) {
        // The parameter shadows the field, so the click listener passes the field's current value.
        // The list goes through the (Serializable) cast, and detailData must already be loaded.
        Intent intent = new Intent(getApplicationContext(), VodVideoActivity.class);
        intent.putExtra("videos_info", (Serializable) getVideoList());
        intent.putExtra("play_vid", playVid);
        intent.putExtra("video_id", videoId);
        intent.putExtra("video_category", detailData.getCategory());
        intent.putExtra("video_name", detailData.getName());
        intent.putExtra("video_report_name", detailData.getReportName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The no-data image is shown and the loading bar is hidden. The visibility of the content is
     * left as it is.
     */
    final void showNoData() {
        loadingBar.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

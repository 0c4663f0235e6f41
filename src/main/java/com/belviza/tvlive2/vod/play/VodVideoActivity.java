/*
 * Runs full-screen video-on-demand playback. onCreate builds the views, then bindData reads the
 * video id, the names, the category and a serialized VodVideoInfo list from the intent. bindData
 * creates a VodPlayer over the player container and a PlayFragmentController over that player,
 * then picks the starting video. Lifecycle callbacks forward resume, pause and stop to the player,
 * and the player's events toggle a loading spinner, a speed text and a no-data image. Remote keys
 * and back open control, menu or episode fragments through the controller, but only while no
 * fragment is showing.
 */
package com.belviza.tvlive2.vod.play;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.activity.BaseActivity;
import com.belviza.tvlive2.widget.TvLiveProgressBar;
import com.belviza.tvlive2.common.utils.KeyNavigationUtils;
import com.belviza.tvlive2.vod.entity.VodVideoInfo;
import com.belviza.tvlive2.vod.play.fragment.PlayControlFragment;
import com.belviza.tvlive2.vod.play.fragment.PlayFragment;
import com.belviza.tvlive2.vod.play.fragment.PlayFragmentController;

import java.util.List;

public class VodVideoActivity extends BaseActivity implements PlayerListener,PlayStatusListener{
    private TvLiveProgressBar loadingProgress;
    private TextView loadSpeedText;
    private RelativeLayout playerContainer;
    private FrameLayout fragmentContainer;
    private ImageView noDataImage;
    private GestureDetector gestureDetector;
    private VodPlayer player;
    PlayFragmentController playControlHost;
    private Handler handler = new Handler();
    private boolean hasVideo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("VodVideoActivity","onCreate :" + savedInstanceState);
        // A restored instance is finished, yet creation still runs to the end, so the views and
        // player below are built even for an activity that is closing.
        if(savedInstanceState != null) {
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_video);
        // initViews must run before bindData because the player is constructed with
        // playerContainer; swapped, it would receive null. bindData always leaves player non-null,
        // even when it shows the error, so player.init here is always reached with a player.
        initViews();
        bindData();
        player.init();
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate. When a video
        // was set, the loading tips stay until onPrepared or onBufferingEnd hides them.
        player.resume();
        player.restart();
        if(hasVideo) {
            showLoadingTips();
        }
    }

    @Override
    public void onPause() {
        Logger.debug("VodVideoActivity","onPause");
        super.onPause();
        player.pause();
    }

    @Override
    protected void onStop() {
        Logger.debug("VodVideoActivity","onStop");
        super.onStop();
        player.stop();
    }
    
    @Override
    protected void onDestroy () {
        Logger.debug("VodVideoActivity","onDestroy");
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        Logger.debug("VodVideoActivity","initView");
        gestureDetector = new GestureDetector(this,new PlayGestureListener(this));
        playerContainer  = (RelativeLayout) findView(R.id.relative_demand_video_player_container);
        fragmentContainer = (FrameLayout) findView(R.id.frame_demand_fragment_container);
        loadingProgress= (TvLiveProgressBar) findView(R.id.pb_demand_video_tips_load_animation);
        loadSpeedText = (TextView) findView(R.id.tv_demand_video_tips_load_speed);
        noDataImage = (ImageView) findView(R.id.iv_play_no_data);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Keys are interpreted here only while no fragment is on screen; otherwise the base class
        // handles them and the visible fragment stays in charge.
        if(playControlHost == null 
                || playControlHost.getCurrentFragment() == null) {
            Logger.debug("VodVideoActivity","onKeyDown");
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    showMenuFragment();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    showControlFragment();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Centre and Enter open the control fragment with status 1, while left and
                    // right reach it through showControlFragment with status -1.
                    showPlayControllerFragment(1);
                    break;
                default :
                    handled = super.onKeyDown(keyCode, event);
                    break;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
      return handled;
    }
    
    @Override
    protected void bindData() {
        Logger.debug("VodVideoActivity","initData");
        String vid = getIntent().getStringExtra("video_id");
        String videoName = getIntent().getStringExtra("video_name");
        String reportName = getIntent().getStringExtra("video_report_name");
        String videoCategory = getIntent().getStringExtra("video_category");
        // The player and controller are created before the data check, so lifecycle methods and
        // back handling find them set even when the list is missing.
        if(player == null) {
            player = new VodPlayer(this,playerContainer,vid,videoCategory,videoName,reportName);
            player.setPlayStatusListener(this);
            player.setPlayerListener(this);
        }
        
        if(playControlHost == null) {
            playControlHost = new PlayFragmentController(player,getSupportFragmentManager());
        }
        
        List<VodVideoInfo> data = (List<VodVideoInfo>) getIntent().getSerializableExtra("videos_info");
        // A missing or empty list, or a blank video_id, shows the no-data image and leaves
        // hasVideo false, so onResume will not show the loading tips.
        if(data == null || data.size() <= 0 || TextUtils.isEmpty(vid)) { 
            showError();
            return;
        }
        
        player.setVideoList(data);
        
        Logger.debug("VodVideoActivity","DataSize:" + data.size());
        String playVid = getIntent().getStringExtra("play_vid");
        VodVideoInfo defaultChoice = null;
        // Picks the first non-null entry whose vid equals play_vid. Example: play_vid "b" with
        // vids a, b, c selects the second entry. An empty play_vid or no match falls through to
        // the first list entry below.
        for (VodVideoInfo videoInfo : data) {
            if (videoInfo != null) {
                if(!TextUtils.isEmpty(playVid) 
                        && playVid.equals(videoInfo.getVid())) {
                    defaultChoice = videoInfo;
                    break;
                }
            }
        }
        
        //没有的话选择第一个    
        defaultChoice  = defaultChoice != null?defaultChoice : data.get(0);
        player.setCurrentVideo(defaultChoice);
        hasVideo = true;
    }
    
    @Override
    public void onPlayStatusChange(int status) {
        // Any status change first hides the visible fragment; only status 2 also shows the
        // change-episode toast.
        hideFragment();
        switch (status) {
            case 2:
                KeyNavigationUtils.showToast(getApplicationContext(),R.string.toast_change_episode,R.drawable.ic_positive);
                break;
            default:
                break;
        }
    }
    

    @Override
    public void onProgressEvent(int what) {
        switch (what) {
            default:
                break;
        }
    }

    @Override
    public void onBufferingStart() {
        Logger.debug("VodVideoActivity","onBufferingStart");
        showLoadingTips();
        hideNoData();
    }

    @Override
    public void onBufferingEnd() {
        Logger.debug("VodVideoActivity","onBufferingEnd");
        hideLoadingTips();
    }

    @Override
    public void onLoadingStart() {
        Logger.info("VodVideoActivity","onLoadingStart");
        showLoadingTips();
    }
    @Override
    public void onCompletion() {
        // Reaching the end of the video hides any fragment and closes the activity.
        hideFragment();
        Logger.debug("VodVideoActivity","onCompletion");
        this.finish();
    }

    @Override
    public void onPrepared() {
        Logger.debug("VodVideoActivity","onPrepared");
        hideLoadingTips();
        hideNoData();
    }

    @Override
    public void onError(int what, int extra) {
        Logger.debug("VodVideoActivity","onError");
        // what and extra are ignored; every error hides the loading tips and shows the no-data
        // image.
        showError();
    }
    
    @Override
    public void finish() {
        Logger.debug("VodVideoActivity","finish");
        super.finish();
    }
    
    @Override
    public void onBackPressed() {
        Logger.debug("VodVideoActivity","onBackPressed");
        // Back goes to a visible fragment first. Otherwise, when no error image is shown and the
        // player has episodes, it opens the episode fragment (index 2) instead of leaving. Only in
        // the remaining case does the activity close.
        if(playControlHost != null 
                && playControlHost.getCurrentFragment() != null) {
            Logger.debug("VodVideoActivity","fragment onBackPressed");
            playControlHost.getCurrentFragment().onBackPressed();
        } else if(noDataImage.getVisibility() != View.VISIBLE 
                && player.hasEpisodes() ){
            showEpisodeFragment();
        } else {
            super.onBackPressed();
        }
    }
    
    public void hideFragment(){
        if (playControlHost != null
                && playControlHost.getCurrentFragment() != null) {
            Logger.debug("VodVideoActivity", "hide fragment:" + playControlHost.getCurrentFragment());
            playControlHost.hideFragment();
        }
    }

    public VodPlayer getPlayer() {
        return player;
    }
    
    private void showEpisodeFragment(){
        playControlHost.showFragment(2);
    }

    public void showMenuFragment(){
        // The menu fragment (index 1) opens only once the player reports a positive duration and
        // the no-data image is hidden.
        if(player.getDuration() > 0 
                && noDataImage.getVisibility() != View.VISIBLE) {
            playControlHost.showFragment(1);
        }
    }
    
    final void showControlFragment(){
        showPlayControllerFragment(-1);
    }

    final void showPlayControllerFragment(int status) {
        Logger.debug("VodVideoActivity", "showPlayControllerFragment status:" + status + ":" + player.getDuration());
        // Same guard as the menu: without a positive duration, or while the error image shows, the
        // key press does nothing.
        if(player.getDuration() > 0 
                && noDataImage.getVisibility() != View.VISIBLE) {
            // Usually already built in bindData; created here only if still null.
            if(playControlHost == null) {
                playControlHost = new PlayFragmentController(player,getSupportFragmentManager());
            }
            
            // Fragment 0 receives the status before it is shown, provided it is a
            // PlayControlFragment.
            PlayFragment fragment = playControlHost.getFragment(0);
            if(fragment instanceof PlayControlFragment) {
                ((PlayControlFragment) fragment).setStatus(status);
            } 
            playControlHost.showFragment(0);
        }
    }

    private void showLoadingTips() {
        Logger.debug("VodVideoActivity","showLoadingTips");
        // Showing the spinner also hides the no-data image and clears the previous speed text.
        hideNoData();
        loadingProgress.setVisibility(View.VISIBLE);
        loadSpeedText.setText("");
        loadSpeedText.setVisibility(View.VISIBLE);
    }
    
    private void hideLoadingTips(){
        Logger.debug("VodVideoActivity","hideLoadingTips");
        loadingProgress.setVisibility(View.INVISIBLE);
        loadSpeedText.setVisibility(View.INVISIBLE);
        handler.removeMessages(1);
    }
    
    private void showError(){
        hideLoadingTips();
        noDataImage.setVisibility(View.VISIBLE);
    }

    private void hideNoData(){
        noDataImage.setVisibility(View.INVISIBLE);
    }

}

/*
 * Plays the single URL given in the launching intent's "playUrl" extra inside a container view,
 * handing playback to PlayerPresenter and acting as its PlayerView so the presenter can show and
 * hide the progress bar while loading and buffering. Playback stops in onStop, and a load error
 * shows a short toast and leaves the screen through onBackPressed.
 */
package com.belviza.tvlive2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.player.PlayerPresenter;
import com.belviza.tvlive2.player.PlayerView;
import com.belviza.tvlive2.widget.TvLiveProgressBar;

public class LesoVideoActivity extends BaseActivity implements
        PlayerView {
    protected static final CharSequence errorMessage = "无效源";
    private RelativeLayout playerContainer;
    private PlayerPresenter playerPresenter;
    private TvLiveProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leso_demand);
        // initViews must run before bindData, because the presenter is built around
        // playerContainer, and both must run before loadUrl, which calls the presenter.
        initViews();
        bindData();
        loadUrl(getIntent().getStringExtra("playUrl"));
    }

    /**
     * Passes the URL through unchanged, so whatever the presenter does with a missing extra
     * decides what happens next.
     */
    private void loadUrl(String url) {
        playerPresenter.play(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerPresenter.stop();
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadError(int errorCode) {
        loadingBar.setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    @Override
    protected void initViews() {
        playerContainer = (RelativeLayout) findView(R.id.leso_video_player_container);
        loadingBar = (TvLiveProgressBar) findView(R.id.leso_video_tips_load_animation);
    }

    /**
     * The presenter gets this activity twice: once as the context for its listener and once as the
     * view it reports loading and buffering to.
     */
    @Override
    protected void bindData() {
        playerPresenter = new PlayerPresenter(this, playerContainer);
        playerPresenter.setPlayerListener(new PlayerListener(this));
        playerPresenter.setPlayerView(this);
    }

    @Override
    public void showBuffering() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBuffering() {
        loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}

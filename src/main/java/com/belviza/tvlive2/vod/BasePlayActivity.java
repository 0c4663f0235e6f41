/*
 * Concrete base for VOD screens built on AbstractBasePlayActivity. It remembers the playing
 * position on pause and on Home, retries one failed source, and sizes the play view to the video's
 * aspect ratio. It also switches 3D mode to 2D when stopped and back on restart. Setup registers a
 * NetworkStateHelper, which onDestroy unregisters, and shows a black loading overlay at 10% until
 * onPrepared hides it. Subclasses fill in onNetworkError, onPlayError, onPlayerReadyExtra and
 * refreshStatus.
 */
package com.belviza.tvlive2.vod;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belviza.base.log.Logger;
import com.belviza.mediaplayer.vod.player.BaseVodPlayView;
import com.belviza.mediaplayer.vod.player.Frc3DMode;
import com.letv.core.utils.NetworkHelper;

public class BasePlayActivity extends AbstractBasePlayActivity implements
		MediaPlayer.OnVideoSizeChangedListener, PlayHelperListener {

	/** 播放URL */
	protected String mediaUrl;
	/** 记录播放位置 */
	protected int lastPosition = 0;
	/** 页面启动时间 */
	protected long startTime = 0;
	private long lastTickTime = 0;
	protected long prepareEndTime = 0;
	protected int unusedCounter = 0;
	protected final int bufferTimeout = 15 * 1000;
	protected final int retryInterval = 3 * 1000;
	protected final int errorTimeout = 15 * 1000;

	/** 出错时重试一次 */
	private boolean mIsTryToPlay = true;
	protected boolean isFullScreen = false;
	protected boolean isLocked = false;
	/**
	 * When this is false, Home presses are ignored entirely and the screen stays open.
	 */
	protected boolean allowHomeExit = true;

	protected NetworkStateHelper networkStateHelper;

	/** The fullWidth. */
	protected int fullWidth;
	/** The fullHeight. */
	protected int fullHeight;
	/** The topMargin. */
	protected int topMargin;
	/** The leftMargin. */
	protected int leftMargin;
	/** The videoWidth. */
	protected int videoWidth;
	/** The videoHeight. */
	protected int videoHeight;
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * The value is -1 until onPrepared reads the player's duration.
	 */
	protected int duration = -1;
	@Override
	public void onHomePressed() {
		if(allowHomeExit) {
			Logger.debug("BasePlayActivity", "onHomePressed");
			if (playView != null) {
				// The position is saved before releasePlayer, so getSavedPosition can still return
				// it.
				lastPosition = getCurrentPosition();
				Logger.debug("BasePlayActivity", "onHomePressed:mLastPosition:" + lastPosition);
				releasePlayer();
			}
			finish();
		}
	}

	protected void initNetworkHelper() {
		networkStateHelper = new NetworkStateHelper(this);
		networkStateHelper.setListener(this);
		networkStateHelper.register();
	}

	protected void releaseNetworkHelper() {
		networkStateHelper.unregister();
	}

	@Override
	protected void isPagedActivity() {
		// This runs after the base has found the views and created playView, which setIs3Dflag and
		// the loading overlay both need.
		super.isPagedActivity();
		startTime = System.currentTimeMillis();
		playView.setIs3Dflag(false);
		initNetworkHelper();
		onPlayLoadingChanged(true);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.debug("BasePlayActivity", "onCompletion");
		long begin = System.currentTimeMillis();
		Logger.debug("BasePlayActivity", "onCompletion,reportEnd And reportTime:"
                + (System.currentTimeMillis() - begin));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	protected void onDestroy() {
		Logger.debug("BasePlayActivity", "onDestroy");
		if (uiHandler != null) {
			uiHandler.removeMessages(1001);
		}

		super.onDestroy();
		releaseNetworkHelper();

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		super.onError(mp, what, extra);
		// 网络正常且错误码为100时重试一次
		if (!NetworkHelper.isNetworkAvailable(this)) {
			onNetworkError();

		} else {
			// mIsTryToPlay is never set back to true, so only the first error with what == 100 in
			// this activity's life replays mediaUrl; later errors go to onPlayError.
			if (mIsTryToPlay && what == 100) {
				mIsTryToPlay = false;
				playUrl(mediaUrl);
			} else {
				onPlayError();
			}
		}

		// Returning true tells MediaPlayer the error was handled, so its OnCompletionListener is
		// not called.
		return true;
	}

	protected void onNetworkError() {
	}

	protected void onPlayError() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playView == null)
			return;
		// The position stored here is where playUrl resumes when
		// BaseVodPlayView.resumeFromLastPosition is set.
		lastPosition = getCurrentPosition();
	}

	@Override
	protected void onPlayerReady() {
		onPlayerReadyExtra();
		hidePauseViewIfPlaying();
		playView.setPlayState(5, false);
	}

	protected void onPlayerReadyExtra() {
	}

	/** Hook for the screens' own status views; the base has none. */
	protected void refreshStatus() {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.debug("BasePlayActivity", "Play:onPrepared");
		long begin = System.currentTimeMillis();
		if (playView != null) {
			duration = getDuration();
			// The player's seeking and paused flags are cleared before the base starts playback.
			playView.getMediaPlayer().setSeeking(false);
			playView.getMediaPlayer().setPaused(false);
		}
		super.onPrepared(mp);
		prepareEndTime = System.currentTimeMillis();
		Logger.info("BasePlayActivity",
                "BasePlayActivity,从执行onPrepared回调开始到.start()结束总共花费的时间："
                        + (prepareEndTime - begin));
		// DelayedPrepareTask runs 400 ms after start, and prepareEndTime is then overwritten with
		// the time after posting.
		playView.postDelayed(new DelayedPrepareTask(this), 400);
		prepareEndTime = System.currentTimeMillis();
	}

	@Override
	public void onVideoReady() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (playView != null && playView.isSupport3D()) {
			playView.set3DMode(Frc3DMode.FRC_3DMODE_FLAG);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (playView != null && playView.isSupport3D()) {
			playView.set3DMode(Frc3DMode.FRC_3DMODE_2D);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// The sizes are read from mp rather than from the width and height arguments.
		int videoWidth = mp.getVideoWidth();
		int videoHeight = mp.getVideoHeight();
		int real_width = screenWidth;
		int real_height = screenHeight;

		Logger.debug("BasePlayActivity", "onVideoSizeChanged, mVideoWidth:" + videoWidth
				+ ", mVideoHeight:" + videoHeight);
		if (videoWidth > 0 && videoHeight > 0) {
			// Only video wider than 16:9 is fitted; 16:9 or narrower keeps the full screen size.
			// For example, with a 1920x1080 screen and 2400x1000 video, 2400*1080 > 1920*1000, so
			// the height becomes 1920*1000/2400 = 800 and the size is 1920x800.
			if (videoWidth * 9 > videoHeight * 16) {
				if (videoWidth * real_height > real_width * videoHeight) {
					real_height = real_width * videoHeight / videoWidth;
				} else if (videoWidth * real_height < real_width * videoHeight) {
					// This branch covers video wider than 16:9 on a screen wider still, so the
					// width is reduced to keep the video's ratio.
					real_width = real_height * videoWidth / videoHeight;
				}
			}
		}

		Logger.debug("BasePlayActivity", "onVideoSizeChanged, real_width:" + real_width
				+ ", real_height:" + real_height);

		int topMargin_ = topMargin;
		int leftMargin_ = leftMargin;

		// The margins center the fitted picture; in the example above, topMargin grows by
		// (1080-800)/2 = 140.
		if (real_height != 0) {
			topMargin_ = topMargin_ + (screenHeight - real_height) / 2;
		}
		if (real_width != 0) {
			leftMargin_ = leftMargin_ + (screenWidth - real_width) / 2;
		}
		// Windowed mode uses the computed margins but the full screen size. Full screen stores the
		// fitted size, reapplies the chosen ratio, and centers the view at its current params,
		// falling back to fullWidth x fullHeight.
		if (!isFullScreen) {
			layoutView(playView, leftMargin_, topMargin_, screenWidth, screenHeight, false);
		} else {
			this.videoHeight = real_height;
			this.videoWidth = real_width;
			applySelectedRatio();
			ViewGroup.LayoutParams params = playView.getLayoutParams();
			if (params != null) {
				layoutView(playView, 0, 0, params.width, params.height, true);
			} else {
				layoutView(playView, 0, 0, fullWidth, fullHeight, true);
			}
		}
	}

	public int getSavedPosition() {
		// A zero or negative saved position gives 0, so playback starts from the beginning.
		return lastPosition > 0 ? lastPosition : 0;
	}

	protected int getCurrentPosition() {
		return playView.getCurrentPosition();
	};

	protected void layoutView(View v, int l, int t, int w, int h, boolean center) {
		// The cast needs FrameLayout params; initPlayView adds playView to rootView, a
		// FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
		params.leftMargin = l;
		params.topMargin = t;
		params.width = w;
		params.height = h;

		if (center) {
			params.gravity = Gravity.CENTER;
		} else {
			params.gravity = Gravity.TOP | Gravity.LEFT;
		}

		v.setLayoutParams(params);
	}

	/**
	 * Negative input returns "0" rather than a time. For example, 3725000 ms gives s = 3725, m =
	 * 62 and h = 1, which formats as 01:02:05.
	 */
	protected static String formatTime(int msec) {
		String time = "0";
		if (msec >= 0) {
			int s = msec / 1000;
			int m = s / 60;
			int h = m / 60;
			time = String.format("%02d:%02d:%02d", h, m % 60, s % 60);
		}
		return time;
	}

	protected int getDuration(){
		return playView.getDuration();
	};
	
	/**
	 * Only the stall loop is toggled: while playing it is stopped, otherwise it is started. The
	 * player itself is not paused or resumed here.
	 */
	protected void togglePlayPause() {
		if (playView.isPlaying()) {
			hidePlayLoading();
		} else {
			showPlayLoading();
		}
	}

	/**
	 * 有控制视图时先移除，否则释放播放器并退出
	 */
	protected void handleBackAction() {
		if (hasControllerViews()) {
			removeAllControllers();
		} else {
			releaseAndFinish();
		}
	}

	private void releaseAndFinish() {
		releasePlayer();
		finish();
	}

	private void hidePauseViewIfPlaying() {
		if (playView != null && playView.isPlaying() && isViewShown(pauseView)) {
			showPauseView(false);
		}
	}

	/**
	 * pausePlay(false) resumes playback, and the pause view is then hidden even if the player does
	 * not yet report playing.
	 */
	protected void resumeIfPaused() {
		if (!playView.isPlaying()) {
			pausePlay(false);
			showPauseView(false);
		}
	}

	protected void releasePlayer() {
		if (playView != null && playView.getMediaPlayer() != null) {
			releasePlay();
		}
	}

	protected void seekPlayer(BaseVodPlayView p, int position) {
		p.seekTo(position);
	}

	@Override
	protected void pausePlay(boolean paused) {
		if (playView != null) {
			if (paused) {
				playView.pause();
			} else {
				resumePlay();
			}
		}
	}

	@Override
	protected void playUrl(String url) {
		if (playView != null) {
			// Playback starts at the saved position only when the resumeFromLastPosition switch is
			// on; otherwise it starts at 0.
			int startPlayPosition = BaseVodPlayView.resumeFromLastPosition ? getSavedPosition() : 0;
			Logger.debug("BasePlayActivity", "put to mediaplayer:" + url);
			playView.setVideoPath(url, startPlayPosition);
		}
	}

	@Override
	public void onStartPlay() {
		onPlayLoadingChanged(true);
	}

	@Override
	protected void onPlayLoadingChanged(boolean layoutNow) {
		// The loading state reuses the buffer view with a black background and a fixed 10%, so it
		// covers the picture, unlike the transparent buffering overlay.
		showBuffer(layoutNow, 10, Color.BLACK);
	}

	@Override
	public void onBufferStart() {
		super.onBufferStart();
	}

	@Override
	public void onBufferOver() {
		Logger.debug("BasePlayActivity", "Play：onBufferOver");
		super.onBufferOver();
	}

	@Override
	public void onNeedBuffer() {
		Logger.debug("BasePlayActivity", "Play：onNeedBuffer");
		super.onNeedBuffer();
	}

	@Override
	public void onBufferUpdating(int progres) {
		Logger.debug("BasePlayActivity", "Play：onBufferUpdating");
		super.onBufferUpdating(progres);
	}

	@Override
	public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
		return false;
	}
}

/*
 * Base activity for video-on-demand play screens. onCreate sets the layout, finds the root view
 * and two overlay layouts, adds a VodPlayView, and registers this activity for all of its player
 * callbacks. The buffer and pause overlays are inflated lazily and attached to functionLayout1,
 * while the controller goes into functionLayout2. PlayHandler runs two message loops on the UI
 * thread: 300 polls for a stalled picture every 500 ms on third-party devices, and 1001 refreshes
 * the seek bar and time labels each second while playing. Subclasses supply playUrl, onPlayerReady
 * and onPlayLoadingChanged.
 */
package com.belviza.tvlive2.vod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belviza.base.log.Logger;
import com.belviza.mediaplayer.vod.listener.BufferChangeListener;
import com.belviza.mediaplayer.vod.listener.StartPrepareListener;
import com.belviza.mediaplayer.vod.player.BaseVodPlayView;
import com.belviza.mediaplayer.vod.player.PeculiarErrorListener;
import com.belviza.mediaplayer.vod.player.PlayerSettings;
import com.belviza.mediaplayer.vod.player.VodPlayView;
import com.letv.core.scaleview.ScaleManager;
import com.belviza.tvlive2.R;
import com.letv.core.activity.LetvActivity;
import com.letv.core.utils.DeviceType;
import com.letv.core.utils.DeviceUtils;
import com.letv.core.utils.PreferenceUtils;

import java.util.Random;

@SuppressLint("HandlerLeak")
public abstract class AbstractBasePlayActivity extends LetvActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, SeekBar.OnSeekBarChangeListener, BufferChangeListener,
		StartPrepareListener, PeculiarErrorListener {

	/** 播放视图 */
	protected BaseVodPlayView playView;
	/** 根視圖 */
	protected FrameLayout rootView;
	/** 媒体控制视图1 */
	protected RelativeLayout functionLayout1;
	/** 媒体控制视图2,播放控制層 */
	protected RelativeLayout functionLayout2;
	/** 媒体控制视图 */
	protected View controllerView;

	/** LayoutInflater */
	protected LayoutInflater layoutInflater;
	/** 播放进度条 */
	protected SeekBar seekBar;
	/** 播放时间 */
	protected TextView currentTimeView;
	/** 播放总时间 */
	protected TextView totalTimeView;
	/** 视频速度 */
	protected TextView videoSpeedView;

	/** 缓冲视图 */
	protected View bufferView;

	/** 视频播放缓冲进度视图 */
	protected View bufferPercentView;

	/** 缓冲遮罩视图 */
	protected View bufferMask;
	/** 暂停视图 */
	protected View pauseView;

	/** 屏幕管理类 */
	protected ScaleManager scaleManager = ScaleManager.getInstance();

	/** 缓冲视图是否显示 */
	protected boolean isBufferShowing = false;
	/** 暂停视图是否显示 */
	protected boolean isPaused = false;
	/** 媒体控制视图是否显示 */
	protected boolean isControllerShowing = false;
	/** Random progress base. */
	protected int randomProgressBase = 0;
	/** Buffer progress. */
	protected int bufferProgress = 0;
	/** Empty Text. */
	protected String emptyText = "";
	/** retry Count. */
	protected int retryCount = 0;
	/** 视频播放开始准备时时间. */
	protected long prepareStartTime = 0;
	/** 播放准备完成的时间 */
	protected long lastPlayTime = 0;
	/** 选中的画面比例 */
	private Integer selectedRatio;
	/** 當前設備類型 */
	protected DeviceType deviceType;
	/** Resources. */
	protected Resources resources;
	protected AudioManager audioManager;
	protected GestureDetector gestureDetector;
	protected GestureDetector secondGestureDetector;
	/**
	 * 处理需要Handler的操作
	 */
	protected Handler uiHandler = new PlayHandler(this);

	/** 5秒后隐藏控制视图 */
	private final Runnable hideControllerTask = new HideControllerRunnable(this);

	/**
	 * This is set in onCreate from the "thirdparty" preferences. showPlayLoading and
	 * hidePlayLoading read it, so they need onCreate to have run first.
	 */
	private SharedPreferences sharedPreferences = null;

	/**
	 * Only devices reported as DEVICE_OTHER get the saved "ratio" preference applied at start; the
	 * default is 0 when the preference is unset.
	 */
	private void applyDefaultRatio() {
		if (DeviceUtils.getDeviceType().equals(DeviceType.DEVICE_OTHER)) {
			applyRatio(PreferenceUtils.getInt("ratio", 0));
		}
	}

	/**
	 * 控制器显示并计划隐藏的延迟
	 */
	private void scheduleHideController() {
		// Removing the pending hide first keeps only one queued, so repeated shows push the 5 s
		// deadline back instead of stacking hides.
		uiHandler.removeCallbacks(hideControllerTask);
		uiHandler.postDelayed(hideControllerTask, 5000);
	}

	/**
	 * mCount holds the last sampled position in whole seconds, and mStall counts consecutive 500
	 * ms samples that found that position unchanged.
	 */
	private int mCount = 0;
	private int mStall = 0;

	/**
	 * This runs every 500 ms through message 300. Once mCount is 12, six more samples at 12 (about
	 * 3 s) bring mStall to 6, which shows the buffer view with a fake percent and resets the
	 * counter. While the view is shown, each later unchanged sample updates the percent, and any
	 * change of second hides the view.
	 */
	private void checkPlaybackStall() {
		int position = playView.getCurrentPosition() / 1000;
		int duration = playView.getDuration();
		// Within the first second, or while the duration is unknown, no stall is counted and any
		// buffer view is hidden; mCount is not updated on this branch.
		if (position <= 1 || duration <= 1) {
			if (isBufferVisible()) {
				showBuffer(false, 0);
			}
		} else {
			if (position == mCount) {
				mStall += 1;
				// 同一秒内卡住时显示缓冲视图
				if (mStall == 6 && !isBufferVisible() && !isPauseVisible()) {
					showBuffer(true, getRandomProgress());
				}
				// 每3s一个周期
				if (mStall == 6) {
					mStall = 0;
				}
				// 缓冲视图显示时持续更新进度
				if (bufferView != null) {
					// The mStall != 0 check skips the sample that just reset the counter, so the
					// percent is not set twice in one tick.
					if (isBufferVisible() && mStall != 0 && !isPauseVisible()) {
						showBuffer(true, getRandomProgress());
					}
				}
			} else {
				mStall = 0;
				if (isBufferVisible()) {
					showBuffer(false, 0);
				}
			}

			mCount = position;

		}
		// Removing first keeps a single pending check, so starting from showPlayLoading does not
		// double the rate. The loop ends only when hidePlayLoading, onDestroy or a missing
		// playView stops it.
		uiHandler.removeMessages(300);
		uiHandler.sendEmptyMessageDelayed(300, 500);

	}

	/**
	 * On third-party devices randomProgressBase grows by 0–9 on each call and the result is capped
	 * at 99, for example 10 then 17 then 23. Hiding the buffer resets the base to 10. Other
	 * devices get an independent value from 5 to 14: nextInt(15) gives 0–14 and values below 10
	 * get 5 added, so 3 becomes 8 and 12 stays 12.
	 */
	protected int getRandomProgress() {
		Random rand = new Random();
		int randoProgress = 0;
		if (DeviceUtils.isThirdPartyDevice()) {
			randomProgressBase += rand.nextInt(10);
			if (randomProgressBase < 99) {
				randoProgress = randomProgressBase;
			} else {
				randoProgress = 99;
			}
		} else {
			randoProgress = rand.nextInt(15);
			if (randoProgress < 10) {
				randoProgress += 5;
			}
		}
		return randoProgress;

	}

	/**
	 * 删除所有控制器
	 */
	protected void removeAllControllers() {
		// Going through hideController also cancels the controller's pending auto-hide.
		if (isViewShown(controllerView)) {
			hideController();
		}
		if (functionLayout2 != null) {
			int childCount = functionLayout2.getChildCount();
			// The loop walks backwards because removeView shifts later children down; walking
			// forwards would skip every other child.
			for (int index = childCount - 1; index >= 0; index--) {
				View view = functionLayout2.getChildAt(index);
				view.setVisibility(View.GONE);
				functionLayout2.removeView(view);
			}
		}
	}

	/**
	 * BasePlayActivity's back handling uses this to choose between closing overlays and leaving
	 * the screen.
	 */
	protected boolean hasControllerViews() {
		return functionLayout2 != null && functionLayout2.getChildCount() > 0;
	}

	/**
	 * 应用选中的画面比例
	 */
	protected void applySelectedRatio() {
		// A ratio already chosen through applyRatio wins; before any choice, the stored "ratio"
		// preference is used, with 0 as the default.
		applyRatio(selectedRatio != null ? selectedRatio : PreferenceUtils.getInt("ratio", 0));
	}

	@Override
	protected void initFocusView() {

	}

	protected abstract void onPlayerReady();

	/** 显示播放loading代码 */
	protected void showPlayLoading() {
		// The "playloading4third" flag defaults to true, so stall checking is on for third-party
		// devices unless turned off. Sending 300 with no delay runs the first check at once.
		boolean third = sharedPreferences.getBoolean("playloading4third", true);
		if (DeviceUtils.isThirdPartyDevice() && third) {
			uiHandler.removeMessages(300);
			uiHandler.sendEmptyMessage(300);
		}
	}

	/** 隐藏播放loading代码 */
	protected void hidePlayLoading() {
		boolean third = sharedPreferences.getBoolean("playloading4third", true);
		if (DeviceUtils.isThirdPartyDevice() && third) {
			// Removing message 300 stops the stall loop, and a buffer view it showed is then
			// hidden.
			uiHandler.removeMessages(300);
			if (isBufferVisible()) {
				showBuffer(false, 0);
			}
		}
	}

	@Override
	public void onStartPlay() {

	};

	@Override
	public void onNeedBuffer() {
		Logger.debug("AbstractBasePlayActivity", "Play:onNeedBuffer");

		if (isPauseVisible()) {
			showPauseView(false);
		}
		// A fresh fake value seeds bufferProgress, so onBufferUpdating only moves the percent
		// forward from here.
		bufferProgress = getRandomProgress();
		showBuffer(true, bufferProgress);
		// 如果是s50就不暂停，其他设备进入缓冲是暂停
		if (deviceType != null && deviceType != DeviceType.DEVICE_S50) {
			// PlayerSettings.noPauseOnBuffer turns the pause off on every device type, and a null
			// deviceType also skips it.
			if (!PlayerSettings.noPauseOnBuffer) {
				pausePlay(true);
			}
		}

	}

	@Override
	public void onBufferUpdating(int arg0) {
		Logger.debug("AbstractBasePlayActivity", "Play:onBufferUpdating,progress:" + arg0);
		// 保证s50在点击和拖动的时候不暂停
		if (deviceType != DeviceType.DEVICE_S50 && deviceType != null) {
			if (!PlayerSettings.noPauseOnBuffer) {
				pausePlay(true);
			}
		}
		// This keeps the shown percent from going backwards: a report of 30 and then 20 still
		// shows 30.
		bufferProgress = arg0 < bufferProgress ? bufferProgress : arg0;
		showBuffer(true, bufferProgress);
	}

	@Override
	public void onBufferOver() {
		Logger.debug("AbstractBasePlayActivity", "Play:onBufferOver");

		// 隐藏缓冲菊花
		showBuffer(false, 0);
		// s50不进入暂停状态
		if (deviceType != null) {
			if (deviceType != DeviceType.DEVICE_S50) {
				// Playback resumes only when no pause view is showing, so the end of buffering
				// does not override a pause the user made.
				if (!PlayerSettings.noPauseOnBuffer && !isPauseVisible()) {
					pausePlay(false);
				}
			}
		}
		this.setBufferOff();
	}

	@Override
	public void onBufferStart() {

	}

	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		return false;
	}

	@Override
	public void onSeekProgress(int progress, int total) {

	}

	/**
	 * 触屏监听器
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	protected boolean onViewTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * 显示某控件
	 * 
	 * @param view
	 */
	protected void showView(View view) {
		// Visibility serves as the mark of attachment: showView adds and makes visible, and
		// hideView removes and sets GONE, so the two stay paired.
		if (view != null) {
			if (!isViewShown(view)) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				functionLayout1.addView(view, params);
			}
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏某控件
	 * 
	 * @param view
	 */
	protected void hideView(View view) {
		if (view != null) {
			if (isViewShown(view)) {
				functionLayout1.removeView(view);
			}
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMessage(String message) {
	}

	/**
	 * 播放URL.(必须覆写)
	 * 
	 * @param url
	 *            URL
	 */
	protected abstract void playUrl(String url);

	/**
	 * 发送进度更新消息，立即或延迟1秒
	 */
	protected void scheduleProgressPolling(boolean soon) {
		// Removing first keeps only one pending update, so a call made during the loop replaces
		// the next tick instead of adding a second one.
		uiHandler.removeMessages(1001);
		if (soon) {
			uiHandler.sendEmptyMessage(1001);
		} else {
			uiHandler.sendEmptyMessageDelayed(1001, 1 * 1000);
		}
	}

	/**
	 * 暂停播放
	 * 
	 * @param paused
	 */
	protected void pausePlay(boolean paused) {
		if (playView != null) {
			if (paused) {
				playView.pause();
			} else {
				// After resuming, a visible pause view is hidden only if the player already
				// reports that it is playing.
				resumePlay();
				if (playView != null && playView.isPlaying() && (isViewShown(pauseView))) {
					Logger.debug("AbstractBasePlayActivity", "pausePlay showPauseView(false)");
					showPauseView(false);
				}
			}
		}
	}

	/**
	 * 显示缓冲视图
	 * 
	 * @param show
	 */
	protected void showBuffer(boolean show, int progress) {
		// Color 0 is fully transparent, so this overload shows the buffer view over the picture;
		// BasePlayActivity's loading overlay passes black instead.
		showBuffer(show, progress, 0);
	}

	/**
	 * 显示缓冲视图
	 * 
	 * @param show
	 *            是否显示缓冲画面
	 * @param color
	 */
	protected void showBuffer(boolean show, int progress, int color) {

		Logger.debug("AbstractBasePlayActivity", "Play:showBuffer:progress:" + progress);

		// Inflating here lets callers show or hide the buffer view before it was ever needed.
		if (bufferView == null) {
			inflateBufferView();
		}
		if (show) {
			bufferView.setBackgroundColor(color);
			showView(bufferView);
		} else {

			// 下次需要显示的时候进度条从10开始
			if (DeviceUtils.isThirdPartyDevice()) {
				randomProgressBase = 10;
			}
			hideView(bufferView);
			setBufferOff();
		}
		// The percent label is set even when hiding, so hiding with 0 leaves "0%" ready for the
		// next show.
		setBufferPercent(progress);
	};

	/**
	 * 设置缓冲百分比
	 * 
	 * @param progress
	 */
	protected void setBufferPercent(int progress) {
		// bufferPercentView is the play_progress_view of the buffer layout, cast to TextView.
		if (bufferPercentView != null) {
			((TextView) bufferPercentView).setText(progress + "%");
		}
	}

	/**
	 * 显示或隐藏暂停视图
	 * 
	 * @param show
	 */
	protected void showPauseView(boolean show) {
		if (pauseView == null) {
			inflatePauseView();
		}
		if (show) {
			showView(pauseView);
		} else {
			hideView(pauseView);
		}
	}

	/**
	 * 判断目标视图是否显示
	 * 
	 * @param view
	 *            目标视图
	 * @return true为显示
	 */
	protected boolean isViewShown(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	};

	/**
	 * 切换加载视图的显示
	 * 
	 * @param layoutNow
	 */
	protected abstract void onPlayLoadingChanged(boolean layoutNow);

	/**
	 * 初始化
	 */
	protected void isPagedActivity() {
		// onCreate calls this after setContentView. The order matters: findViews needs the layout,
		// and bindPlayListeners needs the playView that findViews creates.
		layoutInflater = getLayoutInflater();
		resources = getResources();
		audioManager = (AudioManager )getSystemService(Context.AUDIO_SERVICE);
		// 查找各组件
		findViews();
		// 绑定播放控制器
		bindPlayListeners();
	}

	protected void onStartShow(){
	}

	protected void onStopHide() {

	}

	/**
	 * 查找各组件
	 */
	protected void findViews() {
		// functionLayout1 receives the buffer and pause overlays, and functionLayout2 receives the
		// controller.
		rootView = (FrameLayout) findViewById(R.id.play_rootView);
		functionLayout2 = (RelativeLayout) findViewById(R.id.play_function_layout2);
		functionLayout1 = (RelativeLayout) findViewById(R.id.play_function_layout1);
		initPlayView();
	}

	/**
	 * 实例化播放控件
	 */
	protected void initPlayView() {
		// deviceType is first set here, so buffer callbacks that arrive before this point see null
		// and skip pausing.
		deviceType = DeviceUtils.getDeviceType();

		playView = new VodPlayView(this);
		playView.setBackgroundColor(Color.BLACK);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		// The view is added centered at full size; layoutView in BasePlayActivity later rewrites
		// these FrameLayout params.
		rootView.addView(playView, params);
	}

	/**
	 * 实例化控制视图
	 */
	protected void inflateController() {
		// The controller is inflated without a parent; showController attaches it to
		// functionLayout2 when needed.
		controllerView = layoutInflater.inflate(R.layout.view_vod_play_controller, null);
		seekBar = (SeekBar) controllerView.findViewById(R.id.play_seek_bar);
		seekBar.setOnSeekBarChangeListener(this);
		totalTimeView = (TextView) controllerView.findViewById(R.id.play_total_time);
		currentTimeView = (TextView) controllerView.findViewById(R.id.play_current_time);
		videoSpeedView = (TextView) controllerView.findViewById(R.id.play_video_speed);
	}

	/**
	 * 实例化缓冲菊花视图
	 */
	protected void inflateBufferView() {
		// The buffer view is inflated once and reused, and bufferPercentView points at its percent
		// label.
		bufferView = layoutInflater.inflate(R.layout.view_vod_play_buffer, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bufferView.setLayoutParams(params);
		bufferPercentView = bufferView.findViewById(R.id.play_progress_view);
	};

	/**
	 * 实例化暂停视图
	 */
	protected void inflatePauseView() {
		pauseView = layoutInflater.inflate(R.layout.view_vod_play_pause, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pauseView.setLayoutParams(params);
	};

	/**
	 * 绑定播放器
	 */
	protected void bindPlayListeners() {
		// All seven listeners are this activity, so subclasses receive player events by overriding
		// these callbacks.
		playView.setOnPreparedListener(this);
		playView.setOnSeekCompleteListener(this);
		playView.setOnCompletionListener(this);
		playView.setOnErrorListener(this);
		playView.setOnBufferChangeListener(this);
		playView.setOnStartPrepareListener(this);
		playView.setOnPeculiarErrorListener(this);
	};

	/**
	 * 继续播放
	 */
	protected void resumePlay() {
		playView.start();
	}

	/**
	 * 释放播放器
	 */
	protected void releasePlay() {
		playView.stopPlay();

	}

	protected void setBufferOff() {
		// This does nothing until the media player exists.
		if (playView != null && playView.getMediaPlayer() != null) {
			playView.getMediaPlayer().setBuffering(false);
		}
	}

	/**
	 * 显示控制视图(如果之前没有初始化,则会自动初始化)
	 */
	protected void showController() {
		if (controllerView == null) {
			inflateController();
		}
		// Any pending auto-hide is cancelled, so a plain show keeps the controller up until it is
		// hidden explicitly.
		uiHandler.removeCallbacks(hideControllerTask);
		// The view is added only when not visible; hideController sets it GONE and removes it, so
		// the two stay in step.
		if (controllerView.getVisibility() != View.VISIBLE) {
			functionLayout2.addView(controllerView);
			controllerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示控制视图并设置隐藏的定时器 (如果之前没有初始化,则会自动初始化)
	 */
	protected void showControllerAndSchedule() {
		showController();
		scheduleHideController();
	}

	/**
	 * 隐藏控制视图
	 */
	protected void hideController() {

		if (controllerView != null) {
			uiHandler.removeCallbacks(hideControllerTask);
			controllerView.setVisibility(View.GONE);
			functionLayout2.removeView(controllerView);
		}
	}

	/**
	 * 判断是否显示控制视图
	 * 
	 * @return true为显示
	 */
	protected boolean isControllerVisible() {
		return controllerView != null && controllerView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 判断是否显示缓冲视图
	 * 
	 * @return true为显示
	 */
	protected boolean isBufferVisible() {
		// Inflating the buffer view as a side effect means the check always has a view to ask.
		if (bufferView == null) {
			inflateBufferView();
		}
		return bufferView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 判断是否显示暂停视图
	 * 
	 * @return true为显示
	 */
	protected boolean isPauseVisible() {
		return pauseView != null && pauseView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 根据视频宽高比设置视频显示
	 * 
	 * @param position
	 */

	protected void applyRatio(int position) {
		// Only 0, 1 and 2 are handled; any other value leaves both selectedRatio and the screen
		// ratio unchanged.
		switch (position) {
		case 0:
			selectedRatio = 0;
			playView.setScreenRatio(0);
			break;

		case 1:
			selectedRatio = 1;
			playView.setScreenRatio(1);
			break;

		case 2:
			selectedRatio = 2;
			playView.setScreenRatio(2);
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vod_play_abstract);
		// The preferences load before isPagedActivity and applyDefaultRatio run.
		if(sharedPreferences == null) {
			sharedPreferences = getSharedPreferences("thirdparty", Context.MODE_PRIVATE);
		}
		isPagedActivity();
		applyDefaultRatio();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This clears messages 300 and 1001 and the pending controller hide, so none of them runs
		// against the destroyed activity.
		uiHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The loading overlay is dismissed, stall checking starts, and progress polling fires at
		// once, all before the player is started.
		lastPlayTime = System.currentTimeMillis();
		onPlayLoadingChanged(false);
		showPlayLoading();
		scheduleProgressPolling(true);
		mp.start();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	};

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		onStartShow();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
		onStopHide();
		// Stopping the screen also stops the stall loop.
		hidePlayLoading();
	}

	/**
	 * The base play screen's messages: 300 checks for a stalled picture (every 500 ms while the
	 * loading check runs), 1001 shows the playing position on the controller, once a second while
	 * playing.
	 */
	private static class PlayHandler extends Handler {

		/**
		 * The handler holds the activity strongly; onDestroy's removeCallbacksAndMessages drops
		 * queued messages so they do not reach it afterwards.
		 */
		private final AbstractBasePlayActivity activity;

		PlayHandler(AbstractBasePlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive with no play view are dropped, which also ends whichever loop
			// sent them.
			if (activity.playView == null) {
				return;
			}
			switch (msg.what) {
			case 300:
				activity.checkPlaybackStall();
				break;
			case 1001:
				int position = activity.playView.getCurrentPosition();
				int duration = activity.playView.getDuration();
				if (activity.seekBar != null) {
					// Max changes only when the duration is known and differs, so both max and
					// progress stay in milliseconds.
					if (duration > 0 && activity.seekBar.getMax() != duration) {
						activity.seekBar.setMax(duration);
					}
					activity.seekBar.setProgress(position);
				}
				if (activity.currentTimeView != null) {
					activity.currentTimeView.setText(BasePlayActivity.formatTime(position));
				}
				if (activity.totalTimeView != null) {
					activity.totalTimeView.setText(BasePlayActivity.formatTime(duration));
				}
				// Polling reschedules itself only while playing; after a pause it stays stopped
				// until scheduleProgressPolling is called again.
				if (activity.playView.isPlaying()) {
					activity.scheduleProgressPolling(false);
				}
				break;
			default:
				break;
			}
		}
	}
}

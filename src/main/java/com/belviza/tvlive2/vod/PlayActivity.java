/*
 * Runs video-on-demand playback on a TV and turns remote keys, touches and player callbacks into
 * seeking, pausing and progress display. Every delayed or repeated action goes through mainHandler
 * as a message, so a newer request of the same kind replaces the one still queued. A seek key
 * press first moves only the bar and the time text to a target held in willSeekToTime, and the
 * player is seeked to it when the key is released. seekOffset is set from the video length in
 * onPrepared, which relies on keyHandler having been created in onResume.
 */
package com.belviza.tvlive2.vod;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import com.belviza.mediaplayer.vod.listener.OnSetMediaProgressListener;
import com.letv.core.scaleview.ScaleManager;

public class PlayActivity extends BasePlayActivity implements OnSetMediaProgressListener,SeekKeyListener{
	
    /**
     * Bubble sizes in pixels, filled in inflateController; being static, they are shared by all
     * instances and the last inflation wins.
     */
    private static int bubbleWidth = 0;
    private static int bubbleHeight = 0;
    private static int bubbleMargin = 0;
    static int pendingSeekCount = 0;
    @SuppressLint("HandlerLeak")
    protected final Handler mainHandler = new PlayHandler(this);
    /**
     * Step for a single seek key press; replaced in onPrepared by computeSeekOffset's length-based
     * value.
     */
    protected int seekOffset = 20 * 1000;
    /**
     * Step used for key repeats and for the release; 20 s.
     */
    protected int defaultSeekOffset = 20 * 1000;
    int secondaryProgress;//缓冲当前进度
    private SeekKeyHandler keyHandler;

    /**
     * Target position in ms, set by seekLeftOrRight and used by the key release message.
     */
    private int willSeekToTime = 0;//当前快进快退时间
    /**
     * True from a touch-triggered seek until onSeekComplete; while true, tryResumeSeek waits until
     * the target is buffered.
     */
    private boolean pendingSeek = false;
    /**
     * True when the seek key came while the controller was hidden; the release then only clears
     * the flag, so that press reveals the bar without seeking.
     */
    boolean isKeySeeking = false;
    private float touchDownX = 0;
    private void updateSecondaryProgress(){
    	// Negative buffered progress is clamped to 0 before it reaches the bar.
    	secondaryProgress = (secondaryProgress<0)?0:secondaryProgress;
    	seekBar.setSecondaryProgress(secondaryProgress);
    	
    }
    /**
     * 发送Message更新当前进度
     */
    final void sendRefreshProgressMessage(){
    	com.belviza.base.log.Logger.i("PlayActivity", "sendRefreshCurrentProgressMessage");
        // Removing first keeps at most one refresh queued.
        mainHandler.removeMessages(android.R.attr.data);
        mainHandler.sendEmptyMessage(android.R.attr.data);
    }
    final void scheduleSeekCheck(){
        pendingSeek = true;
        // Repeated touches within 100 ms collapse into one seek to the bar's position at the time
        // the message runs.
        mainHandler.removeMessages(android.R.attr.action);
        mainHandler.sendEmptyMessageDelayed(android.R.attr.action, 100);
    }
    
    private void initProgressBar(){
    	if (controllerView==null) inflateController();
        scheduleHideController();
    }
    private void tryResumeSeek(){
    	// Calls showBuffer(false, 0) when the pause view is visible and either no touch seek is
    	// pending or its target is at or before the buffered point.
    	if( (!pendingSeek || willSeekToTime>=seekBar.getSecondaryProgress()) && isPauseVisible() )
    		showBuffer(false,0);
    }
    private void scheduleHideOverlay()
    {
    	mainHandler.removeMessages(1);
    	// Message 1 calls showBuffer(false, 0) after 10 s unless cancelled by onBufferOver,
    	// resumePlay or releasePlay.
    	mainHandler.sendEmptyMessageDelayed(1,10000L);
    }
    private void cancelHideOverlay()
    {
    	mainHandler.removeMessages(1);
    }
    /**
     * Computes willSeekToTime from the bar position without seeking the player. Left clamps at 0;
     * right stops 5 s before the end, e.g. max 60000, progress 50000, step 20000 gives 70000, so
     * the target becomes 55000. If max is under 5000 that result is negative, and the unclamped
     * sum is kept instead.
     */
    private void seekLeftOrRight(int i,boolean isleft){
    	com.belviza.base.log.Logger.d("PlayActivity","seekLeftOrRight");
    	pausePlayback();
    	if(isleft) {
			if ((willSeekToTime = seekBar.getProgress() - i) < 0) {
				willSeekToTime = 0;
			}
		} else {
			willSeekToTime = seekBar.getProgress() + i;
			com.belviza.base.log.Logger.d("PlayActivity", "Play:mWillSeekToTime=" + willSeekToTime+";"+i);
			if (willSeekToTime >= seekBar.getMax()) {
				willSeekToTime = seekBar.getMax() - 5000;
				com.belviza.base.log.Logger.d("PlayActivity", "Play:mWillSeekToTime>getMax and mWillSeekToTime = " + willSeekToTime);
				if (willSeekToTime < 0) {
					willSeekToTime = seekBar.getProgress() + i;
				}
			}
		}  
    }
    private void refreshSeekProgressAndTime(boolean isleft){
    	com.belviza.base.log.Logger.d("PlayActivity","PlayTest:refreshSeekProgressAndTime mWillSeekToTime:"+willSeekToTime);
    	// Only the display moves here; the player seeks later, when the key is released.
    	seekBar.setProgress(willSeekToTime);
    	currentTimeView.setText(formatTime(willSeekToTime));
    }
	
    /**
     * Despite the name, this only sets the total time text and makes the bar's max equal the
     * duration.
     */
    private void scheduleHideController(){
    	com.belviza.base.log.Logger.d("PlayActivity","Play: setMaxProgress duration:"+duration);
		totalTimeView.setText(formatTime(duration));
		if(seekBar!=null){
			if (seekBar.getMax()!=duration) {
				seekBar.setMax(duration);
			}
		}
			
    }
    private void checkPlaybackStall(){
    	 // Copies the player position into the bar and time text; a position of 0 or less leaves
    	 // the bar as it was but still updates the text.
    	 int curProgress = getCurrentPosition();
         if(curProgress>0){
        	 com.belviza.base.log.Logger.d("PlayActivity","refreshCurrentProgressAndTime curProgress:"+curProgress);
         	seekBar.setProgress(curProgress);
         }

         currentTimeView.setText(formatTime(curProgress));
    }
    final boolean onKeyDownRight(int i){
    	com.belviza.base.log.Logger.d("PlayActivity","Play:onkeyDownRight="+i);
    	// Posts to the handler instead of acting directly, dropping a step still queued so fast
    	// repeats do not pile up.
    	mainHandler.removeMessages(android.R.attr.targetClass);
    	Message m=mainHandler.obtainMessage();
    	m.obj=i;
    	m.what=android.R.attr.targetClass;
    	mainHandler.sendMessage(m);
    	return true;
    }
    final boolean onKeyDownLeft(int i){
    	com.belviza.base.log.Logger.d("PlayActivity","Play:onkeyDownLeft="+i);
		mainHandler.removeMessages(android.R.attr.colorForeground);
		Message m=mainHandler.obtainMessage();
    	m.obj=i;
    	m.what=android.R.attr.colorForeground;
    	mainHandler.sendMessage(m);
    	return true;
    }
	@Override
	protected void togglePlayPause() {
        // While bufferView is shown the toggle is ignored.
        if (isViewShown(bufferView)) return;
        // A touch sets isBufferShowing; the next toggle while the controller shows is consumed and
        // only clears the flag.
        if(isBufferShowing && isControllerVisible()){
        	isBufferShowing = false;
        	return;
        }
        super.togglePlayPause();
        // Checked after super.togglePlayPause(): if still playing, pause and hide the controller,
        // otherwise resume and start showing progress.
        if (playView.isPlaying()) {
        	com.belviza.base.log.Logger.d("PlayActivity", "centerKeyFunction pause");
            pausePlay(true);
            showPauseView(true);
            hideController();
        } else {
        	com.belviza.base.log.Logger.d("PlayActivity", "centerKeyFunction resume");
            pausePlay(false);
            showPauseView(false);
            sendRefreshProgressMessage();
        	scheduleProgressPolling( true );
            showControllerAndSchedule();
            initProgressBar();
        }
	}
	@Override
	protected void onPlayError() {
		super.onPlayError();
		// Closes the screen 3 s after a play error.
		scheduleAutoHide();
	}
	@Override
	protected void refreshStatus() {
		super.refreshStatus();
		
	}
	protected void pausePlayback() {
    	// Pauses only while playing, not on the DEVICE_S50 type, and not while
    	// PlayerState.mFirstOpenPlayer is set.
    	if (playView != null && playView.isPlaying() && deviceType != com.letv.core.utils.DeviceType.DEVICE_S50 && 
				       ! "hisense".equalsIgnoreCase("letv") && 
				       ! com.belviza.mediaplayer.vod.player.PlayerState.mFirstOpenPlayer) {
			playView.pause();
    	}
    
	}
    /**
     * 根据时长计算快进快退步长
     */
    public int computeSeekOffset(){
        int tmpSeekOffset = 20 * 1000;
    	int mDuration=-1;
    	if (playView != null)
    		mDuration = duration;
    	if (mDuration >= 0) {
            keyHandler.setThreshold(100);
            if (mDuration < 10*60*1000) {
                tmpSeekOffset = mDuration /40;
                keyHandler.setThreshold(51);
            }else if(mDuration>=10*60*1000&&mDuration<30*60*1000) {
                tmpSeekOffset =mDuration/40;
            }else if(mDuration>=30*60*1000&&mDuration<60*60*1000) {
                tmpSeekOffset =30*1000;
            }else {
                tmpSeekOffset =54*1000;
            }	    

           com.belviza.base.log.Logger.d( "PlayActivity", "Play:mDuration = "+duration+",offset="+tmpSeekOffset);
    	}
        return tmpSeekOffset;
    }
    public int getDefaultSeekOffset(){
    	return 20 * 1000;
    }
		protected void volumeUp(){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
		protected void volumeDown(){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
	@Override
	public void onNeedBuffer() {
		super.onNeedBuffer();
		// Buffering may already have reached a pending seek target, so the buffer view can be
		// hidden right away.
		tryResumeSeek();
		scheduleHideOverlay();
	}
	@Override
	public void onBufferUpdating(int percent) {
        	tryResumeSeek();
		    super.onBufferUpdating(percent);
	}
	
	/**
	 * Handles one seek key step. When the controller shows, the target moves by seekOffset and the
	 * bar follows; when hidden, the bar is only brought up at the current position and
	 * isKeySeeking marks this press.
	 */
	protected void handleLeftOrRight(int seekOffset,boolean leftOrRight){
		com.belviza.base.log.Logger.d("PlayActivity","handlerLeftOrRight");
        // A queued position refresh would overwrite the seek target shown on the bar.
        mainHandler.removeMessages(android.R.attr.data);
        uiHandler.removeMessages(1001);
        if(isControllerVisible()){
        	isKeySeeking = false;
            seekLeftOrRight(seekOffset,leftOrRight);
            refreshSeekProgressAndTime(leftOrRight);
            showControllerAndSchedule();
        }else{
        	//未显示进度条状态
            isKeySeeking = true;
            sendRefreshProgressMessage();
            scheduleProgressPolling(true);
            showControllerAndSchedule();
            initProgressBar();
        }
        
	}
	@Override
	public void onMessage(String time) {
		super.onMessage(time);
	}
	@Override
	public boolean onSeekKeyRepeat(int keyCode, KeyEvent event) {
		  switch (keyCode) {
          case KeyEvent.KEYCODE_DPAD_LEFT:
          case KeyEvent.KEYCODE_MEDIA_REWIND:
                // Repeats use the fixed 20 s step, not the length-based one.
                onKeyDownLeft(defaultSeekOffset);
          return true;

          case KeyEvent.KEYCODE_DPAD_RIGHT:
          case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
               onKeyDownRight(defaultSeekOffset);
          return true;
      }
		return true;
	}
	@Override
	protected boolean onViewTouch(View v, MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			showController();
			isBufferShowing = true;
			return true;
		case MotionEvent.ACTION_UP:
	        // On lift, a visible controller stays up and the player seeks to wherever the bar was
	        // left, through scheduleSeekCheck.
	        if( controllerView.getVisibility() == View.VISIBLE){
	            showControllerAndSchedule();
	            isBufferShowing = true;
	            scheduleSeekCheck();
	        }
	        return true;
		}
		
		
		return false;
	}
	protected void scheduleAutoHide(){
        // Message 2 finishes the activity after 3 s.
        mainHandler.removeMessages(2);
        mainHandler.sendEmptyMessageDelayed(2, 3000L);
    }
	@Override
	public void onBufferStart() {
		super.onBufferStart();
	}
	@Override
	public void onHandlerMediaProgress(int progress) {
		if (seekBar != null){
			// Progress reported by the player view is shown as the bar's secondary progress, which
			// tryResumeSeek compares against the seek target.
			secondaryProgress = progress;
			com.belviza.base.log.Logger.d("PlayActivity", "onHandlerMediaProgress:mSecondProgress"+secondaryProgress);
			seekBar.setSecondaryProgress(secondaryProgress);
		}
	}
	@Override
	public boolean onSeekKeyPress(int keyCode, KeyEvent event) {
		 switch (keyCode) {
         case KeyEvent.KEYCODE_DPAD_LEFT:
         case KeyEvent.KEYCODE_MEDIA_REWIND:
        	 onKeyDownLeft(seekOffset);
         return true;

         case KeyEvent.KEYCODE_DPAD_RIGHT:
         case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
             onKeyDownRight(seekOffset);
         return true;
     }
		return true;
	}
	@Override
	public void onBufferOver() {
		super.onBufferOver();
		cancelHideOverlay();
	}
	@Override
	public boolean onSeekKeyRelease(int keyCode, KeyEvent event) {
		 // Left and right releases both post the same message; the seek direction is already in
		 // willSeekToTime.
		 switch (keyCode) {
       case KeyEvent.KEYCODE_DPAD_LEFT:
       case KeyEvent.KEYCODE_MEDIA_REWIND:
         onKeyDownLeftUp(defaultSeekOffset);
       return true;
       case KeyEvent.KEYCODE_DPAD_RIGHT:
       case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
           onKeyDownLeftUp(defaultSeekOffset);
       return true;
   }
		return true;
	}
	protected void applyDefaultRatio() {
	}

	/**
	 * Posts the release message; the handler seeks to willSeekToTime and resumes unless
	 * isKeySeeking is set.
	 */
	protected boolean onKeyDownLeftUp(int i){
		com.belviza.base.log.Logger.d("PlayActivity","Play:onkeyDownLeftUp");
		mainHandler.removeMessages(android.R.attr.colorBackground);
		Message m=mainHandler.obtainMessage();
    	m.obj=i;
    	m.what=android.R.attr.colorBackground;
    	mainHandler.sendMessage(m);
		return true;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.belviza.base.log.Logger.d("PlayActivity","onCreate");
		super.onCreate(savedInstanceState);
	        gestureDetector = new GestureDetector( this, new GestureListener(this) );
	        secondGestureDetector = new GestureDetector( this, new SecondaryGestureListener(this) );

	}
	@Override
	protected void onDestroy() {
		// Drops every queued message, including the delayed finish and hide, so none runs against
		// a destroyed activity.
		mainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return super.onError(mp, what, extra);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        com.belviza.base.log.Logger.d("PlayActivity", "onKeyDown keyCode=" + keyCode);
        // While bufferMask is shown every key press is consumed and ignored.
        if (isViewShown(bufferMask)) return true;
        switch (keyCode){
		case KeyEvent.KEYCODE_DPAD_UP:
			    volumeUp();
				return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
				volumeDown();	 			
				return true;
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
        case KeyEvent.KEYCODE_MEDIA_REWIND:
        	// Seek keys go through keyHandler, which calls back onSeekKeyPress, onSeekKeyRepeat or
        	// onSeekKeyRelease.
        	return keyHandler.handleKeyDown(keyCode, event);
        case KeyEvent.KEYCODE_MENU:
        	sendRefreshProgressMessage();
        	scheduleProgressPolling( true );
            showControllerAndSchedule();
            initProgressBar();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While bufferMask is shown only Back and Escape are acted on; every other key release is
		// consumed.
		if (!isViewShown(bufferMask) || keyCode==KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_ESCAPE){
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_ESCAPE:
	                onBackPressed();
	                return true;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_MEDIA_PLAY:
					togglePlayPause();
					return true;
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
	        case KeyEvent.KEYCODE_MEDIA_REWIND:
	        	return keyHandler.handleKeyUp(keyCode, event);
	        default:
	                return super.onKeyUp(keyCode, event);
	            }
		}
		return true;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		super.onPrepared(mp);
		// The duration is known only after prepare, so the step is computed here; keyHandler must
		// already exist.
		seekOffset = computeSeekOffset();
		defaultSeekOffset = getDefaultSeekOffset();
		mp.setOnBufferingUpdateListener(new BufferingUpdateListener(this) );
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek; calls to setProgress from this class report fromUser false and are
		// skipped.
		if (fromUser) {//系统被动调整滚动条不做处理
			com.belviza.base.log.Logger.d("PlayActivity", "onProgressChanged fromUser"+progress);
			seekPlayer(playView, progress);
			sendRefreshProgressMessage();
	    	scheduleProgressPolling( true );
			tryResumeSeek();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(keyHandler == null)
            keyHandler = new SeekKeyHandler(this);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		pendingSeek = false;
		// A seek that leaves the player stopped is passed to playView.handlePrepared.
		if(mp != null && !mp.isPlaying()){
			if(playView!=null)
				playView.handlePrepared(mp);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 if (secondGestureDetector != null){
			  return secondGestureDetector.onTouchEvent( event );
		 }
		return false;
	}


	@Override
	protected void inflateController() {
        super.inflateController();
        float density = getResources().getDisplayMetrics().density;
        ScaleManager scaleManager = ScaleManager.getInstance();
        // Sizes are dp times density, then scaled; e.g. density 2 gives 240 by 320 with margin 220
        // before ScaleManager scaling.
        bubbleWidth = scaleManager.scale( ( int ) ( 120f * density) );
        bubbleHeight = scaleManager.scale( ( int ) ( 160f * density) );
        bubbleMargin = scaleManager.scale( ( int ) ( density * 110f) );
        seekBar.setOnTouchListener( new SeekBarTouchListener( this ) );
	}
	

	@Override
	protected void bindPlayListeners() {
		super.bindPlayListeners();
		playView.setOnSetMediaProgressListener( this );
	}

    @Override
    protected void resumePlay() {
        super.resumePlay();
        cancelHideOverlay();
    }

    @Override
    protected void releasePlay() {
        super.releasePlay();
        cancelHideOverlay();
    }

	/**
	 * The play screen's messages: refresh of the shown position, the seek after a touch on the
	 * bar, the end of a long buffering (10 s), closing after a play error (3 s), seek key steps
	 * left and right, and the seek when the key is released.
	 */
	@SuppressLint("HandlerLeak")
	static class PlayHandler extends Handler {

		/**
		 * Strong reference to the activity; onDestroy clears the queue so no message runs after
		 * destroy.
		 */
		private final PlayActivity activity;

		PlayHandler(PlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Without playView or seekBar only the finish message is honoured; others are dropped.
			if (activity.playView == null || activity.seekBar == null) {
				if (msg.what == 2) {
					activity.finish();
				}
				return;
			}
			switch (msg.what) {
			case android.R.attr.data:
				activity.checkPlaybackStall();
				break;
			case android.R.attr.action:
				activity.seekPlayer(activity.playView, activity.seekBar.getProgress());
				activity.tryResumeSeek();
				break;
			case 1:
				activity.showBuffer(false, 0);
				break;
			case 2:
				activity.finish();
				break;
			case android.R.attr.targetClass:
				activity.handleLeftOrRight((Integer) msg.obj, false);
				break;
			case android.R.attr.colorForeground:
				activity.handleLeftOrRight((Integer) msg.obj, true);
				break;
			case android.R.attr.colorBackground:
				// The press came while the controller was hidden, so no target was set and nothing
				// is seeked.
				if (activity.isKeySeeking) {
					activity.isKeySeeking = false;
					break;
				}
				activity.isKeySeeking = false;
				activity.seekPlayer(activity.playView, activity.willSeekToTime);
				activity.pausePlay(false);
				activity.scheduleProgressPolling(true);
				break;
			default:
				break;
			}
		}
	}
}

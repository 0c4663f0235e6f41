/*
 * Hosts a WebView that plays a web video page on a TV and lets the remote's arrow keys drive an
 * on-screen mouse pointer. onCreate reads the launch extras, may wrap the URL in a sign-on
 * redirect, attaches the custom screen layout, configures the WebView and loads the page; the two
 * web clients get this activity and share its package-visible fullscreen fields. dispatchKeyEvent
 * turns repeated arrow presses into a growing step that handleDpadKey passes to MouseController,
 * and dispatchGenericMotionEvent scrolls the page when the pointer reaches a screen edge. Back,
 * stopPlayback and onStop all end in destroyWebView, which exits the process while a WebView
 * exists.
 */
package com.letv.leso.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.letv.core.log.Logger;
import com.letv.core.utils.StringUtils;
import com.letv.leso.R;
import com.letv.leso.util.MouseController;
import com.letv.leso.view.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

@SuppressWarnings("deprecation")
@TargetApi(9)
public class PlayActivity extends Activity implements
		View.OnCreateContextMenuListener {

	public String url;
	private String token;
	private String userAgent;
	boolean autoPlay;
	/**
	 * Layout parameters that fill the parent; used when customScreenLayout is added to the content
	 * frame.
	 */
	static final FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	static final FrameLayout.LayoutParams centeredParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

	private final Logger logger = new Logger("PlayActivity");

	// 定义的一些网址
	private final String youkuDomain = "youku.com";
	private final String pptvDomain = "pps.tv";
	private final String iqiyiDomain = "iqiyi.com";

	// 用于遥控器的一些步进参数（单位dp）
	private final int smallStep = 20;// 用于缓慢滚动
	/**
	 * Pixel amount per edge scroll comes from dpToPx(mediumStep), so the distance stays the same
	 * on screens of different density.
	 */
	private final int mediumStep = 50;// 鼠标靠近边缘时的滚动距离
	/**
	 * Compared directly against scrollStep, which already holds pixels.
	 */
	private final int maxStep = 100;// 步进上限
	/**
	 * Used only as the threshold for upward and leftward edge scrolling: below this many pixels of
	 * offset the page jumps straight to 0.
	 */
	private final int largeStep = 150;

	/**
	 * dispatchKeyEvent compares the gap between two downs of the same key against this 200 ms
	 * value.
	 */
	private final int xlargeStep = 200;// 连续按键的时间间隔阈值（毫秒）
	/**
	 * Pixel distance for the next pointer move, recomputed on every non-Back key down in
	 * dispatchKeyEvent.
	 */
	private int scrollStep;// 用于记录步进

	/**
	 * Updated only by arrow keys in handleDpadKey, so the gap is measured between consecutive
	 * arrow presses.
	 */
	private long previousDownTime;// 便于跟上次按键时间进行比较
	private long lastDownTime;// 用于记录本次按键的时间
	private int lastKeyCode;// 用于记录上一次遥控器按键的keycode
	/**
	 * Stays between 1 and 10; reset to 1 by a different key or by a gap of at least 200 ms.
	 */
	private int repeatCount;// 用于记录遥控器按键点击次数，便于进行叠加

	/**
	 * Pixel band at the bottom and right edges; the top and left edges trigger only when the
	 * coordinate is below 1.
	 */
	private final int edgeThreshold = 5;// 用于指示近时屏幕边缘时会触发滚动

	// 屏幕宽度和高度
	private int screenWidth;
	private int screenHeight;

	FrameLayout mainContent;// 用来盛放html页面
	FrameLayout fullscreenContent;// 全屏播放界面会用到，用来将切换到全屏的页面放进来
	private FrameLayout contentFrame;// Activity的内容根布局

	private Toast toast;// 用于控制Toast的显示隐藏
	private FrameLayout customScreenLayout;// 定义的全屏播放页面
	private WebView webView;
	Bitmap cover = null;
	View customView;
	boolean fullscreen;// true:当前网页在全屏状态；false:当前网页在非全屏状态
	private MouseController pointerController;// 控制鼠标用的
	WebChromeClient.CustomViewCallback customViewCallback;// 需要通过它告知网页退出full screen
	private ValueCallback<Uri> uploadMessage;
	View placeholder = null;
	boolean paused = true;
	boolean loading;// true:表示网页加载完毕；false:表示网页未加载完毕

	@SuppressWarnings("unused")
	public PlayActivity() {
	}

	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 20 dp at density
	 * 1.5 gives 30.5 and then 30 px.
	 */
	private int dpToPx(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		int px = (int) (dp * scale + 0.5f);
		return px;
	}

	/**
	 * Read activity intent extra data and save.
	 */
	private void readIntentExtras(Intent intent) {
		url = intent.getStringExtra("web_play_url");
		token = intent.getStringExtra("web_play_token");
		userAgent = intent.getStringExtra("web_play_ua");
		autoPlay = intent.getBooleanExtra("web_play_auto", true);
	}

	/**
	 * Sets the fullscreen window flag when {@code enabled} is false, clears
	 * it otherwise.
	 */
	private void setFullscreenFlag(boolean enabled) {
		final int fullscreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// setFlags changes only the bits in the mask, so other window flags are untouched;
		// onCreate passes false and so turns fullscreen on.
		int binary = !enabled ? fullscreenFlag : 0;
		Window window = getWindow();
		window.setFlags(binary, fullscreenFlag);
	}

	/**
	 * 通过反射调用WebView的setWebappShouldAutoPlay
	 */
	private void setWebAutoPlay(boolean shouldAutoPlay) {
		try {
			Method method = WebView.class.getMethod(
					"setWebappShouldAutoPlay", boolean.class);
			// If the running WebView has no such public method, the exception is printed and the
			// call has no effect.
			method.invoke(this.webView, shouldAutoPlay);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Settings that only the TV maker's WebView has are called by reflection; on another WebView
	 * they are skipped.
	 */
	private static void callVendorSetting(WebSettings settings, String name, Class<?> type, Object value) {
		try {
			// getMethod finds only public methods with this exact parameter type, so a primitive
			// setting must be passed int.class or boolean.class.
			settings.getClass().getMethod(name, type).invoke(settings, value);
		} catch (Exception e) {
			// not this maker's WebView
		}
	}

	/**
	 * 处理方向键输入事件，控制鼠标移动
	 */
	private boolean handleDpadKey(int keyCode) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Negative y moves the pointer up; repeatCount goes with the step so the controller
			// knows how many presses have been stacked.
			pointerController.move(0, -scrollStep, repeatCount);
			// Marks this press as the previous one, so the next press's gap is measured from here.
			previousDownTime = lastDownTime;
			lastKeyCode = KeyEvent.KEYCODE_DPAD_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			pointerController.move(0, scrollStep, repeatCount);
			previousDownTime = lastDownTime;
			lastKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			pointerController.move(-scrollStep, 0, repeatCount);
			previousDownTime = lastDownTime;
			lastKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			pointerController.move(scrollStep, 0, repeatCount);
			previousDownTime = lastDownTime;
			lastKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// A zero move with count 1 before clicking, so the click happens at the pointer's
			// current spot.
			pointerController.move(0, 0, 1);// 给一次鼠标
			pointerController.click();
			lastKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;
			// Returns false so the center key also reaches super.dispatchKeyEvent and the page.
			handled = false;
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * 对url进行编码并拼接
	 */
	private void wrapLoginUrl() {
		// With no token the URL is left as passed in.
		if (StringUtils.isEmpty(token)) {
			return;
		}

		final String url = "http://sso.videohost.example/user/setUserStatus?tk=%s&from=tv&next_action=%s";
		// The original address is percent-encoded and becomes the next_action value, so its own
		// query string survives inside the sign-on URL; if encoding fails, url is left unchanged.
		try {
			this.url = String.format(url, token,
					URLEncoder.encode(this.url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取屏幕分辨率值
	 */
	private void readScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * 取消Toast
	 */
	private void dismissToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * 摧毁WebView
	 */
	private void destroyWebView() {
		// Everything below, including the exit, runs only while a WebView exists, so a second call
		// does nothing.
		if (this.webView != null) {
			try {
				// 清除缓存
				this.webView.clearCache(true);
				// 从父布局中移除
				if (webView.getParent() != null
						&& webView.getParent() instanceof ViewGroup) {
					// The WebView is taken out of its parent before destroy() so the view tree no
					// longer holds it.
					ViewGroup parent = (ViewGroup) webView.getParent();
					parent.removeView(webView);
				}
				this.webView.destroy();
				this.webView = null;
			} catch (Exception e) {

			}
			// Ends the whole process, so no code after a call to destroyWebView runs, including
			// super.onStop in onStop.
			System.exit(0);// 结束当前进程
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void configureWebSettings() {
		// Needs webView to be assigned; onCreate calls this just after findViewById.
		final WebSettings webSettings = webView.getSettings();

		if (!StringUtils.isEmpty(userAgent)) {
			webSettings.setUserAgentString(userAgent);
		} else {
			logger.warn("useragent is empty");
		}

		// Vendor-only settings are set through reflection and skipped on a standard WebView.
		callVendorSetting(webSettings, "setLetvapkmoveFocus", int.class, 100);
		webSettings.setLoadsImagesAutomatically(true);// 支持自动下载图片
		webSettings.setJavaScriptEnabled(true);// 支持Javascript
		webSettings.setPluginState(PluginState.ON);// 支持插件
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setNeedInitialFocus(true);
		webSettings.setSupportMultipleWindows(true);// 允许开启多窗口
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		callVendorSetting(webSettings, "setWorkersEnabled", boolean.class, true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(true);

		// Mode 0 is the private mode, so the cache, database and geolocation folders live in the
		// app's own storage.
		final String appCachePath = getApplicationContext().getDir("appcache",
				0).getPath();
		// Long.MAX_VALUE sets no practical limit on the application cache size.
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

		webSettings.setAppCachePath(appCachePath);
		webSettings.setDatabasePath(getApplicationContext().getDir("databases",
				0).getPath());// 设置数据库缓存路径
		webSettings.setGeolocationDatabasePath(getApplicationContext().getDir(
				"geolocation", 0).getPath());// 配置定位数据库
		callVendorSetting(webSettings, "setEnableAutoplay", boolean.class, true);// 支持自动播放
		callVendorSetting(webSettings, "setDefaultFullscreen", boolean.class, true);// 网页可以全屏播放
	}

	public void stopPlayback() {
		dismissToast();
		paused = true;
		// A shown custom view means the page is in fullscreen video; it is closed through the
		// chrome client before the WebView goes away.
		if (customView != null) {
			webView.getWebChromeClient().onHideCustomView();
			dismissToast();
		}
		destroyWebView();
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		boolean handled = false;

		// 鼠标靠近屏幕边缘时滚动网页
		String coords = this.pointerController.getPosition();
		float pos_x = 0;
		float pos_y = 0;
		if (coords != null) {
			String[] coord = coords.split(",");
			if (coord.length >= 2) {
				pos_x = Float.parseFloat(coord[0]);
				pos_y = Float.parseFloat(coord[1]);
			}
		}

		// 检测到下边缘，需要向下滚动
		if (pos_y >= screenHeight - edgeThreshold) {
			// Content height times scale, minus the bottom of the visible area, is the number of
			// pixels still below the view; nothing is done when it is zero or less.
			if (this.webView.getContentHeight() * this.webView.getScale()
					- (this.webView.getHeight() + this.webView.getScrollY()) > 0) {
				float remainingHeight = this.webView.getContentHeight()
						* this.webView.getScale()
						- (this.webView.getHeight() + this.webView
								.getScrollY());
				// Near the end it scrolls only the remaining amount, e.g. content 2000 at scale 1,
				// height 1080 and scrollY 900 leave 20 px, so scrollY becomes 920 instead of going
				// past the bottom.
				if (remainingHeight < this.dpToPx(mediumStep)) {
					this.webView.scrollTo(
							(this.webView.getScrollX()),
							(int) (this.webView.getScrollY() + (this.webView
									.getContentHeight()
									* this.webView.getScale() - (this.webView
									.getHeight() + this.webView.getScrollY()))));
				} else {
					this.webView.scrollTo(
							(this.webView.getScrollX()),
							this.webView.getScrollY()
									+ (this.dpToPx(mediumStep)));
				}
			}
		}
		// 检测到上边缘
		else if (pos_y < 1) {

			// Scrolls up by mediumStep only while at least largeStep of offset remains; otherwise
			// it jumps to the top, e.g. scrollY 120 at density 1 is below 150 and becomes 0.
			if (this.webView.getScrollY() - dpToPx(largeStep) >= 0) {
				this.webView.scrollTo(this.webView.getScrollX(),
						this.webView.getScrollY()
								- (this.dpToPx(mediumStep)));
			} else {
				this.webView.scrollTo(this.webView.getScrollX(), 0);
			}
		}
		// 检测到右边缘
		if (pos_x >= screenWidth - edgeThreshold) {
			// Same remaining-space rule as the bottom edge, applied to content width and scrollX.
			if (this.webView.getContentWidth() * this.webView.getScale()
					- (this.webView.getWidth() + this.webView.getScrollX()) > 0) {
				float remainingWidth = this.webView.getContentWidth()
						* this.webView.getScale()
						- (this.webView.getWidth() + this.webView
								.getScrollX());
				if (remainingWidth < this.dpToPx(mediumStep)) {
					this.webView.scrollTo(
							(int) (this.webView.getScrollX() + (this.webView
									.getContentWidth()
									* this.webView.getScale() - (this.webView
									.getWidth() + this.webView.getScrollX()))),
							this.webView.getScrollY());
				} else {
					this.webView.scrollTo(
							this.webView.getScrollX()
									+ (this.dpToPx(mediumStep)),
							this.webView.getScrollY());
				}
			}
		} else if (pos_x < 1) {
			if (this.webView.getScrollX() - dpToPx(largeStep) >= 0) {
				this.webView.scrollTo(
						this.webView.getScrollX()
								- (this.dpToPx(mediumStep)),
						this.webView.getScrollY());
			} else {
				this.webView.scrollTo(0, this.webView.getScrollY());
			}
		}
		// handled is never set, so this returns false.
		return handled;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// 如果当前全屏播放
		if (fullscreen) {
			// In fullscreen only the Back key's up event stops playback; the other keys go
			// straight to the custom video view.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					stopPlayback();
					return true;
				}
			} else if (customView != null) {
				return customView.dispatchKeyEvent(event);
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Back on key down stops playback; the event still goes on to super afterwards.
				stopPlayback();
			} else {

				// Each press starts from the small step in pixels, and repeats of the same key
				// then add to it.
				scrollStep = dpToPx(smallStep);
				// 表示连续按键，步进随着增加
				lastDownTime = event.getDownTime();
				if (lastKeyCode == event.getKeyCode()) {

					// A gap of 200 ms or more counts as a fresh press; a shorter gap stacks.
					if (lastDownTime - previousDownTime >= xlargeStep) {
						scrollStep = dpToPx(smallStep);// 慢慢滚动

						repeatCount = 1;// 初始化点击次数
					} else if (lastDownTime - previousDownTime < xlargeStep) { // 点击频率变高，页面滚动的幅度就快，点击次数也越多

						if (repeatCount < 10) {
							repeatCount++;
						}
						// At density 2 the small step is 40 px, so a second quick press gives 40 +
						// 1×40 = 80 and a third gives 120, which the cap below cuts to 100.
						scrollStep += (repeatCount - 1) * dpToPx(smallStep);
					}

					if (scrollStep > maxStep) {
						scrollStep = maxStep;// 限制滚动的幅度
					}
				} else {
					// lastKeyCode changes only for arrow and center keys, so other keys in between
					// do not reset the stacking.
					repeatCount = 1;// 初始化点击次数
				}

				if (handleDpadKey(event.getKeyCode())) {
					return true;
				}

			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		switch (requestCode) {
		// Request code 4 carries the file chooser result; a cancel or missing data passes null.
		case 4: // 文件选择结果
			if (uploadMessage != null) {
				Uri result = data == null || resultCode != RESULT_OK ? null
						: data.getData();
				uploadMessage.onReceiveValue(result);
				// Cleared so the pending callback gets exactly one answer.
				uploadMessage = null;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final boolean fullscreen = false;
		setFullscreenFlag(fullscreen);

		setContentView(R.layout.play_activity_layout);

		pointerController = new MouseController(this);

		Intent intent = getIntent();
		if (intent == null) {
			// Without an intent, no WebView is created and the activity stays on the bare layout.
			return;
		}

		// 读取屏幕分辨率值
		readScreenSize();
		readIntentExtras(intent);// 读取Intent传递过来的参数

		if (TextUtils.isEmpty(url)) {
			ToastUtils.makeText(this,
					this.getResources().getString(R.string.play_no_video),
					Toast.LENGTH_SHORT).show();
		} else {
			// 对url进行编码，进行登陆
			if (url.contains("videohost.example")) {
				this.wrapLoginUrl();

			}

			// 初始化Web全屏播放
			contentFrame = (FrameLayout) getWindow().getDecorView()
					.findViewById(android.R.id.content);
			contentFrame.setBackgroundColor(getResources().getColor(
					R.color.black));

			LayoutInflater inflater = LayoutInflater.from(this);
			customScreenLayout = (FrameLayout) inflater.inflate(
					R.layout.custom_screen, null);
			mainContent = (FrameLayout) customScreenLayout
					.findViewById(R.id.main_content);
			fullscreenContent = (FrameLayout) customScreenLayout
					.findViewById(R.id.fullscreen_custom_content);

			contentFrame.addView(customScreenLayout, fullParams);
			// Looked up after customScreenLayout is attached, so ids from either layout can be
			// found.
			webView = (WebView) findViewById(R.id.webview);
			configureWebSettings();
			webView.setWebViewClient(new PlayWebViewClient(this));
			webView.setWebChromeClient(new PlayWebChromeClient(this));
			webView.loadUrl(url);

			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// 主线程上的磁盘和网络操作只记录日志
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here and never passed to super, so the default finish() does not run;
		// stopPlayback exits the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopPlayback();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);

		// The flag starts as true, so notifications are disabled only when other code has set
		// paused to false.
		if (this.paused) {
			logger.info("Activity is already paused.");
		} else {
			paused = true;
			dismissToast();

			WebView.disablePlatformNotifications();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume pairs with the onPageEnd and onPause calls in onPause for the analytics
		// agent.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		paused = true;
		// The fullscreen view is closed before the WebView is destroyed, the same order as in
		// stopPlayback.
		if (customView != null) {
			webView.getWebChromeClient().onHideCustomView();
			dismissToast();
		}
		destroyWebView();// 摧毁WebView
		super.onStop();
	}
}

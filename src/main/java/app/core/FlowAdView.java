/*
 * Shows one flow-ad material inside a FrameLayout and routes remote-control keys either to the ad
 * or to the live video activity. refreshQr chooses the display path by material type: type 11
 * loads an H5 page in a reused WebView, types 1, 4, 8, 9, 10 and 12 load a picture with optional
 * audio, and type 5 hands container2 to an ad SDK. Failure and end paths call the
 * FlowCallbackImpl's onAdFinished, either directly or through notifyAdFinished. A right-key press
 * reaches handleJump, which reports the jump and then opens, downloads or dispatches the target.
 * bindMaterial and detach bracket a showing by closing its end report and duration, and detach
 * also tears down the download, the WebView and the audio.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.ralrebex.RalrebexTracker;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class FlowAdView extends CornerAdBase<FlowMaterial, FrameLayout> {

    /**
     * Holds the SDK's ad views for type 5 materials; it is emptied and hidden when a picture
     * loads, and on detach when the tracker's hideFlowAd returns true.
     */
    public FrameLayout container2;
    public ImageView imageOne;
    public ImageView imageTwo;

    public RelativeLayout downloadLayout;
    public ProgressBar progressBar;
    public Button downloadButton;
    /**
     * Created on the first APK download and reused for later ones.
     */
    public DownloadCallback4 downloadListener;

    //WebView
    public WebView webView;
    /**
     * Posted 3000 ms after each H5 load; created once and removed from the root's queue in
     * destroyWebView.
     */
    public Runnable timeoutTask;
    /**
     * URL of the last picture requested, used to skip reloading the same picture while imageOne
     * still holds a live bitmap.
     */
    public String lastPicUrl;

    public FlowAdView(Context context, int layoutResId, FrameLayout rootLayout) {
        super(context, layoutResId, rootLayout);
        this.productId = "3";
        this.url = "ad_flow";
        // The root gets the shared key listener, so D-pad keys reach handleJump and the live
        // activity while the root itself has focus.
        this.rootLayout.setOnKeyListener(keyListener);
    }

    @Override
    public void onPayClicked() {
        // The pay callback is built once and kept in payInfo; later calls leave it unchanged.
        if (payInfo == null) {
            payInfo = new PayManager2.PayCallback() {
                @Override
                public void onStart() {
                    // active limits pay-show tracking to one report per showing; detach resets it
                    // to false.
                    if (qrData != null && !active) {
                        Utils.trackPayShow(context, "3", ((FlowMaterial) qrData).getpCode(), BaseLiveController.currentChannel == null ? "" : BaseLiveController.currentChannel.getName(), "信息流");
                        active = true;
                    }
                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onResult(ChannelInfo2 result) {
                    // On a successful payment, calls refreshEquity and then sends a local success
                    // broadcast carrying icon and text resources for the receiver to show.
                    PayManager2.getInstance(context).refreshEquity();
                    Intent intent1 = new Intent("action_pay_result");
                    intent1.putExtra("param_result", true);
                    intent1.putExtra("param_icon", R.drawable.ic_success);
                    intent1.putExtra("param_result_info", R.string.pay_success);
                    intent1.putExtra("param_load_info", context.getString(R.string.pay_success_info));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                }

                @Override
                public void onCancel() {
                    // Cancelling returns the user to the payment QR code.
                    showPayQr();
                }

                @Override
                public void onPayFail(int index, String reason) {
                    // Only this one code produces a failure broadcast; other failure codes are
                    // dropped without notice.
                    if (index == 11005) {
                        Intent intent1 = new Intent("action_pay_result");
                        intent1.putExtra("param_result", false);
                        intent1.putExtra("param_icon", R.drawable.ic_fail);
                        intent1.putExtra("param_result_info", R.string.pay_fail);
                        intent1.putExtra("param_load_info", reason);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                    }
                }
            };
        }
    }

    @Override
    public void initViews() {
        imageOne = rootLayout.findViewById(R.id.iv_flow_one);
        imageTwo = rootLayout.findViewById(R.id.iv_flow_two);
        container2 = rootLayout.findViewById(R.id.frame_sdk_container);
        downloadLayout = rootLayout.findViewById(R.id.relative_ad_flow_download);
        progressBar = rootLayout.findViewById(R.id.pb_ad_flow_horizontal);
        downloadButton = rootLayout.findViewById(R.id.btn_ad_flow_download);
    }

    @Override
    public boolean isQrReady() {
        // Counts a failure against the material, reports the QR as invalid and ends the ad through
        // the callback; true is returned in every case.
        qrData.addFailCount();

        reporter.reportFailure("qr code invalid");


        if (null != callback) {
            ((FlowCallbackImpl) callback).onAdFinished();
        }

        return true;
    }

    @Override
    public boolean detach() {
        // Closes the current showing's end report and duration before teardown; bindMaterial does
        // the same when a new material replaces an attached one.
        if (attached) {
            reporter.reportEnd(context);
            reportDuration();
        }
        stopDownload();
        destroyWebView();
        AudioPlayer.getInstance(context).stop();
        active = false;
        if (RalrebexTracker.hideFlowAd()) {
            container2.removeAllViews();
            container2.clearFocus();
            container2.setVisibility(View.GONE);
        }
        hidden = true;
        imageOne.setImageBitmap(null);
        imageTwo.setImageBitmap(null);

        // Drops the activity reference so the detached view does not keep the activity alive.
        this.activity = null;

        super.detach();
        return true;
    }

    @Override
    public boolean showQrImage() {
        if (null == qrView) {
            return false;
        }

        // Size and position come from string values in the material's extra map; a missing or
        // non-numeric value fails to parse and keeps its default of 0.
        int qrY = 0;
        int qrSize = 0;
        int qrX = 0;

        try {
            qrSize = Integer.parseInt((String) ((FlowMaterial) qrData).getExtra().get("qrSize"));
        } catch (Exception ignored) {
        }

        if (qrSize <= 0) {
            //如果尺寸不对则不显示二维码
            removeQrView();
            return false;
        }

        try {
            qrX = Integer.parseInt((String) ((FlowMaterial) qrData).getExtra().get("qrX"));
        } catch (Exception ignore) {
        }
        try {
            qrY = Integer.parseInt((String) ((FlowMaterial) qrData).getExtra().get("qrY"));
        } catch (Exception ignore) {
        }

        // Example: qrSize "120", qrX "20" and qrY "30" give a square of 120 design units, scaled
        // separately for height and width, anchored bottom-right with scaled margins of 30 from
        // the bottom and 20 from the right.
        int qrSizeH = ScreenScaler.getInstance().scaleHeight(qrSize);
        int qrSizeW = ScreenScaler.getInstance().scaleWidth(qrSize);
        int qrYn = ScreenScaler.getInstance().scaleHeight(qrY);
        int qrXm = ScreenScaler.getInstance().scaleWidth(qrX);
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(qrSizeW, qrSizeH);
        lps.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lps.bottomMargin = qrYn;
        lps.rightMargin = qrXm;
        qrView.setLayoutParams(lps);

        try {
            // A view can have only one parent, so qrView is removed from any earlier parent before
            // it is added to the root; addView would otherwise throw.
            if (qrView.getParent() != null) {
                ((ViewGroup) (qrView.getParent())).removeView(qrView);
            }
        } catch (Exception e) {
        }
        FrameLayout rootLayout = (FrameLayout) this.rootLayout;
        rootLayout.addView(qrView);

        return true;
    }

    @Override
    public void refreshQr() {
        //show ad
        downloading = false;
        // Hides download progress left over from an earlier material before the new one is shown.
        downloadLayout.setVisibility(View.GONE);
        refresh();

        // Points the reporter at the current material and its request time; startTime starts the
        // duration that reportDuration later measures.
        reporter.requestTime = SystemClock.uptimeMillis();
        reporter.ad = qrData;

        startTime = System.currentTimeMillis();
        // Type 11 is an H5 page. It finishes at once if the URL is empty, if the URL is blocked,
        // or below Lollipop when the lower_web_switch preference is "1".
        if (qrData.getType() == 11) {
            String url = qrData.getH5Url();
            if (TextUtils.isEmpty(url)
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    && "1".equals(GlobalSwitchConfig.getInstance(context).prefs.preferences.getString("lower_web_switch", "0")))) {
                if (null != callback) {
                    ((FlowCallbackImpl) callback).onAdFinished();
                }
            } else {
                if (StringUtils.isUrlBlocked(url)) {
                    if (null != callback) {
                        ((FlowCallbackImpl) callback).onAdFinished();
                    }
                } else {
                    try {
                        // Both flags start false for each load: the WebClient sets h5Loaded when
                        // the material's own URL finishes loading, and the page's showSuccess call
                        // sets successShown.
                        h5Loaded = false;
                        successShown = false;
                        // The WebView is reused across refreshes and created again only after
                        // destroyWebView has cleared it. It is added to the root only when it has
                        // no parent, so a second refresh does not add it twice.
                        if (webView == null) {
                            webView = new WebView(context);
                            webView.setBackgroundColor(0x00000000);
                        }
                        webView.setOnKeyListener(keyListener);
                        final WebView content = webView;
                        content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // The bridge and the client hold this view through weak references, so the
                        // WebView does not keep the ad view from being collected.
                        content.addJavascriptInterface(new JsBridge(context, this), "JSAndroidInterface");
                        content.setWebViewClient(new WebClient(this));
                        content.setWebChromeClient(new WebChromeClient2());
                        StringUtils.setupWebView(content);
                        if (content.getParent() == null) {
                            rootLayout.addView(content);
                        }
                        ViewHelper.loadUrl(content, url);
                        if (timeoutTask == null) {
                            timeoutTask = new SplashTimeoutTask(this);
                        }
                        // Each load posts the timeout task again, 3000 ms later.
                        rootLayout.postDelayed(timeoutTask, 3000);
                    } catch (Throwable throwable) {
                        // Any error while setting up the WebView ends the ad and is logged.
                        if (null != callback) {
                            ((FlowCallbackImpl) callback).onAdFinished();
                        }
                        AppLogger.errorWithThrowable("FlowAdView", "", throwable);
                    }
                }
                // Focus moves to the ad only if something inside the root already has focus, so a
                // refresh in the background does not take focus.
                if (hasFocus()) {
                    requestFocusOnAd();
                }
            }
        } else if (qrData.getType() == 1
                || qrData.getType() == 4
                || qrData.getType() == 8
                || qrData.getType() == 9
                || qrData.getType() == 10
                || qrData.getType() == 12) {
            if (hasFocus()) {
                requestFocusOnAd();
            }
            // Picture types drop any WebView left over from an earlier H5 material.
            destroyWebView();
            final Map extra = ((FlowMaterial) qrData).getExtra();
            final String picUrl = (String) extra.get("picUrl");
            if (!TextUtils.isEmpty(picUrl)) {
                // If the picture is the same as last time and imageOne still holds a non-recycled
                // bitmap, nothing is reloaded and success is not reported again.
                if (picUrl.equals(lastPicUrl)) {
                    Drawable drawable = imageOne.getDrawable();
                    if (null != drawable
                            && (drawable instanceof BitmapDrawable)
                            && ((BitmapDrawable) drawable).getBitmap() != null
                            && !((BitmapDrawable) drawable).getBitmap().isRecycled()) {
                        return;
                    }
                }
                lastPicUrl = picUrl;
                // Posting to imageOne's queue starts the load on the UI thread after the work
                // already queued there.
                imageOne.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.loadImageWithListener((rootLayout.getContext()),
                                picUrl,
                                imageOne, new ImageLoadCallback() {
                                    @Override
                                    public boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // A failed load counts against the material and ends the
                                        // ad.
                                        qrData.addFailCount();
                                        reporter.reportFailure(e.getMessage());
                                        if (null != callback) {
                                            ((FlowCallbackImpl) callback).onAdFinished();
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // A loaded picture resets the fail count, hides any SDK
                                        // views, and either plays the extra map's audioUrl or
                                        // stops audio left over from an earlier material.
                                        qrData.resetFailCount();
                                        reporter.reportSuccess();
                                        container2.removeAllViews();
                                        container2.clearFocus();
                                        container2.setVisibility(View.GONE);
                                        final String audioUrl = (String) extra.get("audioUrl");
                                        if (TextUtils.isEmpty(audioUrl)) {
                                            AudioPlayer.getInstance(context).stop();
                                        } else {
                                            AudioPlayer.getInstance(context).play(audioUrl, true);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                });
                    }
                });
            }
        } else if (qrData.getType() == 5) {
            // Type 5 lets a third-party SDK draw into container2; the SDK is chosen by the
            // material's sdk name, ignoring case.
            destroyWebView();
            if (hasFocus()) {
                requestFocusOnAd();
            }
            if ("ralrebex".equalsIgnoreCase(qrData.getSdk())) {
                container2.setVisibility(View.VISIBLE);
                // The callbacks that log close, skip, finish or failure all end the ad through
                // notifyAdFinished, and a failure also counts against the material. The one that
                // logs a display resets the fail count and reports success.
                RalrebexTracker.showFlowAd(context, container2,
                        new RalrebexAdListener() {
                            @Override
                            public void a() {
                                AppLogger.info("FlowAdView", "ralrebex cha close");
                                notifyAdFinished(FlowAdView.this);
                            }

                            @Override
                            public void b(String reason) {
                                AppLogger.info("FlowAdView", "ralrebex cha fail:" + reason);
                                qrData.addFailCount();
                                reporter.reportFailure(reason);
                                notifyAdFinished(FlowAdView.this);
                            }

                            @Override
                            public void c() {
                                qrData.resetFailCount();
                                reporter.reportSuccess();
                                AppLogger.info("FlowAdView", "ralrebex cha display");
                            }

                            @Override
                            public void onAdSkip() {
                                AppLogger.info("FlowAdView", "ralrebex cha skip");
                                notifyAdFinished(FlowAdView.this);
                            }

                            @Override
                            public void onAdTerminate() {
                                AppLogger.info("FlowAdView", "ralrebex cha terminate");
                                // Termination only clears the container's focus and leaves the ad
                                // in place.
                                container2.clearFocus();
                            }

                            @Override
                            public void onAdTrigger() {
                                AppLogger.info("FlowAdView", "ralrebex cha trigger");
                            }

                            @Override
                            public void onFinish() {
                                AppLogger.info("FlowAdView", "ralrebex cha finish");
                                notifyAdFinished(FlowAdView.this);
                            }

                            @Override
                            public void d() {
                            }

                            @Override
                            public void onClick() {

                            }
                        });

            } else if ("shafaAd".equalsIgnoreCase(qrData.getSdk())) {
                // For the second SDK name, the branch records a failure and ends the ad. hidden is
                // cleared first, so the guarded notify below runs once and sets hidden back to
                // true.
                hidden = false;
                container2.setVisibility(View.VISIBLE);
                AppLogger.info("FlowAdView", "show shafa");
                Application application = (Application) context;
                if (!ShafaAdController.initialized) {
                    try {
                        ShafaClient client = ShafaSdk.client;
                    } catch (Exception e) {
                        ShafaAdController.initialized = false;
                    }
                }
                try {
                    AppLogger.info("FlowAdView", "shafa onFail");
                    qrData.addFailCount();
                    reporter.reportFailure("没有sdk");
                    if (!hidden) {
                        hidden = true;
                        notifyAdFinished(this);
                    }
                } catch (Throwable t) {
                    AppLogger.errorWithThrowable("ShafaAdController", "", t);
                }
            }
        }
    }

    public final boolean handleJump() {
        // The jump type and value are reported before any action is taken.
        if (qrData != null && ((FlowMaterial) qrData).getJump() != null) {
            reportJump(qrData.getJump().adJumpType(), qrData.getJump().adJumpValue());
        }
        // Type 8 fetches coupons instead of following a jump and counts as handled.
        if (qrData.getType() == 8) {
            Utils.fetchCoupons(activity, context, "信息流");
            return true;
        }
        // Without a jump nothing is handled, and the key listener forwards the key to the live
        // activity.
        if (qrData.getJump() == null) {
            return false;
        }
        // Jump type 2 targets an APK: the app is opened if it is installed, otherwise it is
        // downloaded with progress shown in downloadLayout.
        if (qrData.getJump().getType() == 2) {
            final String packageName = Utils.getApkName(qrData.getJump());
            reportJump("apk下载", packageName);
            // An empty package name means the APK jump cannot be handled.
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            if (AppUtils.isInstalled(context, packageName)) {
                Utils.openAdJump(context, qrData.getJump(), "信息流广告");
                FlowMaterial tmp = (FlowMaterial) qrData;
                // If the helper already counts the ad as installed, the current source's channel
                // list is refreshed asynchronously. Otherwise this open is first counted toward
                // the jump's openDays goal.
                if (AdFlowHelper.isAdInstalled(context, tmp)) {
                    LiveChannelManager manager = LiveChannelManager.instance;
                    manager.updateDelChannelAsync(manager.currentSource);
                } else {
                    AdJump jump = tmp.getJump();
                    if (jump.getType() == 2) {
                        PrefStore prefs = AdFlowHelper.prefs;
                        long lastOpenTime;
                        if (prefs == null) {
                            lastOpenTime = 0L;
                        } else {
                            lastOpenTime = prefs.getLong(AdFlowHelper.lastOpenKey(jump), 0L);
                        }
                        // count each day the installed app is opened at most once
                        if (prefs != null && (lastOpenTime == 0L || !StringUtils.isToday(lastOpenTime))) {
                            int openCount = AdFlowHelper.prefs.getInt(AdFlowHelper.openCountKey(jump), 0);
                            String openDays;
                            if (jump.getValue() == null) {
                                openDays = "0";
                            } else {
                                openDays = (String) jump.getValue().get("openDays");
                            }
                            int days;
                            if (openDays == null) {
                                days = 0;
                            } else {
                                days = Integer.parseInt(openDays);
                            }
                            // Example: openDays "3", openCount 2 and a last open yesterday make
                            // openCount 3; 3 >= 3 sets the completed flag, and today's time is
                            // stored so a second open today changes nothing. With no value or no
                            // openDays, days is 0, nothing is counted, and completed is set on the
                            // first open of a day.
                            if (openCount < days) {
                                openCount++;
                                AdFlowHelper.prefs.putInt(AdFlowHelper.openCountKey(jump), openCount);
                            }
                            if (openCount >= days) {
                                AdFlowHelper.prefs.putBoolean(AdFlowHelper.completedKey(jump), true);
                            }
                            AdFlowHelper.prefs.putLong(AdFlowHelper.lastOpenKey(jump), TimeProvider.INSTANCE.currentTime());
                        }
                    }
                    // Once the completed flag is set, by this call or an earlier one, the channel
                    // list is refreshed in the same way as for an installed ad.
                    if (AdFlowHelper.prefs != null && AdFlowHelper.prefs.getBoolean(AdFlowHelper.completedKey(tmp.adJump()), false)) {
                        LiveChannelManager manager = LiveChannelManager.instance;
                        manager.updateDelChannelAsync(manager.currentSource);
                    }
                }
                return true;
            } else {
                // Not installed: the download bar is reset to 0% and a download starts into the
                // downloader's save file.
                downloadLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                downloadButton.setText(downloadButton.getResources().getString(R.string.download_precent, String.valueOf(0)));
                File saveFile = DrainageDownloader.getInstance().getSaveFile(qrData);
                // Without a save location the download is abandoned and the key counts as not
                // handled.
                if (saveFile == null) {
                    AppLogger.error("FlowAdView", "can't get save location!");
                    return false;
                }
                if (null == downloadListener) {
                    downloadListener = new DownloadListener2(this);
                }
                // downloading lets stopDownload cancel this task when the view detaches.
                downloading = true;
                // The material's md5 fills two argument positions; the APK URL and size come from
                // the jump.
                DownloadTaskManager.getInstance(context).startDefaultTask(Utils.getApkUrl(qrData.getJump()), qrData.getMd5(),
                        qrData.getMd5(), Utils.getApkSize(qrData.getJump()), saveFile.getAbsolutePath(),
                        downloadListener);
                return true;
            }
        }
        // Any other jump type is dispatched through AdManager, with the flag true only for type 4
        // materials.
        return AdManager.dispatchJump(context, qrData.getJump(), qrData.getType() == 4, "信息流", qrData.getName());
    }

    public void requestFocusOnAd() {
        if (!attached) return;
        // An H5 ad takes focus only after its page has called showSuccess; until then, and for all
        // other types, the root takes focus.
        if (null != qrData && qrData.getType() == 11 && successShown) {
            webView.requestFocus();
            webView.requestFocusFromTouch();
            try {
                // Also asks the page to focus itself through its own requestFocus script function;
                // errors are ignored.
                ViewHelper.loadUrl(webView, "javascript:requestFocus()");
            } catch (Throwable ignored) {
            }
        } else {
            rootLayout.requestFocus();
            rootLayout.requestFocusFromTouch();
            // Repeats the focus request once more after the UI work already queued has run.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    rootLayout.requestFocus();
                    rootLayout.requestFocusFromTouch();
                }
            });
        }
    }

    @Override
    public void onBeforeAttach() {

    }

    @Override
    public boolean bindMaterial(FlowMaterial materialData) {
        // Replacing a material while attached first closes the earlier showing's end report and
        // duration.
        if (attached) {
            reporter.reportEnd(context);
            reportDuration();
        }
        // attachChange is true only when nothing was attached before this call, and focus is
        // requested after binding in that case.
        boolean attachChange = !attached;
        boolean r = super.bindMaterial(materialData);
        if (attachChange) {
            requestFocusOnAd();
        }
        return r;
    }

    /**
     * True when the root or any view inside it has focus; refreshQr and showSuccess use it to
     * decide whether to pull focus to the ad.
     */
    public final boolean hasFocus() {
        if (rootLayout.findFocus() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onShow() {
    }

    public final void destroyWebView() {
        if (webView != null) {
            try {
                // The pending timeout is removed first so it does not fire after the page is gone.
                if (timeoutTask != null) {
                    rootLayout.removeCallbacks(timeoutTask);
                }
                try {
                    // The JS interface is removed explicitly only below API 17.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        webView.removeJavascriptInterface("JSAndroidInterface");
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                webView.removeAllViews();
                webView.destroy();
            } catch (Throwable t) {
                AppLogger.errorWithThrowable("FlowAdView", "", t);
            } finally {
                rootLayout.removeView(webView);
                webView = null;
            }
        }
    }


    public static class WebClient extends WebViewClient2 {

        /**
         * Held weakly so the WebView's client does not keep the ad view alive.
         */
        public WeakReference<FlowAdView> ownerRef;

        public WebClient(FlowAdView owner) {
            ownerRef = new WeakReference<>(owner);
        }


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (ownerRef != null && ownerRef.get() != null) {
                // h5Loaded is set only when the material's own H5 URL finishes loading while
                // attached; other URLs, such as redirects, leave it false.
                if (ownerRef.get().webView != null && ownerRef.get().attached && url.equals(ownerRef.get().qrData.getH5Url())) {
                    ownerRef.get().h5Loaded = true;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (ownerRef != null && ownerRef.get() != null) {
                // Only main-frame errors end the ad; failed sub-resources are ignored.
                if (ownerRef.get().webView != null && ownerRef.get().attached
                        && request.isForMainFrame() && ownerRef.get().callback != null) {
                    ((FlowCallbackImpl) ownerRef.get().callback).onAdFinished();
                }
            }
        }
    }

    public static class JsBridge extends JsBridgeBase {

        public WeakReference<FlowAdView> ownerRef;

        public JsBridge(Context context, FlowAdView owner) {
            super(context);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        @JavascriptInterface
        public void onKeyDown(String jdata) {

        }

        @Override
        @JavascriptInterface
        public void onKeyUp(String jdata) {

        }

        @Override
        @JavascriptInterface
        public void showSuccess() {
            if (ownerRef != null && ownerRef.get() != null) {
                if (ownerRef.get().webView != null && ownerRef.get().attached) {
                    // The page reports that it is ready, and focus moves into the WebView only if
                    // the ad area already had focus.
                    ownerRef.get().successShown = true;
                    if (ownerRef.get().hasFocus()) {
                        ownerRef.get().requestFocusOnAd();
                    }
                }
            }
        }

        @Override
        @JavascriptInterface
        public void jump(String params) {
            // JavaScript interface calls arrive off the UI thread, so the jump is posted to the
            // WebView's queue as an H5JumpTask.
            if (ownerRef != null && ownerRef.get() != null) {
                if (ownerRef.get().webView != null) {
                    final FlowAdView owner = ownerRef.get();
                    final WebView webView;
                    if ((webView = owner.webView) != null) {
                        webView.post(new H5JumpTask(owner, params));
                    }
                }
            }
        }

        @Override
        @JavascriptInterface
        public void disFocus() {

        }

        @Override
        @JavascriptInterface
        public void exit() {
            if (ownerRef != null && ownerRef.get() != null) {
                if (ownerRef.get().webView != null) {
                    // Exit posts twice: first onto the WebView's queue, then an H5JumpTask with a
                    // fixed payload of type 6 and step "0".
                    ownerRef.get().webView.post(new Runnable() {
                            @Override
                            public void run() {
                                final FlowAdView owner = ownerRef.get();
                                final WebView webView;
                                if ((webView = owner.webView) != null) {
                                    webView.post(new H5JumpTask(owner, "{\"type\":6,\"value\":{\"step\":\"0\"}}"));
                                }
                            }
                        }
                    );
                }
            }
        }
    }

    public final void reportDuration() {
        try {
            String position = "";
            // positionType 1 and 2 map to the two position labels; any other value reports an
            // empty position.
            if (positionType == 1) {
                position = "定向";
            } else if (positionType == 2) {
                position = "非定向";
            }
            // The duration runs from startTime, set by the last refreshQr, to now.
            long total = System.currentTimeMillis() - startTime;
            Analytics.trackAdFlowShow(qrData.getName(), qrData.adType(), position, sourceTag, String.valueOf(total));
        } catch (Exception ignored) {
        }
    }

    public final void reportJump(String type, String value) {
        try {
            String position = "";
            if (positionType == 1) {
                position = "定向";
            } else if (positionType == 2) {
                position = "非定向";
            }
            long total = System.currentTimeMillis() - startTime;
            Analytics.trackAdFlowShowAttr(qrData.getName(), qrData.adType(), position, sourceTag, type, value);
        } catch (Exception ignored) {
        }
    }

    public String sourceTag;
    /**
     * 1 and 2 select the two position labels used in the analytics reports.
     */
    public int positionType;
    public long startTime;
    public FragmentActivity activity;
    /**
     * Cast to FlowCallbackImpl at every use; when it is null, no one is told that the ad ended.
     */
    public AdFlowHelper.FlowCallback callback;
    public ActivityHolder liveVideoActivity;

    /**
     * Guards the second SDK branch's finish notification; detach also sets it.
     */
    public boolean hidden = false;

    public boolean downloading = false;
    public boolean h5Loaded = false;
    public boolean successShown = false;

    /**
     * Cancels only a download started by handleJump, found by the material's label.
     */
    public final void stopDownload() {
        if (downloading) {
            downloading = false;
            DownloadTaskManager.getInstance(context).cancelTask(qrData.getLabel());
        }
    }

    /**
     * One reporter per view; refreshQr points it at each new material.
     */
    public AdReporter reporter = new AdReporter("ad_flow_content");


    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On a right-key press, materials other than H5 (11) and SDK (5) try handleJump first,
            // and keys it does not handle go to the live activity. The key is consumed in both
            // cases.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && qrData != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (qrData.getType() != 11 && qrData.getType() != 5
                        && (handleJump())) {
                    return true;
                }
                if (liveVideoActivity != null) {
                    ((LiveVideoActivity) liveVideoActivity).onKeyDown(keyCode, event);
                }
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && (v.isClickable() || v.isLongClickable())
                    && event.getAction() == KeyEvent.ACTION_UP) {
                if (liveVideoActivity != null) {
                    ((LiveVideoActivity) liveVideoActivity).onNumberKeyboardInput();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (liveVideoActivity != null) {
                        ((LiveVideoActivity) liveVideoActivity).onKeyDown(keyCode, event);
                    }
                    return true;
                }
            }
            return false;
        }
    };

    public static void notifyAdFinished(FlowAdView view) {
        // Any thread may call this: on the main thread the callback runs at once, and on other
        // threads a ShowAdTask is posted to container2's queue.
        if (StringUtils.isMainThread()) {
            view.container2.clearFocus();
            if (null != view.callback) {
                ((FlowCallbackImpl) view.callback).onAdFinished();
            }
        } else {
            view.container2.post(new ShowAdTask(view));
        }
    }

}

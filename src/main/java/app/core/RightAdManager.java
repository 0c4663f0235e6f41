/*
 * Rotates right-side ad materials in an overlay. adListener receives the ad, drops unusable
 * materials and stores it in rightAd. RightAdHandler alternates two messages: NEXT calls showNext,
 * which picks the next showable material and runs the "right_ad" overlay task, then schedules a
 * timeout after that material's duration; the timeout stops the task and schedules NEXT after the
 * ad's interval. The loop ends when showNext clears currentMaterial, which happens once showCount
 * passes the total count or no material is showable. Views for each type are created lazily and
 * reused.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.AdRight;
import com.ralredor.tvcore.ad.model.AdRightMaterial;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class RightAdManager {
    /**
     * Created once by getInstance with the application context and reused afterwards.
     */
    public static RightAdManager instance;
    public Context context;
    /**
     * Not created in this class; when it is null, cancelMessages does nothing.
     */
    public RightAdHandler handler;

    public AdRightView ivView;
    public CountdownAdView payView;
    public LoginQrAdView interactionView;
    public RelativeLayout container;
    /**
     * Whether the right ad may show: cleared when playback stops.
     */
    public boolean showRightAd;

    /**
     * 当前使用中的素材
     */
    public AdRightMaterial currentMaterial;
    /**
     * 当前正在播放的控件
     */
    public RightAdView currentView;

    /**
     * 素材下标
     */
    public int materialIndex = -1;
    /**
     * 展示计数
     */
    public int showCount = 1;

    public RightAdManager(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static RightAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RightAdManager.class) {
                if (instance == null) {
                    instance = new RightAdManager(context);
                }
            }
        }
        return instance;
    }

    public final void showNext() {
        // Clearing currentMaterial here means the NEXT handler schedules no timeout, ending the
        // cycle.
        if (noValidMaterials() || showCount > rightAd.getTotalCount()) {
            this.currentMaterial = null;
            cancelMessages();
            return;
        }

        if (!running) {
            return;
        }

        List<AdRightMaterial> materials = this.rightAd.getMaterials();

        // Wraps to the start: with three materials, index 2 becomes 3 and is reset to 0.
        materialIndex = materialIndex + 1;
        if (materialIndex >= materials.size()) {
            materialIndex = 0;
        }

        if (materialIndex < 0) {
            materialIndex = 0;
        }

        AdRightMaterial material = materials.get(materialIndex);
        if (!isMaterialShowable(material)) {
            // Recursion always ends: each call first checks noValidMaterials, so at least one
            // showable material remains, and the index cycles to it within the list size.
            showNext();
            return;
        }

        this.currentMaterial = material;
        // The "right_ad" task is reused when it is registered and still has a view; otherwise a
        // new one is built and registered.
        OverlayTask mTask = UserDefinedUtils.getTaskById("right_ad");
        if (mTask == null || mTask.view == null) {
            mTask = new OverlayTask(this.container, "right_ad", 3) {
                @Override
                public boolean onHide() {
                    // Hiding succeeds only when a view was shown; it is detached from the
                    // container.
                    if (currentView != null) {
                        currentView.detach();
                        return true;
                    }

                    return false;
                }

                @Override
                public boolean onShow() {
                    // Reads currentMaterial when the task is shown, not when it was built, so a
                    // reused task shows the latest material.
                    if (currentMaterial == null) return false;

                    int type = currentMaterial.getType();
                    String postfix;

                    // Type 3 uses CountdownAdView, type 1 uses LoginQrAdView, and any other type,
                    // which after filtering means type 2, uses AdRightView; the postfix labels the
                    // analytics event.
                    switch (type) {
                        case 3:
                            if (payView == null) {
                                payView = new CountdownAdView(context, R.layout.view_ad_right_pay, container);
                            }

                            currentView = payView;
                            postfix = "支付_" + currentMaterial.getpCode();
                            break;
                        case 1:
                            if (interactionView == null) {
                                interactionView = new LoginQrAdView(context, R.layout.interation_view, container);
                            }

                            currentView = interactionView;
                            postfix = "登录";
                            break;
                        default:
                            if (ivView == null) {
                                ivView = new AdRightView(context, R.layout.right_ad_iv, container);
                            }

                            currentView = ivView;
                            postfix = "默认";
                            break;
                    }

                    // Counted only when a view is actually shown, so skipped or refused shows do
                    // not use up the total.
                    showCount++;
                    currentView.bind(currentMaterial);
                    MobclickAgent.onEvent(context, "right_show", postfix);

                    return true;
                }
            };

            UserDefinedUtils.registerTask(mTask);
        }

        UserDefinedUtils.runTask(mTask);
    }

    public final void cancelMessages() {
        if (handler != null) {
            handler.removeMessages(RightAdHandler.NEXT_MESSAGE_WHAT); // 取消下次播放
            handler.removeMessages(RightAdHandler.SHOW_TIMEOUT_WHAT);
        }
    }

    public AdRight rightAd;

    /**
     * 广告位监听
     */
    public AdListenerRegistry.AdListener adListener = new AdListenerRegistry.AdListener() {
        @Override
        public void onAd(int adType, Ad adObject) {
            // A null ad of type 1 stops the cycle, hides the overlay and clears the stored ad;
            // other types are ignored.
            if (adObject == null) {
                if (adType == 1) {
                    cancelMessages();
                    UserDefinedUtils.stopTaskById("right_ad");
                    rightAd = null;
                }
                return;
            }

            if (adType == 1) {
                AdRight rightAd = adObject.getRight();

                // 过滤无效素材
                if (rightAd != null && rightAd.getMaterials() != null && !rightAd.getMaterials().isEmpty()) {
                    // Removes null and invalid materials, those with a duration of 0 or less, and
                    // types other than 1, 2 and 3, editing the received ad's own list.
                    Iterator<AdRightMaterial> it = rightAd.getMaterials().iterator();
                    while (it.hasNext()) {
                        AdRightMaterial material = it.next();
                        // 去除没有数据的广告
                        if (material == null) {
                            it.remove();
                            continue;
                        }

                        if (!material.isValid()) {
                            it.remove();
                            continue;
                        }

                        // 剔除没有Duration的素材
                        if (material.getDuration() <= 0L) {
                            it.remove();
                            continue;
                        }

                        // 剔除错误的素材类型
                        if (material.getType() == 2 ||
                                material.getType() == 3 ||
                                material.getType() == 1) {
                            continue;
                        }

                        // 否则移除
                        it.remove();
                    }
                }

                // Stored even when null or empty, in which case noValidMaterials returns true and
                // showNext stops.
                RightAdManager.this.rightAd = rightAd;
            }
        }
    };

    // 运行标志位，为False时，代表不需要再执行下次播放了
    public boolean running = false;

    /**
     * 是否队列素材全不可显示
     */
    public final boolean noValidMaterials() {
        // A missing or empty list means nothing can show.
        if (this.rightAd == null ||
                this.rightAd.getMaterials() == null ||
                this.rightAd.getMaterials().isEmpty()) {
            return true;
        }

        for (AdRightMaterial material : this.rightAd.getMaterials()) {
            if (isMaterialShowable(material)) {
                return false;
            }
        }

        return true;
    }

    public final boolean isMaterialShowable(AdRightMaterial material) {
        if (material == null) return false;

        // 非法数据不显示
        if (!material.isValid()) return false;

        // 类型3不受登录状态限制
        int type = material.getType();
        // Type 3 shows regardless of login, type 2 only when logged in and type 1 only when logged
        // out; so a stored type 2 material is skipped while the user is logged out.
        if (type == 3) {
            return true;
        }

        boolean login = LoginManager.instance.isLoggedIn();
        // 已登录时显示类型2
        if (login && type == 2) {
            return true;
        }

        // 未登录时显示类型1
        if (!login && type == 1) {
            return true;
        }

        return false;
    }

    public static class RightAdHandler extends Handler {

        static final int NEXT_MESSAGE_WHAT = 1;
        static final int SHOW_TIMEOUT_WHAT = 2;

        public WeakReference<RightAdManager> manager;

        public RightAdHandler(RightAdManager manager) {
            // Messages are handled on the main thread, where the overlay views are changed.
            super(Looper.getMainLooper());
            // The weak reference lets the manager be collected while messages are pending;
            // handling then stops.
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (manager == null || manager.get() == null) return;

            RightAdManager mgr = manager.get();

            switch (msg.what) {
                case SHOW_TIMEOUT_WHAT:
                    // 隐藏当前广告，延迟执行下个广告
                    UserDefinedUtils.stopTaskById("right_ad");

                    if (mgr.rightAd != null) {
                        // The next material appears after the ad's interval; if rightAd has been
                        // cleared, no further NEXT is sent and the cycle ends.
                        sendEmptyMessageDelayed(NEXT_MESSAGE_WHAT, mgr.rightAd.getInterval());
                    }
                    break;
                case NEXT_MESSAGE_WHAT:
                    // 延迟足额时长之后，执行下个广告
                    mgr.showNext();

                    // 发送当前素材的消除指令
                    if (mgr.currentMaterial != null) {
                        // The timeout fires after the current material's duration, hiding it and
                        // starting the interval wait.
                        sendEmptyMessageDelayed(SHOW_TIMEOUT_WHAT, mgr.currentMaterial.getDuration());
                    }

                    break;
            }
        }
    }
}

/*
 * Drives one ad from request to teardown: open() asks the AdRequester for a placement, and
 * requestCallback builds the components, view model and view, then renders and attaches the view.
 * The collector's callbacks then move the shared AdStatus into display and then into one ending:
 * completion, failure, close, skip or detach. Each ending first checks the status (and, except
 * detach, the context), then writes its status code and end time. It caches materials on the
 * calling thread and posts listener calls, monitors, the report and releases to the main thread.
 * Context, ad view and parent are held weakly and read through getters that return null when they
 * are gone.
 */
package com.ralrebex.sdk.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralrebex.sdk.ad.api.AdApi;
import com.ralrebex.sdk.ad.api.IAd;
import com.ralrebex.sdk.ad.api.OnAdListener;
import com.ralrebex.sdk.ad.cache.AdController;
import com.ralrebex.sdk.ad.cache.AdMaterialCache;
import com.ralrebex.sdk.ad.cache.AdReporter;
import com.ralrebex.sdk.ad.request.AdRequester;
import com.ralrebex.sdk.ad.request.RequestCallback;
import com.ralrebex.sdk.ad.request.TimeoutCallback;
import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.model.AdPlacement;
import com.ralrebex.sdk.ad.model.AdPosition2;
import com.ralrebex.sdk.ad.ui.collector.AdCollector;
import com.ralrebex.sdk.ad.ui.converter.AdConverter;
import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.render.AdViewRenderer;
import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.util.DisplayUtil;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.ad.util.PermissionUtil;
import com.ralrebex.sdk.api.exception.KyException;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 广告展现容器，包装了广告视图、监播等一系列操作
 * <p>
 * 包装了广告加载等请求
 * <p>
 * 包装了视图模型的转换和视图绑定
 * <p>
 * 包装了页面容器的打开和关闭
 * <p>
 * 暴露广告加载和展现的回调
 * <p>
 * 管理广告视图生命周期
 */
public abstract class AdContainer<V extends AdView, M extends AdData> implements
        View.OnAttachStateChangeListener, IAd, AdContainerCallback<V, M> {

    public static final String TAG = "BaseAdContainer";

    /**
     * 请求参数
     */
    public AdPosition2 request;

    /**
     * 转换组件：广告模型 转换成 视图模型
     * 渲染组件：视图模型 绑定/解绑 广告视图
     * 收集组件：创建/销毁 广告视图
     */
    public AdComponents<V, M> components;

    /**
     * 视图模型数据
     */
    public M viewModel;

    /**
     * 上下文
     */
    public WeakReference<Context> contextRef;

    /**
     * 广告视图
     */
    public WeakReference<V> adViewRef;

    /**
     * 父容器
     */
    public WeakReference<ViewGroup> parentView;

    /**
     * 广告加载转态
     */
    public AdStatus state;

    /**
     * 广告加载器
     */
    public AdController loader;

    public OnAdListener adListener;

    /**
     * ui线程
     */
    public Handler handler;

    /**
     * Starts at status 0 before any request, and open() requires state.isIdle(). The handler is
     * bound to the main looper, so posted work runs on the UI thread whatever thread calls into
     * the container.
     */
    public AdContainer(Context ctx, AdPosition2 request) {
        contextRef = new WeakReference<>(ctx);
        this.request = request;
        loader = new AdRequester();
        state = new AdStatus();
        state.setStatus(0);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 广告数据请求的回调
     */
    public RequestCallback<AdPlacement> requestCallback = new RequestCallback<AdPlacement>() {

        // Builds the ad only if the context is still valid and the state still reports isState1(),
        // so a result arriving after another status was written is dropped.
        @Override
        public void onSuccess(AdPlacement data) {
            LogUtil.debug(TAG, "data request onSucess");
            LogUtil.debug(TAG, data.toString());

            Context context = getContext();
            if (!checkContext(context) || !state.isState1()) {
                LogUtil.debug(TAG, "context or ad status is invalid: " + checkContext(context) + "; " + state.getStatus());
                return;
            }

            // Status 2 is written before building, so a repeated success callback fails the
            // isState1() check. Any exception thrown while building, including one from
            // createComponents or the Activity cast in addAdViewToParent, goes to onFailure and
            // from there to onFail.
            try {
                // status = 2
                state.setStatus(2);


                components = createComponents(data);// 创建需要的组件
                AdCollector<V, M> collector = components.getFactory();
                AdViewRenderer<V, M> binder = components.getBinder();



                // 视图事件回调给容器
                collector.setListener(AdContainer.this);
                // 广告模型转换成模型数据
                AdConverter<M> convert = components.getConverter();
                // The view model made here is the object later rendered, monitored, reported,
                // released and cleared. setCollector receives the shared AdStatus.
                viewModel = convert.convert(data);
                // 视图模型持有广告状态
                viewModel.setCollector(state);
                // 创建广告视图
                V adView = collector.createView(context);
                // Registered before the view is added to a parent, so a later detach from the
                // window reaches onViewDetachedFromWindow and ends the ad with status 7.
                adView.addOnAttachStateChangeListener(AdContainer.this);
                adViewRef = new WeakReference<>(adView);
                // The steps run in order: render, add to parent, then collector.bind. The
                // collector's listener was set to this container above, so callbacks it makes
                // during bind reach this instance.
                binder.render(adView, viewModel);
                // 添加广告视图到父容器
                addAdViewToParent(context, adView, getParentView());
                collector.bind(adView, viewModel);
            } catch (Throwable throwable) {
                LogUtil.printException(throwable);
                onFailure(throwable);
            }
        }

        // Forwards to onFail, which ignores the error if the context is invalid or the state is
        // already finished.
        @Override
        public void onFailure(Throwable error) {
            LogUtil.debug(TAG, "data request onFail");
            AdContainer.this.onFail(error);
        }
    };



    /**
     * 创建需要的组件
     *
     * @param data
     * @return
     */
    public abstract AdComponents createComponents(AdPlacement data);

    /**
     * Allowed once, from the idle state; any later call throws KyException. Status 1 is written
     * before the request so that the success callback's isState1() check passes.
     */
    @Override
    public void open() {
        LogUtil.debug(TAG, "open... " + state.getStatus());

        if (!state.isIdle()) {
            throw new KyException("SDK has not been init or function open() has been called.");
        }

        // status = 1
        state.setStatus(1);

        loader.requestAd(request, new TimeoutCallback<>(requestCallback));
    }

    /**
     * Ends the ad with status 6 unless the context is invalid or the state is already finished.
     * markEnd fixes the end time before the posted work runs, so sendMonitors and reportStatus(1)
     * use the duration measured at closing. Both run before releaseAll clears the listener and the
     * view model.
     */
    @Override
    public void close() {
        LogUtil.debug(TAG, "close... " + state.getStatus());

        if (!isContextValid() || state.isFinished()) {
            LogUtil.debug(TAG, "context or ad status is invalid: " + isContextValid() + "; " + state.getStatus());
            return;
        }


        // status = 6
        state.setStatus(6);

        state.markEnd();

        postToMain(new Runnable() {
            @Override
            public void run() {
                // 发送监播
                sendMonitors(false);
                // 回调关闭
                dispatchClosed();
                // 上报
                reportStatus(1);
                // 释放所有资源
                releaseAll();
            }
        });

        // Runs on the caller's thread, so it happens before the posted runnable executes.
        cacheMaterial();
    }

    /**
     * Same sequence as close, but with status 8, the listener's skip callback and report code 3.
     */
    @Override
    public void onAdSkip() {
        LogUtil.debug(TAG, "onAdSkip... " + state.getStatus());

        if (!isContextValid() || state.isFinished()) {
            LogUtil.debug(TAG, "context or ad status is invalid: " + isContextValid() + "; " + state.getStatus());
            return;
        }

        // status = 8
        state.setStatus(8);

        state.markEnd();
        postToMain(new Runnable() {
            @Override
            public void run() {
                // 发送监播
                sendMonitors(false);
                // 回调跳过
                dispatchSkipped();
                // 上报
                reportStatus(3);
                // 释放所有资源
                releaseAll();
            }
        });

        cacheMaterial();
    }

    @Override
    public boolean isBeforeDisplaying() {
        return state.isBeforeState3();
    }

    /**
     * Status 3 is written only in onTargetBind.
     */
    @Override
    public boolean isDisplaying() {
        return state.isState3();
    }

    /**
     * view attach window
     *
     * @param v
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        LogUtil.debug(TAG, "onViewAttachedToWindow");
    }

    /**
     * view detach window
     *
     * @param v
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        // Detach counts as termination: status 7, the terminate callback and report code 4. Unlike
        // the other endings it checks only isFinished(), not the context. When releaseAll later
        // removes the view after another ending, this callback returns here whenever isFinished()
        // reports true for that status.
        LogUtil.debug(TAG, "onViewDetachedFromWindow... " + state.getStatus());

        if (state.isFinished()) {
            LogUtil.debug(TAG, "ad status is invalid: " + state.getStatus());
            return;
        }

        // status = 7
        state.setStatus(7);

        state.markEnd();

        postToMain(new Runnable() {
            @Override
            public void run() {
                // 发送监播
                sendMonitors(false);
                // 回调终止
                dispatchTerminated();
                // 上报
                reportStatus(4);
                // 释放所有资源
                releaseAll();
            }
        });

        cacheMaterial();
    }

    /**
     * 绑定广告视图
     *
     * @param adView
     * @param data
     */
    @Override
    public void onTargetBind(V adView, M data) {
        // Status 3 marks the display phase. The listener's onAdDisplay runs later on the main
        // thread. The permission request in resetActivity runs immediately on the calling thread
        // and is skipped for the one vendor tested in shouldResetActivity.
        LogUtil.debug(TAG, "onTargetBind... " + state.getStatus());

        if (!isContextValid() || state.isFinished()) {
            LogUtil.debug(TAG, "context or ad status is invalid: " + isContextValid() + "; " + state.getStatus());
            return;
        }

        // 进入显示阶段
        state.setStatus(3);

        postToMain(new Runnable() {
            @Override
            public void run() {
                // 回调开始显示
                dispatchDisplaying();
            }
        });

        if (shouldResetActivity()) {
            resetActivity();
        }
    }

    @Override
    public void onAdDisplay() {
        // Only records the start time, which the endings pair with markEnd; this method changes no
        // status and checks no context.
        LogUtil.debug(TAG, "onAdDisplay... " + state.getStatus());

        // 标记开始显示时间，用于计算总播放时长
        state.markStart();
    }

    @Override
    public void onMaterialDisplaying(AdMaterial material) {
        LogUtil.debug(TAG, "onDisplayingMaterial... " + state.getStatus());

        // Materials collected here form the list that sendMonitors iterates. A call made before
        // onSuccess creates the view model is dropped.
        if (viewModel != null) {
            viewModel.addMaterial(material);
        }
    }

    /**
     * 播放出错
     */
    @Override
    public void onFail(final Throwable throwable) {
        // Status 4. Unlike the other endings, the UI is released before the listener hears of the
        // failure, and no monitors are sent and no report is made. Materials are still cached.
        LogUtil.debug(TAG, "onFail: " + state.getStatus());
        LogUtil.printException(throwable);

        if (!isContextValid() || state.isFinished()) {
            LogUtil.debug(TAG, "context or ad status is invalid: " + isContextValid() + "; " + state.getStatus());
            return;
        }

        // status = 4
        state.setStatus(4);

        // 标记结束播放的时间
        state.markEnd();

        postToMain(new Runnable() {
            @Override
            public void run() {
                // 释放依赖的UI
                releaseUi();
                // 回调失败
                dispatchFailed(throwable);
                // 释放其他资源
                releaseResources();
            }
        });

        // 缓存物料
        cacheMaterial();
    }

    /**
     * 播放完成
     *
     * @param playInfo
     */
    @Override
    public void onCompletion(final String playInfo) {
        // Status 5. This is the only path that passes true to sendMonitors, so every material's
        // monitor is sent, and it reports code 2. releaseUi runs before sendMonitors; the view
        // model is cleared only afterwards, in releaseResources.
        LogUtil.debug(TAG, "onCompletion: " + playInfo + ", " + state.getStatus());

        if (!isContextValid() || state.isFinished()) {
            LogUtil.debug(TAG, "context or ad status is invalid: " + isContextValid() + "; " + state.getStatus());
            return;
        }

        // status = 5
        state.setStatus(5);

        // 标记结束播放的时间
        state.markEnd();

        postToMain(new Runnable() {
            @Override
            public void run() {
                // 释放ui依赖资源
                releaseUi();
                // 发送监播
                sendMonitors(true);
                // 回调结束
                dispatchFinished();
                // 上报广告结束播放
                reportStatus(2);
                // 释放其他资源
                releaseResources();
            }
        });

        // 缓存物料
        cacheMaterial();
    }

    /**
     * 添加广告视图到父布局
     *
     * @param context
     * @param adView
     */
    public void addAdViewToParent(Context context, View adView, ViewGroup parentView) {
        // The parameter shadows the field. When it is null, the Activity's content view is used,
        // so the context must then be an Activity or the cast throws; the catch in onSuccess turns
        // that into a failure.
        LogUtil.debug(TAG, "addAdViewIntoParent... " + state.getStatus());

        // 没提供父布局 则添加到activity的content视图
        if (null == parentView) {
            LogUtil.debug(TAG, "find parent view from activity");
            Activity act = (Activity) context;
            parentView = (ViewGroup) act.findViewById(android.R.id.content);
        }

        parentView.addView(adView);
    }

    /**
     * 检查context环境是否正常
     *
     * @param context
     * @return
     */
    private boolean checkContext(Context context) {
        return DisplayUtil.isValidContext(context);
    }

    private void resetActivity() {
        Context context = getContext();
        // The instanceof test already excludes null, so permissions are requested only while the
        // weak context is still an Activity.
        if (context != null && context instanceof Activity) {
            PermissionUtil.requestPermissions((Activity) context);
        }
    }

    /**
     * 释放广告视图
     * <p>
     * 有的广告视图需要在这里进行解绑
     */
    public void releaseAdView() {
        LogUtil.debug(TAG, "releaseAdView");

        // 解绑广告视图
        V view = getAdView();
        if (view != null && components != null) {
            // Unbind errors are logged and swallowed so that the remaining release steps still
            // run.
            try {
                AdCollector<V, M> factory = components.getFactory();
                factory.unbind(view);
            } catch (Throwable throwable) {
                LogUtil.printException(throwable);
            }
        }
    }

    /**
     * 有的广告视图需要在这里移除
     */
    public void removeAdViewFromParent() {
        LogUtil.debug(TAG, "removeAdViewFromParent");

        // Mirrors addAdViewToParent: with no parent reference, whether never set or collected, it
        // removes the view from the Activity's content view. It does nothing when the context is
        // not an Activity or the view has been collected.
        Context context = getContext();
        View adView = getAdView();
        ViewGroup parent = getParentView();
        if (context instanceof Activity && adView != null) {
            if (null == parent) {
                Activity activity = (Activity) context;
                parent = (ViewGroup) activity.findViewById(android.R.id.content);
            }

            parent.removeView(adView);
        }
    }

    /**
     * 释放视图模型依赖
     */
    public void releaseAdConverter() {
        LogUtil.debug(TAG, "releaseAdConverter");

        // 释放视图模型
        if (components != null && viewModel != null) {
            // Errors from the converter are logged and swallowed, as in releaseAdView.
            try {
                AdConverter<M> converter = components.getConverter();
                converter.release(viewModel);
            } catch (Throwable throwable) {
                LogUtil.printException(throwable);
            }
        }

    }

    /**
     * 释放广告视图依赖
     */
    private void releaseUi() {
        LogUtil.debug(TAG, "releaseUI");

        // 释放广告视图
        releaseAdView();
        // 从父容器移除
        removeAdViewFromParent();

        releaseAdConverter();
    }

    private void releaseResources() {
        // After this step the listener is null, so later dispatch calls do nothing. clear()
        // empties the view model but the field keeps the object, so sendMonitors and reportStatus
        // still pass their null checks.
        LogUtil.debug(TAG, "release2");
        if (loader != null) {
            loader.release();
        }

        releaseCallback();
        // 清除视图模型数据
        releaseViewModel();
    }

    private void releaseViewModel() {
        if (viewModel != null) {
            viewModel.clear();
        }
    }

    /**
     * 释放所有资源
     */
    private void releaseAll() {
        // Used by close, skip and detach. Failure and completion call its two halves separately,
        // around their callbacks.
        LogUtil.debug(TAG, "release");
        // 释放ui依赖资源
        releaseUi();
        // 释放其他资源
        releaseResources();
    }

    /**
     * 释放回调
     */
    private void releaseCallback() {
        LogUtil.debug(TAG, "releaseCallback");

        adListener = null;
    }

    /**
     * 缓存物料
     */
    private void cacheMaterial() {
        LogUtil.debug(TAG, "cacheMaterial");

        AdMaterialCache.cacheMaterial();
    }

    /**
     * 发送监播
     *
     * @param playFinish 是否播放完成
     */
    private void sendMonitors(boolean playFinish) {
        // A material is held back only when all of these hold: its validDisplayTime is positive,
        // its displayTime has reached that value, the ad did not play to completion, and
        // getDuration() is below validDisplayTime × 1000. Example: with validDisplayTime 5 and
        // displayTime 5, a close with duration 3000 gives 3000 < 5000, so the material is skipped;
        // with duration 6000 it is sent, and with playFinish true it is always sent.
        LogUtil.debug(TAG, "sendMonitors");

        if (viewModel == null) {
            return;
        }

        List<AdMaterial> materials = viewModel.getMaterials();

        for (AdMaterial material : materials) {
            if (material.validDisplayTime > 0
                    && material.displayTime >= material.validDisplayTime
                    && !playFinish
                    && state.getDuration() < material.validDisplayTime * 1000L) {
                continue;
            }

            loader.sendMonitors(material);
        }
    }

    /**
     * 回调广告加载失败
     */
    private void dispatchFailed(Throwable throwable) {
        LogUtil.debug(TAG, "callbackOnFailed");

        // The listener is read once into a local, so setOnAdListener or releaseCallback running
        // between the null check and the call cannot cause a call on null; the other dispatch
        // methods follow the same pattern.
        OnAdListener lis = adListener;
        if (lis != null) {
            lis.onAdFail(throwable);
        }
    }

    /**
     * 回调广告开始显示
     */
    private void dispatchDisplaying() {
        LogUtil.debug(TAG, "callbackOnDisplaying");

        OnAdListener lis = adListener;
        if (lis != null) {
            lis.onAdDisplay();
        }
    }

    /**
     * 回调广告播放完成
     */
    private void dispatchFinished() {
        LogUtil.debug(TAG, "callbackOnFinished");

        OnAdListener lis = adListener;
        if (lis != null) {
            lis.onAdFinish();
        }
    }

    /**
     * 回调广告跳过
     */
    private void dispatchSkipped() {
        LogUtil.debug(TAG, "callbackOnSkipped");

        OnAdListener lis = adListener;
        if (lis != null) {
            lis.onAdSkip();
        }
    }

    /**
     * 回调广告关闭
     */
    private void dispatchClosed() {
        LogUtil.debug(TAG, "callbackOnClosed");

        OnAdListener lis = adListener;
        if (lis != null) {
            lis.onAdClose();
        }
    }

    /**
     * 回调广告终止
     */
    private void dispatchTerminated() {
        LogUtil.debug(TAG, "callbackOnTerminated");

        OnAdListener lis = adListener;
        if (lis != null) {
            lis.onAdTerminate();
        }
    }

    /**
     * 上报广告播放状态
     */
    private void reportStatus(int status) {
        // 数据不存在，无法上报
        if (viewModel == null) {
            return;
        }

        AdController ac = loader;
        AdStatus as = state;
        // Codes passed by this class: 1 close, 2 completion, 3 skip, 4 detach; failures are not
        // reported.
        AdReporter.reportAdEnd(ac, viewModel.getAdvertisement(), as, status);
    }

    /**
     * 特定渠道不复位activity
     */
    private boolean shouldResetActivity() {
        // Returns false only for the single vendor string compared here. Any other vendor,
        // including null, gets the permission request.
        return !"haima".equals(AdApi.getInstance().getVendor());
    }

    /**
     * 安全获取Context
     *
     * @return
     */
    private Context getContext() {
        // Like the other two getters, returns null both when the reference was never set and when
        // its target has been collected.
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * 安全获取广告视图
     *
     * @return
     */
    private V getAdView() {
        return adViewRef == null ? null : adViewRef.get();
    }

    /**
     * 安全获取父容器
     *
     * @return
     */
    private ViewGroup getParentView() {
        return parentView == null ? null : parentView.get();
    }

    /**
     * 检查上下文是否有效
     *
     * @return
     */
    private boolean isContextValid() {
        // Reads the weak context again on each call, so the debug logs in the guards evaluate it a
        // second time.
        return DisplayUtil.isValidContext(getContext());
    }

    /**
     * 发送消息到主线程中执行
     */
    private void postToMain(Runnable runnable) {
        if (runnable != null) {
            // handler.post always queues the runnable, even when called on the main thread, so an
            // ending's posted work runs after the calling method returns.
            handler.post(runnable);
        }
    }

    @Override
    public void setOnAdListener(OnAdListener listener) {
        this.adListener = listener;
    }

    @Override
    public void setParentView(ViewGroup parentView) {
        // onSuccess reads the parent once, when it attaches the view, so this must be set before
        // the placement arrives. It is stored weakly, and a collected parent falls back to the
        // Activity's content view.
        this.parentView = new WeakReference<>(parentView);
    }
}

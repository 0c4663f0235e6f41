/*
 * Base presenter that binds an ad view to its model, moves focus and remote-control keys, and
 * drives a CountDown that reports progress and completion back to it. Call bind() first: it stores
 * the model, holds the view weakly, attaches the key listener, fires onBind and onStart, then
 * calls onViewReady, where a subclass usually calls refreshView() to start the countdown. The
 * CountDown calls onProgress each tick, which enables skipping once the skip delay has passed, and
 * calls finishCountDown at the end. unbind() stops the countdown before the subclass releases the
 * view.
 */
package com.ralrebex.sdk.ad.ui.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.ralrebex.sdk.ad.ui.AdEventListener;
import com.ralrebex.sdk.ad.ui.model.AdModel;
import com.ralrebex.sdk.ad.ui.presenter.countdown.CountDown;
import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.api.exception.KyException;
import com.ralrebex.device.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class AdPresenter<V extends AdView, M extends AdModel> implements View.OnKeyListener {
    public static final String TAG = AdPresenter.class.getSimpleName();

    /**
     * Held weakly so the presenter does not keep a destroyed view alive; getView() returns null
     * once it is collected.
     */
    public WeakReference<V> mTarget;
    public M model;
    public CountDown countDown;// 倒计时类
    public AdEventListener listener;
    public boolean showSkip;
    public boolean showCountDown;
    /**
     * Starts false on every refreshView and is set true only by onProgress, so skipping is
     * possible only after the skip delay.
     */
    public boolean nowCanSkip;//用于即时控制是否可以跳过的动画

    public AdPresenter() {
    }

    /**
     * Used to decide whether the view should take focus, so it receives DPAD key events.
     */
    private boolean canSkip() {
        return (model != null) && !model.isFinished();
    }

    public void setCountDown(CountDown countDown) {
        this.countDown = countDown;
    }

    public V getView() {
        return mTarget == null ? null : mTarget.get();
    }

    /**
     * 更新界面信息
     */
    public void refreshView() {
        showCountDown = model.isShowCountDown();
        showSkip = model.isShowSkip();
        // Reset here so a refresh always starts with skip disabled, whatever the last run reached.
        nowCanSkip = false;// 默认最开始不显示
        LogUtils.d(TAG, "showCountDown = " + showCountDown + ", showSkip = " + showSkip + ", nowCanSkip = " + nowCanSkip);

        V view = getView();
        if (view != null) {
            // 如果可跳过
            if (canSkip()) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
            // 界面更新
            view.updateView(showCountDown, showSkip, nowCanSkip);
        }

        //倒计时开始
        if (countDown != null) {
            // A duration of zero or less makes CountDown.start return without scheduling any tick.
            countDown.start(this, model.getDuration());
        }
    }

    /**
     * Returns {skip, intercept}. While the ad runs, every DPAD_RIGHT event is consumed. Skip is
     * true only on ACTION_UP when skipping is shown and allowed, so a press fires onSkip once:
     * DOWN gives {false, true} and UP gives {true, true}.
     */
    private boolean[] computeKeyResult(int keyCode, int action) {
        boolean skip = false;
        boolean intercept = false;

        if (!model.isFinished()) {
            intercept = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;

            if (showSkip && nowCanSkip) {
                skip = intercept && (action == KeyEvent.ACTION_UP);
            }
        }

        return new boolean[]{skip, intercept};
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // With no listener, no key is consumed and nothing is reported.
        if (listener == null) {
            return false;
        }

        int keyAction = event.getAction();
        LogUtils.d(TAG, "keyCode = " + keyCode + ", action = " + keyAction);

        boolean[] result = computeKeyResult(keyCode, keyAction);
        if (result[0]) {
            listener.onSkip();
        }
        return result[1];
    }

    public abstract V createView(Context context);

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * The model is stored before binding so that callbacks see it. Any throwable, including the
     * KyException for a failed bindView, goes to listener.onFail, or is dropped if no listener is
     * set.
     */
    public final void bind(V target, M model) {
        try {
            this.model = model;
            bindTarget(target, model);
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onFail(throwable);
            }
        }
    }

    /**
     * 绑定view与model
     */
    private void bindTarget(V target, M model) {
        // Set before onViewReady so that refreshView can reach the view through getView().
        mTarget = new WeakReference<>(target);
        boolean isBindSuccess = bindView(target, model);
        if (!isBindSuccess) {
            throw new KyException("Target bind error.");
        }

        target.setOnKeyListener(this);
        if (listener != null) {


            listener.onBind(target, model);
            listener.onStart(model.getId());
        }

        // Runs last, after the listener has been told of the bind and start.
        onViewReady();
    }

    public void onViewReady() {
    }

    public abstract boolean bindView(V target, M model);

    /**
     * 倒计时结束回调
     */
    public void finishCountDown() {
        LogUtils.d(TAG, "finishCountDown");
        if (null != listener) {
            listener.onComplete("ad play completed");
        }
    }

    public final void unbind(V target) {
        if (countDown != null) {
            countDown.stop();
        }

        releaseView(target);
    }

    public abstract void releaseView(V target);

    /**
     * 倒计时刷新UI回调
     *
     * @param t         广告总时长
     * @param playTime  已经播放的时间
     */
    public void onProgress(int t, int playTime) {
        V target = getView();
        if (target == null) {
            return;
        }

        int skipDelay = model.getSkipDelay();

        // Flips to true at most once, for example with a skip delay of 5, ticks at playTime 0 to 4
        // stay false and tick 5 calls onCanSkip; later ticks skip this block.
        if (showSkip && !nowCanSkip) { //当前不能跳过
            nowCanSkip = playTime >= skipDelay;
            LogUtils.d(TAG, "now can skip = " + nowCanSkip);
            if (nowCanSkip) {
                LogUtils.d(TAG, "now can skip ad");
                target.onCanSkip();
            }
        }

        target.updateProgress(t, skipDelay, playTime);
    }
}

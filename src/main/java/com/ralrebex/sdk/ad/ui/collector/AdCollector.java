/*
 * Runs one ad view from binding to countdown and keys. bind lets the subclass fill the view, makes
 * this object its key listener and tells the container callback, then calls the onViewBound hook.
 * show sets the countdown and skip flags on the view and starts the PlayCountdown with the
 * material's duration. onProgress unlocks skipping, and onKey turns a right-arrow release on a
 * splash ad into onAdSkip. bind must come first, since show, onProgress and onKey read adData.
 */
package com.ralrebex.sdk.ad.ui.collector;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.ralrebex.sdk.ad.ui.AdContainerCallback;
import com.ralrebex.sdk.ad.ui.collector.countdown.PlayCountdown;
import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.api.exception.KyException;

import java.lang.ref.WeakReference;

import app.core.StringUtils;

public abstract class AdCollector<V extends AdView, M extends AdData>
    implements View.OnKeyListener {

  public static final String TAG = AdCollector.class.getSimpleName();

  /**
   * Held weakly, so getView may return null; show and onProgress then leave the view alone.
   */
  public WeakReference<V> viewRef;
  public PlayCountdown callback; // 具体创建时再赋值给它

  public AdContainerCallback listener;

  public M adData;

  public boolean showCountDown;
  public boolean showSkip;
  public boolean canSkip;

  public void setCallback(PlayCountdown pCallback) {
    callback = pCallback;
  }

  public void setListener(AdContainerCallback pListener) {
    listener = pListener;
  }

  /**
   * Any Throwable goes to listener.onFail, including the KyException raised when bindData returns
   * false. Without a listener it is dropped, and adData stays set even then.
   */
  public final void bind(V pView, M pAdData) {
    try {
      adData = pAdData;
      bindAdView(pView, pAdData);
    } catch (Throwable throwable) {
      if (listener != null) {
        listener.onFail(throwable);
      }
    }
  }

  public final void unbind(V pView) {
    if (callback != null) {
      callback.stop();
    }

    releaseView(pView);
  }

  public V getView() {
    return viewRef == null ? null : viewRef.get();
  }

  public abstract V createView(Context pContext);

  public abstract void releaseView(V pView);

  private void bindAdView(V pView, M pAdData) {
    viewRef = new WeakReference<>(pView);

    if (!bindData(pView, pAdData)) {
      throw new KyException("Target bind error.");
    }

    // Set only after bindData succeeds, so a failed bind routes no keys here.
    pView.setOnKeyListener(this);

    if (listener != null) {
      listener.onTargetBind(pView, pAdData);
      listener.onMaterialDisplaying(pAdData.getMaterial());
    }

    onViewBound();
  }

  public abstract boolean bindData(V pView, M pAdData);

  public void onViewBound() {

  }

  private boolean hasValidAdData() {
    return adData != null && !adData.isChannelColumnAd();
  }

  public void show() {
    showCountDown = adData.isSingleMaterial();
    showSkip = adData.isSkipAllowed();
    canSkip = false;

    LogUtil.debug(TAG, StringUtils.builder("showCountDown = ").append(showCountDown)
        .append(", showSkip = ").append(showSkip).append(", nowCanSkip = ").append(canSkip)
        .toString());

    final V view = getView();
    if (view != null) {
      // Channel-column ads get no focus, so their view does not feed keys to onKey.
      if (hasValidAdData()) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
      }

      view.setCountDownConfig(showCountDown, showSkip, canSkip);
    }

    if (callback != null) {
      callback.start(this, adData.getMaterialDuration());
    }
  }

  public void onProgress(int pRemainSeconds, int pTotalSeconds) {
    final V view = getView();
    if (view == null) {
      return;
    }

    final int adDuration = adData.getAdDuration();

    if (showSkip && !canSkip) {
      // Skip unlocks once pTotalSeconds reaches skipTime, and the !canSkip guard makes enableSkip
      // run once. With skipTime 5, ticks 3 and 4 stay locked and tick 5 unlocks.
      canSkip = (pTotalSeconds >= adDuration);

      LogUtil.debug(TAG, StringUtils.builder("now can skip = ").append(canSkip).toString());

      if (canSkip) {
        LogUtil.debug(TAG, "now can skip ad");
        view.enableSkip();
      }
    }

    view.updateRemainTime(pRemainSeconds, adDuration, pTotalSeconds);
  }

  public void finishCountDown() {
    LogUtil.debug(TAG, "finishCountDown");

    if (listener != null) {
      listener.onCompletion("ad play completed");
    }
  }

  @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (listener == null) {
      return false;
    }

    final int action = event.getAction();
    LogUtil.debug(TAG, "keyCode = " + keyCode + ", action = " + action);

    // result[0] requests a skip; result[1] is returned as whether the key was consumed.
    final boolean[] result = handleKey(keyCode, action);

    if (result[0]) {
      listener.onAdSkip();
    }

    return result[1];
  }

  private boolean[] handleKey(int pKeyCode, int pAction) {
    boolean contain = false;
    boolean confirm = false;
    if (adData.isSplashAd()) {
      // Every right-arrow event on a splash ad is consumed, but only ACTION_UP with skip shown and
      // unlocked confirms a skip. Other ad types return {false, false}.
      contain = (pKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
      confirm = showSkip && canSkip && contain && ((pAction) == KeyEvent.ACTION_UP);
    } else if (adData.isChannelColumnAd()) {
      // 换台栏广告不处理按键
    }

    return new boolean[] { confirm, contain };
  }
}

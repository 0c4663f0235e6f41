/*
 * Background task that shows and hides the current ad of a FloatAdManager4 and drives its audio.
 * onStart shows the ad and plays its video URL through AudioPlayer, or stops playback when there
 * is none. onFinish stops playback, drops pending messages 4 and 5, schedules message 6 one second
 * later and hides the ad.
 */
package app.core;

import android.text.TextUtils;

public class PlayerCallback2 extends BackgroundTask {

  public final FloatAdManager4 owner;

  public PlayerCallback2(FloatAdManager4 owner, Object key, String name, int period) {
    super(key, name, period);
    this.owner = owner;

  }

  @Override public boolean onStart() {
    // Returns false when no ad manager is set, and true once the ad has been shown.
    if (owner.currentAdManager != null) {
      owner.currentAdManager.show(owner.currentAd);
      String videoUrl = owner.currentAd.getVideoUrl();
      if (!TextUtils.isEmpty(videoUrl)) {
        AudioPlayer.getInstance(owner.context).play(videoUrl, true);
      } else {
        AudioPlayer.getInstance(owner.context).stop();
      }
      return true;
    }
    return false;
  }

  @Override public boolean onFinish() {
    AudioPlayer.getInstance(owner.context).stop();
    owner.handler.removeMessages(5);
    owner.handler.removeMessages(4);
    // Stopping audio and scheduling messages happen even with a null currentAdManager; only the
    // hide depends on it.
    owner.handler.sendEmptyMessageDelayed(6, 1000);
    if (owner.currentAdManager != null) {
      owner.currentAdManager.hide();
      return true;
    }
    return false;
  }
}

/*
 * Static helpers shared by player controllers: reads from the static player guarded by a null
 * check, plus volume and brightness changes. Volume goes through AudioManager unless DeviceChecker
 * flags the device or the call throws; then a RemoteKeyTask sends the key through adb in the
 * background and shows a toast when that fails. Brightness is written to system settings, read
 * back, cached and applied to the activity window. getVolumePercent reads audioManager without a
 * null check, so it must be set first.
 */
package com.ralredor.tvcore.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralredor.appengine.task.BackgroundTask;
import com.ralredor.player.PlayerEngine;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.util.DeviceChecker;
import com.ralredor.tvcore.util.ShellExecutor;

abstract class PlayerController {

  protected static PlayerEngine player;
  protected static AudioManager audioManager;
  protected static int brightness;

  public static boolean isPlaying() {
    // Each getter falls back to false, 0 or null while player is null instead of throwing.
    return isPlayerReady() ? player.isPlaying() : false;
  }

  public static int getCurrentPosition() {
    return isPlayerReady() ? player.getCurrentPosition() : 0;
  }

  public static View getPlayerView() {
    return isPlayerReady() ? player.getView() : null;
  }

  public static int getDuration() {
    return isPlayerReady() ? player.getDuration() : 0;
  }

  public static void volumeDown() {
    adjustVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
  }

  public static void volumeUp() {
    adjustVolume(KeyEvent.KEYCODE_VOLUME_UP);
  }

  public static void adjustBrightness(Activity activity, int delta) {
    setBrightness(activity, delta);
  }

  public static void changeBrightness(Activity activity, int delta) {
    setBrightness(activity, delta);
  }

  public static int getVolumePercent() {
    // Integer math truncates: volume 7 of max 15 gives 700 / 15 = 46.
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 /
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  public static int getBrightnessPercent() {
    // Uses the value cached by the last setBrightness call, so it reads 0 until brightness has
    // been set once; 128 gives 12800 / 255 = 50.
    return brightness * 100 / 255;
  }

  private static void adjustVolume(int keyCode) {
    // on these devices the volume key is injected through adb instead
    if (DeviceChecker.blocksVolumeKeys() || DeviceChecker.blocksVolumeApi() || DeviceChecker.needsAdbVolume()
            || DeviceChecker.needsKeyInjection()) {
      new RemoteKeyTask().execute(new Integer[]{keyCode});
      return;
    }
    try {
      if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
      } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
      }
    } catch (Exception e) {
      // An exception from AudioManager falls back to the same adb key injection.
      new RemoteKeyTask().execute(new Integer[]{keyCode});
    }
  }

  private static void setBrightness(Activity activity, int brightness) {
    Context appContext = activity.getApplicationContext();
    // Before Android M no write permission check is needed; from M on, without it the user is sent
    // to the write-settings screen and nothing changes.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || Settings.System.canWrite(activity.getApplicationContext())) {
      int nowBrightnessValue = Settings.System.getInt(appContext.getContentResolver(),
              Settings.System.SCREEN_BRIGHTNESS, -1);
      int newBrightnessValue = nowBrightnessValue + brightness;
      // Clamps to 0..255, e.g. current 250 plus delta 20 is stored as 255.
      if (newBrightnessValue <= 0) {
        newBrightnessValue = 0;
      } else if (newBrightnessValue >= 255) {
        newBrightnessValue = 255;
      }
      Settings.System.putInt(appContext.getContentResolver(),
              Settings.System.SCREEN_BRIGHTNESS, newBrightnessValue);
      // Reading back caches what the system kept, which then feeds getBrightnessPercent and the
      // window.
      int resolvedBrightness = Settings.System.getInt(appContext.getContentResolver(),
              Settings.System.SCREEN_BRIGHTNESS, -1);
      PlayerController.brightness = resolvedBrightness;
      Window window = activity.getWindow();
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      if (resolvedBrightness >= 0 && resolvedBrightness <= 255) {
        // The window takes a 0..1 fraction, so 255 maps to 1.0 and 51 to 0.2.
        layoutParams.screenBrightness = Float.valueOf(resolvedBrightness / 255.0f);
        activity.getWindow().setAttributes(layoutParams);
      }
    } else {
      try {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        Uri data = Uri.parse("package:" + appContext.getPackageName());
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
      } catch (Exception e) {
        Log.w("BasePlayController", "", e);
      }
    }
  }

  protected static boolean isPlayerReady() {
    return player != null;
  }

  private static class RemoteKeyTask extends BackgroundTask {

    @Override
    protected Object doInBackground(Object[] params) {
      return sendKeyEvent((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      showRemoteHint((Boolean) result);
    }

    protected Boolean sendKeyEvent(Integer... params) {
      String[] commands = {
              "adb connect 127.0.0.1",
              "adb -s 127.0.0.1:5555 shell input keyevent " + params[0],
      };
      // Success is judged only by an empty errorMsg from running both commands.
      return TextUtils.isEmpty(ShellExecutor.execute(commands, false).errorMsg);
    }

    protected void showRemoteHint(Boolean success) {
      // A null or true result shows nothing; the hint toast appears only when injection failed and
      // a player view supplies a context.
      if (success == null || success) {
        return;
      }
      View view = PlayerController.getPlayerView();
      if (view != null) {
        Toast.makeText(view.getContext(), R.string.toast_use_telecontroller, Toast.LENGTH_LONG)
                .show();
      }
    }

  }

}

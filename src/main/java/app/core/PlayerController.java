/*
 * Drives a video player inside a container view and handles the remote's brightness and volume
 * keys. The constructor may save a default decoder on first run, builds a PlayerHolder, puts its
 * video view into the parent and attaches four listeners, each holding this controller. Brightness
 * is written to the system settings and mirrored to the activity window. Volume goes through
 * AudioManager, and if that throws, the key code is replayed by AdbKeyEventTask in the background.
 * setAspectRatio maps a ratio value through the holder and applies it to the video view's
 * renderer.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.tvcore.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class PlayerController {
    // Sends the key event through a local adb shell when the volume cannot be changed directly.
    public static class AdbKeyEventTask extends AsyncTaskBase {
        /**
         * Held weakly so a pending task does not keep the activity alive.
         */
        public WeakReference<Context> context;

        public AdbKeyEventTask(Context context) {
            super();
            this.context = new WeakReference<>(context);
        }

        @Override  // app.core.AsyncTaskBase
        public Object doInBackgroundSafely(Object[] params) {
            // Only the first parameter is used, as the key code. The first command connects adb to
            // the local device and the second injects that key event.
            Integer[] keyCodes = (Integer[]) params;
            String[] commands = new String[]{"adb connect 127.0.0.1", StringUtils.newBuilder("adb -s 127.0.0.1:5555 shell input keyevent ").append(keyCodes[0]).toString()};
            Process process = null;
            DataOutputStream stream = null;
            BufferedReader outputReader = null;
            BufferedReader errorReader = null;
            StringBuilder output = null;
            StringBuilder errorOutput = null;
            try {
                process = Runtime.getRuntime().exec("sh");
                stream = new DataOutputStream(process.getOutputStream());
                // Each command is written as its own line, and the trailing exit ends the shell so
                // waitFor can return.
                for(int i = 0; i < commands.length; ++i) {
                    String command = commands[i];
                    if(command != null) {
                        stream.write(command.getBytes());
                        stream.writeBytes("\n");
                        stream.flush();
                    }
                }
                stream.writeBytes("exit\n");
                stream.flush();
                // The shell's output is read only after the process has finished.
                process.waitFor();
                output = new StringBuilder();
                errorOutput = new StringBuilder();
                outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                // Standard output, then standard error, is gathered with the line breaks dropped.
                while(true) {
                    String line = outputReader.readLine();
                    if(line == null) {
                        break;
                    }
                    output.append(line);
                }
                while(true) {
                    String line = errorReader.readLine();
                    if(line == null) {
                        break;
                    }
                    errorOutput.append(line);
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            finally {
                // Closes the readers and the stream, then destroys the process, even when a close
                // throws.
                try {
                    if(errorReader != null) {
                        errorReader.close();
                    }
                    if(outputReader != null) {
                        outputReader.close();
                    }
                    if(stream != null) {
                        stream.close();
                    }
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
                finally {
                    if(process != null) {
                        process.destroy();
                    }
                }
            }
            if(output != null) {
                output.toString();
            }
            // If an exception happens before the builders are created, errorOutput stays null and
            // the result is false, which makes onPostExecuteSafely show the toast. Otherwise the
            // result is true only when stderr counts as empty.
            return errorOutput != null && StringUtils2.isEmpty(errorOutput.toString());
        }

        @Override  // app.core.AsyncTaskBase
        public void onPostExecuteSafely(Object object) {
            Boolean result = (Boolean)object;
            // Only an explicit false shows the remote-control hint, and only while the context is
            // still reachable.
            if(result != null && !result.booleanValue() && this.context.get() != null) {
                Toast.makeText(this.context.get(), R.string.toast_use_telecontroller, Toast.LENGTH_LONG).show();
            }
        }
    }

    public AudioManager audioManager;
    public Context context;
    /**
     * displayMode and aspectRatio both start at 0 and are passed to PlayerHolder.
     */
    public int displayMode;
    /**
     * Shared by every controller. Each constructor resets it to 0, and adjustBrightness sets it to
     * the value read back from the system settings.
     */
    public static int savedBrightness;
    public int aspectRatio;
    /**
     * The decoder the plugin chose for the next path (LiveHost sets it).
     */
    public int playerType;
    public PlayerHolder playerView;

    public PlayerController(Context context, ViewGroup parent) {
        super();
        this.aspectRatio = 0;
        this.displayMode = 0;
        this.context = context;
        // This runs only when appCode falls between the SYSTEM_DECODER and DSJ_SOFTWARE values.
        // The decoder for that code is saved as the default once, and then init_decoder is set.
        // Without a PrefStore the flag can't be stored, so the default is saved again on every
        // construction.
        if(AppConfig.appCode >= DecoderType.SYSTEM_DECODER.value && AppConfig.appCode <= DecoderType.DSJ_SOFTWARE.value) {
            PrefStore store = AppConfigManager.instance.configPrefs;
            if(!(store != null && store.preferences.getBoolean("init_decoder", false))) {
                PluginInvoker2.saveDefaultDecoder(DecoderType.fromValue(AppConfig.appCode));
                if(store != null) {
                    store.editor.putBoolean("init_decoder", true).apply();
                }
            }
        }
        PlayerController.savedBrightness = 0;
        // "audio" is the name under which the system's AudioManager service is looked up.
        this.audioManager = (AudioManager)context.getSystemService("audio");
        this.playerView = new PlayerHolder(context, this.displayMode, this.aspectRatio, PluginInvoker2.getNeedRefreshRender());
        if(parent != null) {
            parent.removeAllViews();
            // The parent is emptied first so the video view is its only child.
            parent.addView(this.playerView.videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the screen awake while the video view is shown.
        this.playerView.videoView.setKeepScreenOn(true);
        PlayerHolder videoPlayer = this.playerView;
        // Each listener gets this controller, so playback events can reach its state.
        videoPlayer.preparedListener = new PluginPreparedListener(this);
        videoPlayer.infoListener = new PlayInfoListener(this);
        videoPlayer.errorListener = new MediaErrorListener(this);
        videoPlayer.completionListener = new PlayCompletionListener(this);
    }

    /**
     * On Android M and later without permission to write settings, this only opens the system
     * screen where that permission is granted, and brightness stays unchanged. The call has to be
     * made again after the user allows it.
     */
    public final void adjustBrightness(Activity activity, int value) {
        Context appContext = activity.getApplicationContext();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity.getApplicationContext())) {
            try {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            catch(Throwable e) {
                Logger2.error("PlayController", "", e);
            }
        }
        else {
            // -1 comes back when the current brightness can't be read.
            int screenLightValue = Settings.System.getInt(appContext.getContentResolver(), "screen_brightness", -1);
            // Clamps the sum to 0..255. Example: 250 + 10 = 260 becomes 255, and 5 - 10 = -5
            // becomes 0. A sum of exactly 0 also gives 0.
            value = value + screenLightValue > 0 ? (value + screenLightValue >= 0xFF ? 0xFF : value + screenLightValue) : 0;
            Settings.System.putInt(appContext.getContentResolver(), "screen_brightness", value);
            // The value is read back from settings instead of reusing the computed one, so
            // savedBrightness reflects what the system stored.
            PlayerController.savedBrightness = Settings.System.getInt(appContext.getContentResolver(), "screen_brightness", -1);
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // A read-back of -1, or anything outside 0..255, leaves the window untouched. Example:
            // 128 is applied as 128 / 255, about 0.502.
            if(PlayerController.savedBrightness >= 0 && PlayerController.savedBrightness <= 0xFF) {
                attributes.screenBrightness = ((float)PlayerController.savedBrightness) / 255.0f;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    /**
     * Other key codes do nothing. If AudioManager throws, the key is replayed through adb instead.
     */
    public final void adjustVolume(Activity activity, int keyCode) {
        try {
            if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // Adjusts the music stream and shows the system volume panel.
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }
            else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        }
        catch(Throwable unused_ex) {
            // The same key code is sent through adb, and any toast needs the activity as context.
            new AdbKeyEventTask(activity).executeAllowingLoss(new Integer[]{keyCode});
        }
    }

    /**
     * ratio is the value kept in aspectRatio. Calling again with the current value returns at
     * once.
     */
    public void setAspectRatio(int ratio) {
        try {
            int curDecoderType = this.aspectRatio;
            if(curDecoderType == ratio) {
                return;
            }
            IjkVideoView videoView = this.playerView.videoView;
            // The holder maps ratio to the video view's value, and the renderer is touched only
            // when that value changes.
            int decoderType = this.playerView.mapDecoderType(ratio);
            if(decoderType != videoView.currentAspectRatio) {
                videoView.currentAspectRatio = decoderType;
                AspectRatioView ratioView = videoView.renderView;
                if(ratioView != null) {
                    ratioView.setAspectRatio(decoderType);
                }
            }
            // Stored only after the view has been updated. If anything above throws, the error is
            // swallowed and the previous ratio is kept.
            this.aspectRatio = ratio;
        }
        catch(Throwable unused_ex) {
        }
    }
}

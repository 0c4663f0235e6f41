package com.belviza.tvlive2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralredor.standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the program under Robolectric, its host. The Application comes
 * from the manifest; the launcher activity is started, the main looper runs, the activities that
 * the program starts are followed, the keys of -Dkeys are sent, and the screen is printed and saved
 * to target/screen.png. Not part of the test run (pom.xml leaves it out unless -Dtest names it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartProgram {

    private Activity current;
    private Toast lastToast;
    /** The real time up to which the program's clock has moved. */
    private long clock;

    /** The stand-ins of the servers the program calls (stubs/com/ralredor/standin), on this machine. */
    @Before
    public void startServers() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        // Robolectric's MediaPlayer has no decoder: every stream the program opens plays (10 min long)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // As on a TV: keys from a remote (no touch mode) and a Wi-Fi connection, not mobile data
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServers() throws Exception {
        StandIns.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        String name = launchers.get(0).activityInfo.name;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher: " + name);
        open(launch.setClassName(RuntimeEnvironment.getApplication(), name));
        run(Long.getLong("settle", 8000L));
        String[] keys = System.getProperty("keys", "").split(",");
        for (int k = 0; k < keys.length; k++) {
            String key = keys[k];
            if (key.trim().isEmpty()) {
                continue;
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
            System.out.println("Key: " + key.trim());
            View focused = focusedWindow();
            if (!focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
                moveFocus(focused, code);
            }
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            // A remote's digits follow each other well inside the screen's 1.5 s number window;
            // after the last one the number is committed. Other keys let animations settle.
            boolean digit = key.trim().matches("\\d");
            run(!digit ? 1500L : k + 1 < keys.length && keys[k + 1].trim().matches("\\d") ? 300L : 2500L);
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("Toast: " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast() : ""));
                if (toast.getView() != null) {
                    print(toast.getView(), "  ");
                }
            }
        }
        System.out.println("Screen: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        print(current.getWindow().getDecorView(), "  ");
        if (focusedWindow() != current.getWindow().getDecorView()) {
            System.out.println("Dialog over it:");
            print(focusedWindow(), "  ");
        }
        View decor = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** The window that has the remote's keys: a dialog shown over the screen, else the screen. */
    private View focusedWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /**
     * An arrow key that no view took moves the focus to the next view that way, as the window's
     * input stage does on a device (Robolectric hands keys only to the views).
     */
    private static void moveFocus(View window, int code) {
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = window.findFocus();
        View next = direction == 0 || focused == null ? null : focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Opening: " + cls.getName());
        current = Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper and the program's threads run for the given time, following new screens. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        if (clock == 0) {
            clock = System.currentTimeMillis();
        }
        while (System.currentTimeMillis() < end) {
            // The program's clock keeps up with real time a frame (16 ms) at a time, after at most
            // 100 tasks of each frame: a task that posts itself again until its animation ends (a
            // wheel's scroll) still ends, and the program's delays (the red envelope's 30 s) last
            // as long as on a device.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (; clock + 16 <= System.currentTimeMillis(); clock += 16) {
                for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                    looper.runOneTask();
                }
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            }
            Thread.sleep(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isFocused() ? " (focused)" : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

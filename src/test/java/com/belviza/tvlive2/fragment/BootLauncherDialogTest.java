package com.belviza.tvlive2.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Accepting the boot prompt makes the app start with the box, and the prompt is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootLauncherDialogTest {

    @Test
    public void acceptingTurnsBootLaunchOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BootLauncherDialog dialog = new BootLauncherDialog();
        dialog.show(activity.getFragmentManager(), "boot");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.btn_fragment_boot_positive).performClick();

        AppSettings settings = AppSettings.getInstance(activity);
        assertTrue(settings.isBootLaunchEnabled());
        assertFalse(settings.isBootPromptEnabled());
    }
}

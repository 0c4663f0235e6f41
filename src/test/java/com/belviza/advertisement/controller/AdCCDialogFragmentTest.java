package com.belviza.advertisement.controller;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.belviza.advertisement.view.AdCCView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The full-screen ad dialog, shown over an activity that the system then recreates (rotation,
 * process restore).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCCDialogFragmentTest {

    @Test
    public void theActivityIsRecreatedWithTheAdShownAndTheRebuiltDialogCloses() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        new AdCCDialogFragment(new AdCCView(activity)).show(activity.getFragmentManager(), "ad");
        activity.getFragmentManager().executePendingTransactions();

        controller.recreate();

        assertNull(controller.get().getFragmentManager().findFragmentByTag("ad"));
    }
}

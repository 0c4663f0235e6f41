package com.belviza.tvlive2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belviza.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A pushed recommendation for this app opens the recommendation dialog; one for another app
 * doesn't.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushHandleServiceTest {

    private static Intent push(String packageName) {
        Bundle message = new Bundle();
        message.putString("msg_title", "Tonight");
        message.putString("msg_content1", "The final, live at eight");
        message.putString("related_channel", "cctv5");
        Intent intent = new Intent("com.belviza.push.action.Recommend");
        intent.putExtra("extras_package_name", packageName);
        intent.putExtra("extras_message", message);
        return intent;
    }

    @Test
    public void showsRecommendationOfThisApp() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushHandleService.class, push("other.app")).create().startCommand(0, 1);
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildService(PushHandleService.class, push(context.getPackageName())).create().startCommand(0, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Tonight", ((TextView) dialog.findViewById(R.id.tv_push_title)).getText().toString());
        assertEquals("The final, live at eight",
                ((TextView) dialog.findViewById(R.id.tv_push_content1)).getText().toString());
    }
}

package com.torvizo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The service starts the SDK under the TV's name (a default one when none is given), and stops
 * at once when the helper app is installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKServiceTest {

    @Test
    public void startsTheSdkUnlessTheHelperIsInstalled() {
        Robolectric.buildService(SDKService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(SdkManager.getInstance().running);
        assertEquals("智能电视", SdkManager.getInstance().deviceName);

        PackageInfo helper = new PackageInfo();
        helper.packageName = "com.torvizo.wkhelper";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(helper);
        SdkManager.getInstance().running = false;
        ServiceController<SDKService> second = Robolectric.buildService(SDKService.class,
                new Intent().putExtra("devicename", "Living room")).create().startCommand(0, 1);
        assertTrue(shadowOf(second.get()).isStoppedBySelf());
        assertFalse(SdkManager.getInstance().running);
    }
}

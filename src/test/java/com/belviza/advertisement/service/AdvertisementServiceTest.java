package com.belviza.advertisement.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The floating ad service stops when it is told to close the floating window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertisementServiceTest {

    @Test
    public void stopFloatBroadcastStopsTheService() {
        AdvertisementService service = Robolectric.setupService(AdvertisementService.class);
        assertFalse(shadowOf(service).isStoppedBySelf());

        service.sendBroadcast(new Intent("com.belviza.advertisement.stopFloat"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

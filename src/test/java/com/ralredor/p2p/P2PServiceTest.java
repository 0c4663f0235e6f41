package com.ralredor.p2p;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import app.core.IP2PService;
import app.core.P2PServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A client binds the P2P service: the calls reach its core, which has no P2P plugin here and so
 * answers no address (null); shutDown stops the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PServiceTest {

    @Test
    public void boundServiceHandsCallsToItsCore() throws Exception {
        ServiceController<P2PService> controller = Robolectric.buildService(P2PService.class).create();
        IBinder binder = controller.get().onBind(new Intent());
        IP2PService service = (IP2PService) binder.queryLocalInterface("com.ralredor.p2p.IP2PService");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(P2PService.initialized);
        for (int i = 0; i < 100 && P2PServiceManager.invoker == null; i++) {
            Thread.sleep(50); // the start-up thread
        }
        assertNull(service.crawl("p2p://channel/1"));
        service.shutDown();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}

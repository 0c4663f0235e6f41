package com.ralredor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.ralredor.standin.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The second QR login: the ticket is fetched, polling waits while it is unscanned, and the login
 * completes once the phone has scanned it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {
    private final String[] ticketUrl = new String[1];
    private final String[] result = new String[1];

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void pollingCompletesAfterTheScan() throws Exception {
        ApiServer server = ApiServer.start();
        LoginManager manager = LoginManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "app1");
        manager.requestQrCode(server.url() + "/api/v3/user/wx/qrcode?", "wx", new TicketCallback() {
            @Override
            public void onSuccess(String type, String url) {
                ticketUrl[0] = url;
            }

            @Override
            public void onFailure() {
                ticketUrl[0] = "";
            }
        });
        waitFor(ticketUrl);
        String ticket = Uri.parse(ticketUrl[0]).getQueryParameter("ticket");

        manager.pollQrLogin(server.url() + "/api/v2/user/wx/login?", new PollingCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFailure() {
                result[0] = "expired";
            }

            @Override
            public void onCancel() {
                result[0] = "cancel";
            }
        }, 1);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, result[0]);
        assertFalse(manager.isLoggedIn());

        assertTrue(server.scan(ticket, "user7"));
        waitFor(result);
        assertEquals("success", result[0]);
        assertEquals("user7", manager.getUserId());
        assertFalse(manager.getAuthorization().isEmpty());
    }

    private static void waitFor(String[] value) throws InterruptedException {
        for (int i = 0; i < 200 && value[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

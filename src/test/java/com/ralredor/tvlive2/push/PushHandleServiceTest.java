package com.ralredor.tvlive2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralredor.tvcore.track.PushNotificationStore;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * The push registered at the start hands a notification message to PushHandleService, which
 * keeps it for the live screen; other message types are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushHandleServiceTest {

    @Test
    public void keepsAPushedNotificationForTheLiveScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.init(app);
        PushAgent agent = PushAgent.getInstance(app);
        for (int i = 0; i < 100 && agent.messageHandler == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(agent.getTagManager().tags.contains("multi_type_support"));

        UMessage message = new UMessage();
        Map<String, String> extra = new HashMap<>();
        extra.put("umeng_message_type", "notification");
        extra.put("umeng_message_obj_json", "{\"title\":\"新节目\",\"content\":\"今晚八点\",\"sendStartTime\":0,\"sendEndTime\":4102444800000}");
        message.extra = extra;
        agent.messageHandler.dealWithCustomMessage(app, message);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushHandleService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushHandleService.class, started).create().startCommand(0, 1);
        assertEquals(1, PushNotificationStore.getInstance(app).getAll().size());
        assertEquals("新节目", PushNotificationStore.getInstance(app).getAll().get(0).getTitle());

        Intent other = new Intent(app, PushHandleService.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("umeng_message_type", "custom");
        bundle.putString("umeng_message_obj_json", "{\"title\":\"x\"}");
        other.putExtra("push_message", bundle);
        Robolectric.buildService(PushHandleService.class, other).create().startCommand(0, 2);
        assertEquals(1, PushNotificationStore.getInstance(app).getAll().size());
    }
}

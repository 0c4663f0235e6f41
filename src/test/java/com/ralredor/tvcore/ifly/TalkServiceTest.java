package com.ralredor.tvcore.ifly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iflytek.xiri.AppService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Voice control: the assistant's commands become the player's service intents, with the channel
 * as an extra and "from" set; a spoken name with a mapped id plays by id, otherwise by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkServiceTest {

    @Test
    public void commandsBecomeServiceIntents() {
        TalkService service = Robolectric.buildService(TalkService.class).create().get();
        AppService.ITVLiveListener voice = AppService.tvLiveListener;

        voice.onNextChannel(0);
        Intent next = shadowOf(service).getNextStartedService();
        assertEquals(TalkService.nextChannelAction, next.getAction());
        assertEquals(service.getPackageName(), next.getPackage());
        assertEquals("讯飞", next.getStringExtra("from"));

        voice.onChangeChannel(5, 0);
        Intent change = shadowOf(service).getNextStartedService();
        assertEquals(TalkService.changeChannelAction, change.getAction());
        assertEquals("5", change.getStringExtra("channel_num"));

        Map<String, String> ids = new HashMap<>();
        ids.put("CCTV-1", "cctv1");
        TalkService.channelIdMap = ids;
        voice.onChangeChannel("CCTV-1", "", 0);
        Intent byId = shadowOf(service).getNextStartedService();
        assertEquals(TalkService.playChannelIdAction, byId.getAction());
        assertEquals("cctv1", byId.getStringExtra("channel_id"));

        voice.onChangeChannel("Local News", "", 0);
        Intent byName = shadowOf(service).getNextStartedService();
        assertEquals(TalkService.playChannelNameAction, byName.getAction());
        assertEquals("Local News", byName.getStringExtra("channel_name"));
        TalkService.channelIdMap = null;
    }
}

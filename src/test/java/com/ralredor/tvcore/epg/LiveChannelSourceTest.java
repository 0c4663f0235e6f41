package com.ralredor.tvcore.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belviza.tvlive2.R;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.ApiUrls;
import app.core.CacheVaryInterceptor;
import app.core.NetLogUtils;

/**
 * The newer live screen's channel source: loaded from the server, it shows the favourites group
 * first, then the server's groups with their channels, and tells its observers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveChannelSourceTest {

    @After
    public void stop() throws Exception {
        StandIns.stop();
    }

    @Test
    public void theServersGroupsFollowTheFavourites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        ApiUrls.instance.init(app);
        NetLogUtils.initHttpClient(app, new CacheVaryInterceptor(app));
        LiveChannelSource source = new LiveChannelSource(app);
        final int[] changes = new int[1];
        source.registerDataObserver(new IDataSource.DataObserver() {
            public void onChange(int changeTypeMask) {
                changes[0]++;
            }
        });
        source.load();
        for (int i = 0; i < 200 && changes[0] < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<ChannelGroupOuterClass.ChannelGroup> groups = source.getValidGroupList();
        assertEquals(app.getString(R.string.my_favorite), groups.get(0).getName());
        assertEquals("央视频道", groups.get(1).getName());
        List<String> ids = new ArrayList<>();
        for (ChannelGroupOuterClass.Channel channel : source.getGroupValidChannelList(groups.get(1))) {
            ids.add(channel.getId());
        }
        assertEquals(Arrays.asList("cctv1", "cctv2", "cctv5", "cctv13"), ids);
        assertTrue(source.isLoadChannelSuccess());
        assertTrue(changes[0] >= 2);
    }
}

package com.belviza.tvlive2.vod.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.vod.entity.VodVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

/**
 * The VOD video screen plays the chosen episode, goes on with the next one at its end, and closes
 * after the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodVideoActivityTest {

    private static VodVideoInfo episode(String vid) {
        VodVideoInfo info = new VodVideoInfo();
        info.setVid(vid);
        info.setVideoSrc("http://example.com/" + vid + ".mp4");
        return info;
    }

    @Test
    public void playsEpisodesInTurnThenCloses() {
        ArrayList<VodVideoInfo> videos = new ArrayList<VodVideoInfo>();
        videos.add(episode("e1"));
        videos.add(episode("e2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodVideoActivity.class);
        intent.putExtra("video_id", "show");
        intent.putExtra("videos_info", videos);
        intent.putExtra("play_vid", "e1");
        VodVideoActivity activity = Robolectric.buildActivity(VodVideoActivity.class, intent).setup().get();

        ViewGroup container = (ViewGroup) activity.findViewById(R.id.relative_demand_video_player_container);
        ShadowVideoView video = shadowOf((VideoView) container.getChildAt(0));
        assertEquals("http://example.com/e1.mp4", video.getVideoURIString());

        video.getOnCompletionListener().onCompletion(null);
        assertEquals("http://example.com/e2.mp4", video.getVideoURIString());
        assertFalse(activity.isFinishing());

        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }
}

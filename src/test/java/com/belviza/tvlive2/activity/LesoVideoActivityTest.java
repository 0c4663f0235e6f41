package com.belviza.tvlive2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.belviza.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The Leso screen plays the stream it is given and closes when the video ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LesoVideoActivityTest {

    @Test
    public void playsTheGivenStreamAndClosesAtItsEnd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LesoVideoActivity.class);
        intent.putExtra("playUrl", "http://example.com/movie.m3u8");
        ActivityController<LesoVideoActivity> controller = Robolectric.buildActivity(LesoVideoActivity.class, intent).setup();
        LesoVideoActivity activity = controller.get();

        ViewGroup container = (ViewGroup) activity.findViewById(R.id.leso_video_player_container);
        VideoView video = (VideoView) container.getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://example.com/movie.m3u8", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }
}

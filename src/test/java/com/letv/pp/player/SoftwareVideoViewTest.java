package com.letv.pp.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The video view of the CDE player that decodes in software.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftwareVideoViewTest {

    @Test
    public void itReportsTheSoftwareDecoder() {
        SoftwareVideoView view = new SoftwareVideoView(RuntimeEnvironment.getApplication(), null);

        assertEquals(DecoderType.SOFTWARE_DECODER.getValue(), view.getDecoderType());
    }
}

package com.belviza.tvlive2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.belviza.tvlive2.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A pushed message shows its title and text; its positive button asks for the app to resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePushActivityTest {

    @Test
    public void showsMessageAndResumesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LivePushActivity.class);
        intent.putExtra("key_custom_string", "{\"title_key\":\"Live now\",\"positive_btn_key\":\"Watch\"}");
        intent.putExtra("key_content", "Line one\\nLine two");
        LivePushActivity activity = Robolectric.buildActivity(LivePushActivity.class, intent).setup().get();

        assertEquals("Live now", ((TextView) activity.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("Line one\nLine two", ((TextView) activity.findViewById(R.id.tv_message_content)).getText().toString());
        activity.findViewById(R.id.btn_resume_positive).performClick();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("com.belviza.tvlive2.action.LAUNCH_APP", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(activity.isFinishing());
    }
}

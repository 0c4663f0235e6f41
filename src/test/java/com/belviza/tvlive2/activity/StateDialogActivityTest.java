package com.belviza.tvlive2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.launcher.state.StateResponse;
import com.belviza.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The state dialog shows the server's notice with its QR code; OK closes it with 200, back with 201.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateDialogActivityTest {

    private StateDialogActivity open() {
        StateResponse state = new StateResponse();
        state.setTitle("Service notice");
        state.setTowIcon("http://example.com/help");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StateDialogActivity.class);
        intent.putExtra("STATE_RESPONSE", state);
        return Robolectric.buildActivity(StateDialogActivity.class, intent).setup().get();
    }

    @Test
    public void showsNoticeAndAnswersOkOrBack() {
        StateDialogActivity activity = open();
        assertEquals("Service notice", ((TextView) activity.findViewById(R.id.tv_state_title)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_state_qcode)).getDrawable()).getBitmap());
        activity.findViewById(R.id.btn_state_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(200, shadowOf(activity).getResultCode());

        StateDialogActivity other = open();
        other.findViewById(R.id.btn_state_cancel).performClick();
        assertEquals(201, shadowOf(other).getResultCode());
    }
}

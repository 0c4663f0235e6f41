package com.belviza.tvlive2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.exit.ExitManager;
import com.belviza.tvlive2.exit.ExitResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The exit dialog shows the server's exit texts; "stay" closes it, "exit" closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitDialogFragmentTest {

    @Test
    public void buttonsStayOrExit() {
        ExitResponse response = new ExitResponse();
        response.setTitle("Leave TV?");
        response.setBtnokText("Leave");
        ExitManager.getInstance().setExitResponse(response, null);
        ExitManager.getInstance().setUpdated(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ExitDialogFragment dialog = ExitDialogFragment.getInstance();
        dialog.showDialog(activity.getFragmentManager(), "exit");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.getView().findViewById(R.id.tv_prompt_title);
        Button positive = dialog.getView().findViewById(R.id.btn_prompt_positive);
        assertEquals("Leave TV?", title.getText().toString());
        assertEquals("Leave", positive.getText().toString());

        ((Button) dialog.getView().findViewById(R.id.btn_prompt_negative)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("exit"));
        assertFalse(activity.isFinishing());

        dialog.showDialog(activity.getFragmentManager(), "exit");
        shadowOf(Looper.getMainLooper()).idle();
        ((Button) dialog.getView().findViewById(R.id.btn_prompt_positive)).performClick();
        assertTrue(activity.isFinishing());
    }
}

package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The contact page's two texts: the disclaimer and the pay rules, each in its own layout; OK closes
 * them, and only closing the pay rules lets the right-side ad go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AgreementDialogTest {

    @Test
    public void disclaimerAndPayRules() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] resumed = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resumed[0]++;
            }
        }, new IntentFilter("com.ralredor.base.action.RESUME_RIGHT_AD"));

        int[] expected = {R.string.agreement_disclaimer_title, R.string.agreement_pay_rule_title};
        int[] titles = {R.id.tv_ll_title, R.id.tv_sv_title};
        int[] layouts = {R.id.ll_layout, R.id.sv_layout};
        for (int type = 0; type < 2; type++) {
            AgreementDialogFragment dialog = AgreementDialogFragment.newInstance(type);
            dialog.showDialog(activity.getSupportFragmentManager(), "AgreementFragment");
            activity.getSupportFragmentManager().executePendingTransactions();
            View root = dialog.getView();
            assertEquals(View.VISIBLE, root.findViewById(layouts[type]).getVisibility());
            assertEquals(View.GONE, root.findViewById(layouts[1 - type]).getVisibility());
            assertEquals(activity.getString(expected[type]), ((TextView) root.findViewById(titles[type])).getText().toString());

            View layout = root.findViewById(layouts[type]);
            assertFalse(dialog.onKey(layout, KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
            dialog.onKey(layout, KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            activity.getSupportFragmentManager().executePendingTransactions();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
            assertEquals(type, resumed[0]);
        }
    }
}

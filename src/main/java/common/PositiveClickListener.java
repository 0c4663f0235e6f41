package common;

import android.util.Log;
import android.view.View;

import com.ralredor.tvlive2.upgrade.UpgradeFragment;

/**
 * "Update now" of the upgrade dialog: reported, then the update starts.
 */
public class PositiveClickListener implements View.OnClickListener {
    public final UpgradeFragment fragment;

    public PositiveClickListener(UpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reportClick("click_update");
        Log.i("UpdateAgent", "CountDownLatch [start update]");
        fragment.startUpdate();
    }
}

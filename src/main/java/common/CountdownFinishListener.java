package common;

import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvlive2.upgrade.UpgradeFragment;

/**
 * When the upgrade dialog's countdown runs out, the update starts by itself.
 */
public class CountdownFinishListener implements CountdownView.CountdownListener {
    public final UpgradeFragment fragment;

    public CountdownFinishListener(UpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(int remainingTime) {
    }

    @Override
    public void onFinish() {
        fragment.reportClick("countdown_update");
        fragment.startUpdate();
    }
}

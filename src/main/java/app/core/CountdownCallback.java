package app.core;

import com.ralredor.tvcore.ui.widget.CountdownView;

/**
 * When the Bugly upgrade dialog's countdown runs out, the downloaded update is installed as if it
 * was chosen.
 */
public class CountdownCallback implements CountdownView.CountdownListener {
    public final UpgradeFragment fragment;

    public CountdownCallback(UpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(int remainingTime) {
    }

    @Override
    public void onFinish() {
        UpgradeFragment.installUpdate(fragment);
    }
}

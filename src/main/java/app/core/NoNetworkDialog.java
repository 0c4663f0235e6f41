package app.core;

import androidx.fragment.app.FragmentManager;

import com.ralredor.tvcore.ui.DialogStateListener;
import com.ralredor.tvlive2.home.fragment.NoNetworkDialogFragment;

/**
 * The splash's no-network dialog: the live screen's one (its button opens the network settings),
 * which tells the callback to try again when the user closes it with back. Closing it from the
 * code (the network came back) does not.
 */
public class NoNetworkDialog extends NoNetworkDialogFragment {
    public NoNetworkCallback callback;

    public NoNetworkDialog() {
        setStateListener(new DialogStateListener() {
            @Override
            public void onDialogClosed() {
                if (callback != null) {
                    callback.onRetry();
                }
            }
        });
    }

    public void showFragment(FragmentManager manager, String tag) {
        showSafely(manager, tag);
    }
}

package core;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import app.core.UpgradeDialogFragment2;

/**
 * The app's upgrade dialog on the newer screen: a forced upgrade that is closed leaves the screen,
 * any other is only cancelled.
 */
public class UpgradeDialogFragment extends UpgradeDialogFragment2 {
    public UpgradeDialogListener listener;

    public static UpgradeDialogFragment newInstance() {
        UpgradeDialogFragment fragment = new UpgradeDialogFragment();
        fragment.setStyle(1, com.belviza.tvlive2.R.style.FullScreenDialogFragmentTheme);
        fragment.setArguments(new android.os.Bundle());
        return fragment;
    }

    public UpgradeDialogFragment setListener(UpgradeDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void setInfo(AppUpdateInfo info, app.core.UpgradeCallback callback) {
        updateInfo = info;
        this.callback = callback;
    }

    public void setUpdateInfo(AppUpdateInfo info, app.core.UpgradeCallback callback) {
        setInfo(info, callback);
    }

    public void show(FragmentManager manager, String tag) {
        showDialog(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (updateInfo == null || listener == null) {
            return;
        }
        if (updateInfo.isForceUpdate()) {
            listener.onExit(updateInfo.getVersion());
        } else {
            listener.onCancel(updateInfo.getVersion());
        }
    }
}

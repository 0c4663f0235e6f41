package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows a dialog fragment over the live screen as an OverlayTask: started, it shows the dialog
 * under its tag; stopped, it closes it.
 */
public class FragmentDialogTask extends OverlayTask {
    public final String tag;
    public final FragmentActivity activity;
    public final DialogFragment dialog;

    public FragmentDialogTask(String tag, FragmentActivity activity, DialogFragment dialog, String id, int priority) {
        super(dialog, id, priority);
        this.tag = tag;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onShow() {
        if (activity == null || activity.isFinishing() || dialog.isAdded()) {
            return false;
        }
        dialog.show(activity.getSupportFragmentManager(), tag);
        return true;
    }

    @Override
    public boolean onHide() {
        if (!dialog.isAdded()) {
            return false;
        }
        dialog.dismissAllowingStateLoss();
        return true;
    }
}

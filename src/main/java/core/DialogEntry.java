package core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.lang.ref.WeakReference;

/**
 * A dialog fragment of the navigation stack, shown on its activity under fragmentTag.
 */
public class DialogEntry extends NavigationEntry {
    public final String fragmentTag;
    public final WeakReference<FragmentActivity> activityRef;

    public DialogEntry(String fragmentTag, FragmentActivity activity, DialogFragment dialog, String tag, int priority) {
        super(dialog, tag, priority);
        this.fragmentTag = fragmentTag;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected boolean show() {
        FragmentActivity activity = activityRef.get();
        DialogFragment dialog = (DialogFragment) get();
        if (activity == null || dialog == null || activity.isFinishing() || dialog.isAdded()) {
            return false;
        }
        dialog.show(activity.getSupportFragmentManager(), fragmentTag);
        // Back closes the dialog by itself: once it is gone, the entry no longer shows
        dialog.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                shown = false;
            }
        });
        return true;
    }

    @Override
    protected boolean hide() {
        DialogFragment dialog = (DialogFragment) get();
        if (dialog == null || !dialog.isAdded()) {
            return false;
        }
        dialog.dismissAllowingStateLoss();
        return true;
    }
}

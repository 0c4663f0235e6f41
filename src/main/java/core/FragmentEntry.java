package core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * A fragment of the navigation stack, added to a container of its activity with enter and exit
 * animations.
 */
public class FragmentEntry extends NavigationEntry {
    public final String fragmentTag;
    public final int containerId;
    public final int enterAnim;
    public final int exitAnim;
    public final WeakReference<FragmentActivity> activityRef;

    public FragmentEntry(String fragmentTag, int containerId, int enterAnim, int exitAnim, FragmentActivity activity,
            Fragment fragment, String tag, int priority) {
        super(fragment, tag, priority);
        this.fragmentTag = fragmentTag;
        this.containerId = containerId;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected boolean show() {
        FragmentActivity activity = activityRef.get();
        Fragment fragment = (Fragment) get();
        if (activity == null || fragment == null || activity.isFinishing()) {
            return false;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (fragment.isAdded()) {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                    .add(containerId, fragment, fragmentTag).commitAllowingStateLoss();
        }
        return true;
    }

    @Override
    protected boolean hide() {
        FragmentActivity activity = activityRef.get();
        Fragment fragment = (Fragment) get();
        if (activity == null || fragment == null || !fragment.isAdded()) {
            return false;
        }
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                .remove(fragment).commitAllowingStateLoss();
        return true;
    }
}

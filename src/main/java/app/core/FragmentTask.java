/*
 * Background task that places a ContentFragment into an activity's container or reveals it if it
 * is hidden, holding both the activity and the fragment only weakly. show() starts a transaction
 * from the activity's fragment manager and commits it allowing state loss; isShown() reports
 * whether the task is active and the fragment is still live and showing.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class FragmentTask extends BackgroundTask<ContentFragment> {
    public WeakReference<FragmentActivity> activityRef;
    public int containerViewId;
    public String tag = "";

    public FragmentTask(String str, int i, int i2, int i3, FragmentActivity fragmentActivity, ContentFragment contentFragment, String str2, int i4) {
        super(contentFragment, str2, i4);
        this.tag = str;
        this.containerViewId = i;
        this.activityRef = new WeakReference<>(fragmentActivity);
    }

    @Override // app.core.BackgroundTask
    public boolean isShown() {
        // Needs the inherited active flag, both live references and a fragment that reports itself
        // showing.
        return this.active && this.activityRef != null && this.activityRef.get() != null && this.fragmentRef != null && this.fragmentRef.get() != null && this.fragmentRef.get().isShowing();
    }

    @Override // app.core.BackgroundTask
    public boolean show() {
        // Returns false without touching the fragment manager when the task is already active or
        // either reference is gone.
        if (this.active || this.activityRef == null || this.activityRef.get() == null || this.fragmentRef == null || this.fragmentRef.get() == null) {
            return false;
        }
        FragmentTransactionBase transaction = this.activityRef.get().getSupportFragmentManager().beginTransaction();
        // A fragment that is not yet added goes into the container under the stored tag.
        if (!this.fragmentRef.get().isAdded()) {
            int i = this.containerViewId;
            ContentFragment contentFragment = this.fragmentRef.get();
            String str = this.tag;
            // A zero container id is rejected before any op is queued.
            if (i == 0) {
                throw new IllegalArgumentException("Must use non-zero containerViewId");
            }
            // op 2: replace the container's content with the fragment
            transaction.doAddOp(i, contentFragment, str, 2);
            transaction.commitAllowingStateLoss();
            return true;
        } else if (!this.fragmentRef.get().isHidden()) {
            return false;
        } else {
            Fragment fragment = this.fragmentRef.get();
            BackStackRecord fragmentTransaction2 = (BackStackRecord) transaction;
            FragmentManagerImpl fragmentManagerImpl = fragment.mFragmentManager;
            // A hidden fragment may only be shown through the manager it is attached to; a
            // fragment with no manager passes.
            if (!(fragmentManagerImpl == null || fragmentManagerImpl == fragmentTransaction2.mManager)) {
                StringBuilder s = StringHelper.newBuilder("Cannot show Fragment attached to a different FragmentManager. Fragment ");
                s.append(fragment.toString());
                s.append(" is already attached to a FragmentManager.");
                throw new IllegalStateException(s.toString());
            }
            // op 5: show the hidden fragment
            fragmentTransaction2.addOp(new FragmentTransactionBase.Op(5, fragment));
            fragmentTransaction2.commitAllowingStateLoss();
            return true;
        }
    }
}

/*
 * Base for a fragment transaction that queues Op records in ops while subclasses supply add, hide,
 * commit and execution. Each Op holds a command code, a fragment, two lifecycle states and four
 * animation ids. addOp copies the transaction's current animation ids onto each op when it is
 * queued, so changing the animation fields later affects only ops added afterwards.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public abstract class FragmentTransactionBase {
    public static final class Op {
        public int enterAnim;
        public int exitAnim;
        public int popEnterAnim;
        public int popExitAnim;
        public int cmd;
        public Fragment fragment;
        public Lifecycle.State oldState;
        public Lifecycle.State currentState;

        public Op() {
        }

        /**
         * A new op starts with both its old and current lifecycle state set to RESUMED.
         */
        public Op(int cmd2, Fragment fragment2) {
            this.cmd = cmd2;
            this.fragment = fragment2;
            currentState = oldState = Lifecycle.State.RESUMED;
        }
    }

    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public int transition;
    public int transitionStyle;
    public boolean addToBackStack;
    public String name;
    public int breadCrumbTitleRes;
    public CharSequence breadCrumbTitle;
    public int breadCrumbShortTitleRes;
    public CharSequence breadCrumbShortTitle;
    public ArrayList<String> sharedElementSourceNames;
    public ArrayList<String> sharedElementTargetNames;

    /**
     * Ops run in the order they were added.
     */
    public ArrayList<Op> ops = new ArrayList<>();
    public boolean committed = false;

    public abstract FragmentTransactionBase add(Fragment f);

    public abstract int commit();

    public abstract int commitAllowingStateLoss();

    public abstract void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd);

    public abstract void executePendingTransactions();

    public abstract FragmentTransactionBase hide(Fragment f);

    public void addOp(FragmentTransactionBase.Op op) {
        // The op is added before its animation fields are set, but the fields hold the values
        // current at this call.
        ops.add(op);
        op.enterAnim = enterAnim;
        op.exitAnim = exitAnim;
        op.popEnterAnim = popEnterAnim;
        op.popExitAnim = popExitAnim;
    }


}

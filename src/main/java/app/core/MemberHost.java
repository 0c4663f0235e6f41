package app.core;

/**
 * The member center panel's host: the menu's pending targets it was opened with (args) and the
 * controller that takes the focus back to the menu (left key).
 */
public class MemberHost implements MemberCenterView.MemberCallback {
    public final MemberCenterFragment fragment;
    public final Controller controller = new Controller();

    public MemberHost(MemberCenterFragment fragment) {
        this.fragment = fragment;
    }

    public String[] getArgs() {
        return fragment.menuFragment == null ? null : fragment.menuFragment.pendingTargets;
    }

    public class Controller {
        public void dismiss() {
            fragment.handleLeftKey();
        }
    }
}

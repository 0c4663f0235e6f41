package app.core;

/**
 * The member center's answer to a login on its login panel: the fragment shows the member center
 * and the menu closes (DeferredCloseTask).
 */
public class CacheOwner extends LoginSuccessHandler {
    public final MemberCenterFragment fragment;

    public CacheOwner(MemberCenterFragment fragment) {
        super(fragment.memberLoginView);
        this.fragment = fragment;
    }

    @Override
    public void onLoggedIn() {
        new DeferredCloseTask(this).run();
    }
}

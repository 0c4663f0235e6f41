/*
 * Wraps another PlayerCallback so the owner's user-info store acts first: onEvent saves the
 * StreamInfo and onStatus logs out for any status value, before the delegate receives the same
 * call. A null store or delegate is skipped.
 */
package app.core;

public class ForwardingCallback implements PlayerCallback {
    public final PlayerCallback delegate;
    public final UserManager2 owner;

    public ForwardingCallback(UserManager2 owner, PlayerCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onEvent(StreamInfo info) {
        if (owner.userInfoStore != null)
            owner.userInfoStore.saveUserInfo(info);
        if (delegate != null) {
            delegate.onEvent(info);
        }
    }

    @Override
    public void onStatus(int status) {
        if (owner.userInfoStore != null)
            owner.userInfoStore.logout();
        if (delegate != null) {
            delegate.onStatus(status);
        }
    }
}

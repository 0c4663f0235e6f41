package app.core;

import android.view.View;

/**
 * 点击时交给 LoginView 处理。
 * (The login panel of this version is MemberLoginPanel; its confirm is onConfirm.)
 */

public class ForwardingClickListener implements View.OnClickListener {
    public final MemberLoginPanel owner;

    public ForwardingClickListener(MemberLoginPanel owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        // Forwards the owner, not the clicked view, so the view argument is not used.
        MemberLoginPanel.onConfirm(owner);
    }
}

package app.core;

import android.view.View;

/**
 * 点击时交给 LoginView 处理。
 */

public class ForwardingClickListener implements View.OnClickListener {
    public final LoginView owner;

    public ForwardingClickListener(LoginView owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        // Forwards the owner, not the clicked view, so the view argument is not used.
        LoginView.handleClick(owner);
    }
}

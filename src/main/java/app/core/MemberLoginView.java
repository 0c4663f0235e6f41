package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvcore.R;

/**
 * The member center's login: a login panel (loginView) in its own view (contentView), shown in
 * container while the user is logged out.
 */
public class MemberLoginView {
    public final Context context;
    public final ViewGroup container;
    public final View contentView;
    public final MemberLoginPanel loginView;

    public MemberLoginView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.view_member_login, container, false);
        this.loginView = new MemberLoginPanel(context, contentView, 2, R.string.login_ad_fail, R.string.qr_ad_invalid);
    }

    /**
     * Stops the login and takes the view off the screen.
     */
    public void reset() {
        loginView.hide();
        container.removeView(contentView);
    }
}

package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.belviza.tvlive2.R;

/**
 * The channel menu's login panel ("MenuLoginView" in the logs): a title over the two-tab QR login
 * of MemberLoginPanel. LoginPresenter2 sets the resources, adds contentView to parent while it
 * shows and starts the login through qrPresenter; listener hears of a login.
 */
public class MenuLoginView extends MemberLoginPanel {
    /**
     * The tab tip arrow while the panel has no focus, and while one of its tabs has it.
     */
    public static int tipCheckedRes;
    public static int tipFocusRes;

    public final ViewGroup parent;
    public final View contentView;
    public final TextView titleView;
    public final TextView userText;
    /**
     * Text size (px) of a title's lines after the first.
     */
    public final int subtitleTextSize;
    public PlayerCallback listener;

    public MenuLoginView(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.view_menu_login, parent, false), 2, R.string.login_ad_fail, R.string.qr_ad_invalid);
        this.parent = parent;
        this.contentView = rootView;
        this.titleView = (TextView) rootView.findViewById(R.id.tv_login_title);
        this.userText = (TextView) rootView.findViewById(R.id.tv_login_user);
        this.subtitleTextSize = ScreenAdapter.requireInstance().scaleSize(rootView.getResources().getDimension(R.dimen.p_42));
        UserDefinedUtils.loadImage(context, R.drawable.ic_scan_qr, scanImage);
        UserDefinedUtils.loadImage(context, R.drawable.ic_wx, wxIcon);
        UserDefinedUtils.loadImage(context, R.drawable.ic_mobile, mobileIcon);
        UserDefinedUtils.loadImage(context, R.drawable.bg_big_login_qr, qrBg);
        showTip();
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                showTip();
            }
        });
    }

    public final void showTip() {
        int res = contentView.hasFocus() ? tipFocusRes : tipCheckedRes;
        if (res != 0) {
            tipImage.setImageResource(res);
        }
    }

    /**
     * Shows who is logged in now, if anyone: a scan logs in with another account.
     */
    public void bindUserInfo(LoginManager user) {
        if (user.isLoggedIn()) {
            userText.setText(context.getString(R.string.login_current_user, user.getNickname()));
            userText.setVisibility(View.VISIBLE);
        } else {
            userText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (listener != null) {
            listener.onEvent(null);
        }
    }
}

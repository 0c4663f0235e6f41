/*
 * Drives the menu's login panel. showLogin creates the MenuLoginView on first use, puts its
 * content into the container and starts QR login for a channel and tab, while onVisibilityChanged
 * removes the panel and stops polling. The started flag links the two, so user info is bound only
 * on the first show after the panel was hidden. setTitle, cancelLogin and refreshLayout work on
 * the same view and do nothing until showLogin has created it.
 */
package app.core;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

/**
 * 登录服务类
 **/
public class LoginPresenter2 extends BasePresenter {
    public PlayerCallback loginViewListener;
    public MenuLoginView loginView;
    public LoginPresenter2(Fragment fragment) {
        super(fragment);
    }

    public void setTitle(String title) {
        MenuLoginView loginView = this.loginView;
        if (loginView != null) {
            // An empty or null title falls back to the login_title resource.
            if (TextUtils.isEmpty(title)) {
                title = loginView.contentView.getResources().getString(R.string.login_title);
            }
            if (!TextUtils.isEmpty(title)) {
                // 换行之后的部分使用单独的字号
                int lineBreak = -1;
                // Example: for Scan\nto log in the break is at 4, so characters 4 to 14 (the
                // newline and the second line) use subtitleTextSize.
                if (title.contains("\n")) {
                    lineBreak = title.indexOf("\n");
                }
                SpannableString text = new SpannableString(title);
                if (lineBreak >= 0) {
                    // 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either end of
                    // the span also gets the smaller size.
                    text.setSpan(new AbsoluteSizeSpan(loginView.subtitleTextSize), lineBreak, title.length(), 34);
                }
                loginView.titleView.setText(text);
            }
        }
    }

    public void showLogin(ChannelGroupOuterClass.Channel channel, String tabId, boolean isRecommend) {
        if (loginView == null) {
            //初始化tab、tipIcon等默认资源，需要在LoginView初始化之前设置
            MenuLoginView.tabFocusBg = R.drawable.menu_tab_check;
            MenuLoginView.tabNormalBg = R.drawable.selector_bg_menu_tab;
            MenuLoginView.tipCheckedRes = R.drawable.ic_tab_tip_checked;
            MenuLoginView.tipFocusRes = R.drawable.ic_tab_tip_focus;
            MenuLoginView.mobileTipRes = R.string.mobile_qr_info;
            MenuLoginView.wxTipRes = R.string.wx_qr_info;
            loginView = new MenuLoginView(rootView.getContext(), (ViewGroup) rootView.findViewById(R.id.frame_login_container));
            loginView.listener = new LoginStateListener(this);
            loginView.keyHandler = keyHandler;
        }
        // When the presenter is not active yet, any pending auto-hide of the menu is cancelled.
        if (!active) {
            MainMenuHider.getInstance(context).cancelHide();
        }
        MenuLoginView loginView = this.loginView;
        if (loginView != null) {
            // Removes the content from the container and from any other parent before adding it
            // again, since addView rejects a view that already has a parent; the content ends up
            // as the container's last child.
            loginView.parent.removeView(loginView.contentView);
            try {
                if (loginView.contentView.getParent() != null) {
                    ((ViewGroup) loginView.contentView.getParent()).removeView(loginView.contentView);
                }
            } catch (Exception e) {
                Logger2.error("MenuLoginView", "", e);
            }
            loginView.parent.addView(loginView.contentView);
            // User info is bound only on the first show since the panel was last hidden, but QR
            // login restarts on every call.
            if (!loginView.started) {
                loginView.bindUserInfo(LoginManager.getInstance());
            }
            LoginViewImpl presenter = loginView.qrPresenter;
            if (presenter != null) {
                presenter.startLogin(tabId, channel);
            }
            loginView.started = true;
        }
        super.setActive(true);
    }

    public void cancelLogin() {
        MenuLoginView loginView = this.loginView;
        if (loginView != null) {
            LoginViewImpl presenter = loginView.qrPresenter;
            if (presenter != null) {
                presenter.cancel();
            }
        }
    }

    public boolean refreshLayout() {
        MenuLoginView loginView = this.loginView;
        if (loginView != null) {
            // When currentTab is 10 focus goes to wxTab, otherwise to mobileTab; posting lets
            // pending layout finish first. The method always returns false.
            if (loginView.currentTab == 10) {
                loginView.wxTab.post(loginView.focusWxTab);
            } else {
                loginView.mobileTab.post(loginView.focusMobileTab);
            }
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {
        // An active presenter schedules the menu hide; this branch and the teardown below run
        // whatever the value of hidden.
        if (active) {
            MainMenuHider.getInstance(context).scheduleHide();
        }

        MenuLoginView loginView = this.loginView;
        if (loginView != null) {
            loginView.parent.removeView(loginView.contentView);
            // Stops QR polling and clears the login session only when a login was started.
            if (loginView.started) {
                LoginViewImpl qrPresenter = loginView.qrPresenter;
                if (qrPresenter != null) {
                    qrPresenter.polling = false;
                    LoginManager.instance.clearSessionFor(qrPresenter.session);
                }
            }
            // Reset so the next showLogin binds user info again.
            loginView.started = false;
        }

        super.onVisibilityChanged(hidden);
    }
}

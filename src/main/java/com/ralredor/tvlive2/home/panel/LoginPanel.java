/*
 * Shows a login QR code and its result states as the LoginView of a LoginPresenter. bindViews must
 * run first, because it finds the child views and computes the scaled sizes used elsewhere.
 * showWithChannel asks the presenter for a QR code and shows the panel. The presenter then drives
 * the LoginView callbacks, which switch between the QR image and a status icon with text. Hiding
 * stops polling and restarts the menu's 20-second auto-hide.
 */
package com.ralredor.tvlive2.home.panel;

import android.graphics.Bitmap;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.login.LoginPresenter;
import com.ralredor.tvcore.login.LoginView;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.cache.MainMenuHider;
import com.ralredor.tvlive2.home.menu.MainMenuFragment;
import com.letv.core.scaleview.ScaleManager;

public class LoginPanel extends AnimatedPanel implements LoginView {
    private TextView titleView;
    private ImageView qrImage;
    private LinearLayout stateLayout;
    private TextView contentView;
    private ImageView stateIcon;
    private TextView stateTip;
    private int titleTextSize = 0;
    /**
     * showWithChannel and hide skip the presenter calls when this is null.
     */
    private LoginPresenter loginCallback;

    public LoginPanel(Fragment fragment, LoginPresenter loginCallback){
        super(fragment);
        this.loginCallback = loginCallback;
    }

    public void setTitleAndContent(String title, String content) {
        if (TextUtils.isEmpty(title)) {
            title = view.getResources().getString(R.string.login_title);
        }
        if (!TextUtils.isEmpty(title)) {
            int index = -1;
            if (title.contains("\n")) {
                index = title.indexOf("\n");
            }
            Spannable sp = new SpannableString(title);
            // The text from the first line break to the end gets titleTextSize pixels: for
            // "Scan\nto log in" the index is 4 and the span covers 4 to 13, so only the first line
            // keeps the view's own size.
            if (index >= 0) {
                sp.setSpan(new AbsoluteSizeSpan(titleTextSize), index, title.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            titleView.setText(sp);
        }

        // Empty content falls back to the default login text resource.
        if (TextUtils.isEmpty(content)) {
            content = view.getResources().getString(R.string.login_content);
        }
        contentView.setText(content);
    }

    @Override
    public void showQr(Bitmap bitmap) {
        displayQr(bitmap);
    }

    /**
     * onQrInvalid shows the login_fail state, and onQrExpired further down is the one that shows
     * qr_invalid.
     */
    @Override
    public void onQrInvalid() {
        showLoginFail();
    }

    @Override
    public void onLoginTimeout() {
        showWxFail();
    }

    @Override
    public void onQrExpired() {
        showQrInvalid();
    }

    /**
     * Each state display hides the QR image and shows the state row; only displayQr brings the QR
     * back and hides the row again.
     */
    private void showQrInvalid() {
        hideQr();
        stateIcon.setImageResource(R.drawable.ic_login_fail);
        stateTip.setText(R.string.qr_invalid);
        stateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the success icon and login_success text.
     */
    @Override
    public void onQrLoading() {
        showLoginSuccess();
    }

    private void showWxFail() {
        hideQr();
        stateIcon.setImageResource(R.drawable.ic_login_fail);
        stateTip.setText(R.string.wx_fail);
        stateLayout.setVisibility(View.VISIBLE);
    }

    private void showLoginFail() {
        hideQr();
        stateIcon.setImageResource(R.drawable.ic_login_fail);
        stateTip.setText(R.string.login_fail);
        stateLayout.setVisibility(View.VISIBLE);
    }

    private void showLoginSuccess() {
        hideQr();
        stateIcon.setImageResource(R.drawable.ic_login_success);
        stateTip.setText(R.string.login_success);
        stateLayout.setVisibility(View.VISIBLE);
    }

    private void displayQr(Bitmap bitmap) {
        qrImage.setImageBitmap(bitmap);
        stateLayout.setVisibility(View.GONE);
        qrImage.setVisibility(View.VISIBLE);
    }

    private void hideQr() {
        qrImage.setVisibility(View.GONE);
    }

    public void bindViews(View view){
        this.view = view;
        titleView = view.findViewById(R.id.tv_login_title);
        qrImage = view.findViewById(R.id.iv_login_qr);
        contentView = view.findViewById(R.id.tv_login_content);
        stateLayout = view.findViewById(R.id.linear_login_state);
        stateIcon = view.findViewById(R.id.iv_login_state);
        stateTip = view.findViewById(R.id.tv_login_state_tip);

        // Spacing comes from design dimensions scaled through ScaleManager and is added on top of
        // a line-height multiplier of 1.
        int spacing = ScaleManager.getInstance().scale((int) view.getResources().getDimension(R.dimen.p_15));
        titleView.setLineSpacing(spacing, 1);
        contentView.setLineSpacing(spacing, 1);

        // The dimension is cut to int before text scaling and the scaled result is cut again; this
        // size applies to the title's later lines in setTitleAndContent.
        titleTextSize = (int) ScaleManager.getInstance().scaleTextSize((float) (int) view.getResources().getDimension(R.dimen.p_42));
        spacing = ScaleManager.getInstance().scale((int) view.getResources().getDimension(R.dimen.p_8));
        stateTip.setLineSpacing(spacing, 1);
    }

    public void requestLoginQr() {
        // The QR size requested from the presenter is the scaled p_380 dimension in pixels.
        int size = ScaleManager.getInstance().scale((int) view.getResources().getDimension(R.dimen.p_380));
        loginCallback.attachView(this, size, false);
    }

    public void showWithMessage(String message, boolean immediate){
        showWithChannel(null, message, immediate);
    }

    public void showWithChannel(Channel channel, String message, boolean immediate) {
        // Checked before show, which sets the flag, so only a change from hidden to shown cancels
        // the menu hide timer.
        if (!isVisible()) {
            MainMenuHider.getInstance(context).cancelHide();
        }

        if (loginCallback != null) {
            // A new QR code is requested on every call, even when the panel is already visible.
            loginCallback.loadQr(message, channel);
        }

        show(immediate);
    }

    @Override
    public void show(boolean immediate) {
        // The immediate argument is ignored; this panel always appears without the slide
        // animation.
        super.show(true);
    }

    @Override
    public void hide(boolean immediate) {
        // Only a visible panel restarts the menu hide and stops polling, so repeated hide calls
        // add nothing.
        if(isVisible()){
            MainMenuHider.getInstance(context).scheduleHideLong();
            if (loginCallback != null) {
                loginCallback.stopPolling();
            }
        }
        super.hide(immediate);
    }

    @Override
    public boolean isVisible() {
        return super.isVisible();
    }

    /**
     * The panel's fragment must be a MainMenuFragment; any other type makes this cast throw
     * ClassCastException.
     */
    @Override
    public void onLoginSuccess() {
        ((MainMenuFragment) fragment).handleLoginSuccess();
    }

}

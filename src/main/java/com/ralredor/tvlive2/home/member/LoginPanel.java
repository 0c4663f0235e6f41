/*
 * Implements the login view callbacks for a member-login panel inside a given view tree. A QR
 * bitmap goes into one layout, and the other callbacks replace it with a state layout that holds
 * an icon and a text message. After displayQr or any state method runs, exactly one of these two
 * layouts is visible. Separately, show and hide toggle the whole root view.
 */
package com.ralredor.tvlive2.home.member;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.login.LoginView;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.exitprompt.MenuFragment;
import com.letv.core.scaleview.ScaleManager;

public class LoginPanel implements LoginView
{
    private MenuFragment menu;
    private View view;
    private LinearLayout qrLayout;
    private ImageView qrImage;
    private LinearLayout stateLayout;
    private ImageView stateImage;
    private TextView stateText;

    public LoginPanel(MenuFragment menu, View view)
    {
        this.menu = menu;
        initViews(view);
        setup();
    }

    /**
     * Must run from the constructor before any callback, because every view field starts null. It
     * also keeps the root for show and hide.
     */
    private void initViews(View root)
    {
        view = root;
        qrLayout = (LinearLayout) root.findViewById(R.id.linear_member_login_qr);
        qrImage = (ImageView) root.findViewById(R.id.iv_member_login_qr);
        stateLayout = (LinearLayout) root.findViewById(R.id.linear_member_login_state);
        stateImage = (ImageView) root.findViewById(R.id.iv_member_login_state);
        stateText = (TextView) root.findViewById(R.id.tv_member_login_state_tip);
        // The p_8 dimension is read in pixels, truncated to int and scaled through ScaleManager.
        // setLineSpacing then adds that many pixels to each line, with the multiplier of 1 leaving
        // normal height unchanged.
        int spacing = ScaleManager.getInstance().scale((int) view.getResources().getDimension(R.dimen.p_8));
        stateText.setLineSpacing(spacing, 1);
    }

    private void setup()
    {
    }

    @Override
    public void showQr(Bitmap bitmap)
    {
        displayQr(bitmap);
    }

    @Override
    public void onQrLoading()
    {
        showLoginSuccess();
    }

    @Override
    public void onQrInvalid()
    {
        showLoginFail();
    }

    @Override
    public void onQrExpired()
    {
        showWxFail();
    }

    @Override
    public void onLoginTimeout()
    {
        showInvalidState();
    }

    @Override
    public void onLoginSuccess()
    {

    }

    /**
     * All four state methods hide the QR, set the icon, set the text and reveal the state layout
     * in that order. They differ only in which drawable and string they use.
     */
    private void showInvalidState()
    {
        hideQr();
        stateImage.setImageResource(R.drawable.ic_login_fail);
        stateText.setText(R.string.qr_invalid);
        stateLayout.setVisibility(View.VISIBLE);
    }

    private void showWxFail()
    {
        hideQr();
        stateImage.setImageResource(R.drawable.ic_login_fail);
        stateText.setText(R.string.wx_fail);
        stateLayout.setVisibility(View.VISIBLE);
    }

    private void showLoginFail()
    {
        hideQr();
        stateImage.setImageResource(R.drawable.ic_login_fail);
        stateText.setText(R.string.login_fail);
        stateLayout.setVisibility(View.VISIBLE);
    }

    private void showLoginSuccess()
    {
        hideQr();
        stateImage.setImageResource(R.drawable.ic_login_success);
        stateText.setText(R.string.login_success);
        stateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the state layout first means a new QR after any state message replaces that message.
     */
    private void displayQr(Bitmap bitmap)
    {
        qrImage.setImageBitmap(bitmap);
        stateLayout.setVisibility(View.GONE);
        qrLayout.setVisibility(View.VISIBLE);
    }

    private void hideQr()
    {
        qrLayout.setVisibility(View.GONE);
    }

    /**
     * Only the root changes here, so the inner layouts keep their visibility and showing again
     * restores the last QR or message.
     */
    public void show()
    {
        view.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        view.setVisibility(View.GONE);
    }
}

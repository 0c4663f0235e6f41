package com.ralredor.tvlive2.home.member;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.fragment.MenuFragment;
import com.letv.core.scaleview.ScaleManager;

/**
 * The member centre's login code (frame_member_login_container of fragment_member_center): the
 * code, or a state row with an icon and a tip in its place.
 */
public class MemberLoginPanel {
    private final LinearLayout qrLayout;
    private final ImageView qrImage;
    private final LinearLayout stateLayout;
    private final ImageView stateImage;
    private final TextView stateText;

    public MemberLoginPanel(MenuFragment menu, View view) {
        qrLayout = (LinearLayout) view.findViewById(R.id.linear_member_login_qr);
        qrImage = (ImageView) view.findViewById(R.id.iv_member_login_qr);
        stateLayout = (LinearLayout) view.findViewById(R.id.linear_member_login_state);
        stateImage = (ImageView) view.findViewById(R.id.iv_member_login_state);
        stateText = (TextView) view.findViewById(R.id.tv_member_login_state_tip);
        stateText.setLineSpacing(ScaleManager.getInstance().scale((int) view.getResources().getDimension(R.dimen.p_8)), 1);
    }

    /** Drops the code and the state: the panel is blank until a new code comes. */
    public void reset() {
        qrImage.setImageBitmap(null);
        qrLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
    }

    /** Hides the state row. */
    public void hide() {
        stateLayout.setVisibility(View.GONE);
    }

    public void showQr(Bitmap bitmap) {
        qrImage.setImageBitmap(bitmap);
        stateLayout.setVisibility(View.GONE);
        qrLayout.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        showState(R.drawable.ic_login_success, R.string.member_login_qr_loading);
    }

    public void showScanned() {
        showState(R.drawable.ic_login_success, R.string.member_login_scanned);
    }

    public void showSuccess() {
        showState(R.drawable.ic_login_success, R.string.login_success);
    }

    public void showExpired() {
        showState(R.drawable.ic_login_fail, R.string.qr_invalid);
    }

    private void showState(int icon, int tip) {
        qrLayout.setVisibility(View.GONE);
        stateImage.setImageResource(icon);
        stateText.setText(tip);
        stateLayout.setVisibility(View.VISIBLE);
    }
}

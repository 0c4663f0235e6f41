package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralredor.newlive.widget.LoginPayQrView;

/**
 * The login asked for from a menu entry (time-shift, replay): the tip and the login QR.
 */
public class LoginMenuDialog extends BaseDialogFragment {
    public String tip;
    public String from;
    public long time;

    public static LoginMenuDialog newInstance() {
        return new LoginMenuDialog();
    }

    public void setup(String tip, String from, long time) {
        this.tip = tip;
        this.from = from;
        this.time = time;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("扫码登录", tip == null || "null".equals(tip) ? "登录后即可使用此功能" : tip);
        LoginPayQrView qrView = new LoginPayQrView(getActivity());
        qrView.loginLocation = "loginMenu";
        column.addView(qrView);
        qrView.show();
        addButton(column, "关闭", v -> dismissDialog()).requestFocus();
        return column;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        MemberManager.getInstance().cancelLoginPolling("loginMenu");
        super.onDismiss(dialog);
    }
}

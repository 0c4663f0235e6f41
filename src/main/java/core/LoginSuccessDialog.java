package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Tells that the login succeeded, with the member's name.
 */
public class LoginSuccessDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String name = MemberManager.getInstance().getNickname();
        LinearLayout column = buildColumn("登录成功", name == null || name.isEmpty() ? null : "欢迎，" + name);
        addButton(column, "确定", v -> dismissDialog()).requestFocus();
        return column;
    }
}

package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The member's page: who is signed in and until when the membership runs.
 */
public class MemberDialogFragment extends BaseDialogFragment {
    public static final String TAG = "MemberDialogFragment";
    public int type;

    public static MemberDialogFragment newInstance(int type) {
        MemberDialogFragment fragment = new MemberDialogFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MemberManager member = MemberManager.getInstance();
        String text = !member.isLoggedIn() ? "未登录"
                : member.getNickname() + (member.isVip() ? "，会员有效期至 "
                + new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(member.getEquityTime())) : "，非会员");
        LinearLayout column = buildColumn("会员中心", text);
        addButton(column, "关闭", v -> dismissDialog()).requestFocus();
        return column;
    }
}

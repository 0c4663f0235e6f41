package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralredor.tvcore.R;

/**
 * The member center's account dialog: name and id of the logged-in user, and a button that logs
 * out; the member center then shows the login again.
 */
public class MemberInfoDialogFragment extends BaseDialogFragment {
    public MemberCenterView owner;

    public static MemberInfoDialogFragment newInstance(MemberCenterView owner) {
        MemberInfoDialogFragment fragment = new MemberInfoDialogFragment();
        fragment.owner = owner;
        return fragment;
    }

    public MemberInfoDialogFragment() {
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_member_info;
    }

    @Override
    public String getTitle() {
        return "个人信息弹窗";
    }

    @Override
    public void initView() {
        TextView nameView = findView(R.id.tv_member_info_name);
        TextView idView = findView(R.id.tv_member_info_id);
        Button logoutButton = findView(R.id.btn_member_logout);
        nameView.setText(LoginManager.instance.getNickname());
        idView.setText(LoginManager.instance.getUserId());
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.instance.logout(new StateListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop() {
                        if (owner != null && owner.callback instanceof MemberHost) {
                            MemberCenterFragment.refresh(((MemberHost) owner.callback).fragment);
                        }
                    }
                });
                dismissDialog();
            }
        });
        logoutButton.requestFocus();
    }
}

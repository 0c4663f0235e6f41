/*
 * Handles message 1 after a login. The message's obj must be a LoginResult; when its vipTip is
 * set, a VipTipDialogFragment is shown on LoginDialogHelper's fragment manager, but only if that
 * manager exists and the user has a non-empty token. Then the helper's listener, which must be a
 * ManagerListener, has its outer.outer refreshed, whether or not the tip was shown.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class LoginTipHandler extends Handler {
    public final ProductLoginPresenter host;

    public LoginTipHandler(ProductLoginPresenter host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LoginResult result = (LoginResult) msg.obj;
                if(result.vipTip) {
                    FragmentManager fragmentHost = LoginDialogHelper.helper.fragmentHost;
                    if(fragmentHost != null && !TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                        VipTipDialogFragment dialogFragment = new VipTipDialogFragment();
                        dialogFragment.show(fragmentHost, "LoginVipTipDialogFragment");
                    }
                }
                ManagerListener outer = (ManagerListener) LoginDialogHelper.helper.listener;
                outer.outer.refresh();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}

package app.core;

import android.widget.TextView;

import com.ralredor.tvcore.R;

/**
 * Shown after a login that came with VIP days as a gift: tells the user how many (tipData); it
 * closes after five seconds or on back.
 */
public class LoginVipTipDialogFragment extends BaseDialogFragment {
    public int tipData;

    public final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    public LoginVipTipDialogFragment() {
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_vip_tip;
    }

    @Override
    public void initView() {
        TextView tipView = rootView.findViewById(R.id.tv_vip_tip);
        tipView.setText(getString(R.string.login_vip_tip, tipData));
        rootView.postDelayed(closeTask, 5000L);
    }

    @Override
    public void onDismissed() {
        if (rootView != null) {
            rootView.removeCallbacks(closeTask);
        }
    }
}

package app.core;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralredor.tvcore.R;

/**
 * Full-screen "logged in" dialog: its bar fills in about two seconds, then it closes and tells
 * dismissListener. A "tip" argument replaces the default text.
 */
public class LoginSuccessDialogFragment extends BaseDialogFragment {
    public OnDismissListener dismissListener;
    public SeekBar seekBar;
    public int tickCount;

    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || seekBar == null) {
                return;
            }
            tickCount++;
            // Grows with the square of the tick: full after 100 ticks of 20 ms.
            int progress = Math.min(100, tickCount * tickCount / 100);
            seekBar.setProgress(progress);
            if (progress >= 100) {
                dismissAllowingStateLoss();
            } else {
                sendEmptyMessageDelayed(1, 20);
            }
        }
    };

    public LoginSuccessDialogFragment() {
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_success;
    }

    @Override
    public void initView() {
        seekBar = rootView.findViewById(R.id.sb_member_data);
        TextView tipView = rootView.findViewById(R.id.tv_login_success_tip);
        String tip = getArguments() != null ? getArguments().getString("tip") : null;
        if (tipView != null && !TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
    }

    @Override
    public void loadData() {
        tickCount = 0;
        handler.sendEmptyMessageDelayed(1, 20);
    }

    @Override
    public void onDismissed() {
        handler.removeMessages(1);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}

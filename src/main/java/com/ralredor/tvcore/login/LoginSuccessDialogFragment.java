/*
 * Full-screen dialog shown after a QR login that fills a seek bar and then closes itself. onResume
 * starts a 20 ms tick chain on a handler built in onCreateView. Each tick sets progress to about
 * 0.01 × ticks², capped at 100. At 100 it calls the LoginStateListener's onLogout and dismisses.
 * Back-key presses are consumed and passed to keyBackListener instead of closing the dialog.
 */
package com.ralredor.tvcore.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.core.Logger2;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ui.BaseDialogFragment;

public class LoginSuccessDialogFragment extends BaseDialogFragment {

	/**
	 * Created in onCreateView; onResume depends on it existing.
	 */
	private Handler handler;
	private SeekBar seekBar;

	private int progress = 0;
	/**
	 * Never reset, so a resumed dialog continues the curve where it stopped.
	 */
	private int tickCount = 0;

	public LoginSuccessDialogFragment() {
		setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		Logger2.log("LoginSuccessDialogFragment", "onCreateView");
		View view = inflater.inflate(R.layout.dialog_login_success, null);
		setupView(view);

		seekBar = (SeekBar) view.findViewById(R.id.sb_member_data);

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				// Only the key-down of BACK is consumed; other keys and the key-up fall through.
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					if (keyBackListener != null) {
						keyBackListener.onBack();
					}
					return true;
				} else {
					return false;
				}
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					tickCount += 1;
					// The factor is slightly below 0.01, so tick 100 gives 99.99999… truncated to
					// 99, and tick 101 gives 102, capped to 100; the fill takes 101 ticks of at
					// least 20 ms.
					progress = (int) (0.009999999776482582 * tickCount * tickCount);
					if (progress > 100) progress = 100;
					seekBar.setProgress(progress);
					// Listener and dismissal run once, because the chain is not rescheduled after
					// 100.
					if (progress == 100) {
						if (LoginManager.getInstance().getListener() != null) {
							LoginManager.getInstance().getListener().onLogout();
						}
						dismissAllowingStateLoss();
					} else {
						handler.sendEmptyMessageDelayed(1, 20);
					}
				}
			}
		};

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing pending ticks first keeps one chain running if the dialog resumes more than
		// once.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 20);
	}

	@Override
	protected void setupView(View view) {

	}

}

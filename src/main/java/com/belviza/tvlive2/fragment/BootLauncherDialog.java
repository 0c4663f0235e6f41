/*
 * Full-screen prompt about launching at boot, with a countdown from ten that accepts automatically
 * when it ends. Both buttons switch the boot prompt setting off; only the positive one also
 * enables boot launch and reports it to Analytics. The countdown runs only while the dialog is
 * resumed, and channel up/down keys are passed to the activity so channels can still be changed.
 */
package com.belviza.tvlive2.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.analytics.Analytics;
import com.belviza.tvlive2.settings.AppSettings;
import com.belviza.tvlive2.utils.CountdownTimer;

public class BootLauncherDialog extends BaseDialogFragment implements View.OnClickListener {

	private Button positiveButton;
	private Button negativeButton;
	TextView numberText;

	private CountdownTimer countDown;
	public BootLauncherDialog() {
		this.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
	}

	@Override
	protected void initViews(View parent) {
		positiveButton = findView(parent, R.id.btn_fragment_boot_positive);
		negativeButton = findView(parent, R.id.btn_fragment_boot_negative);
		numberText = findView(parent, R.id.tv_fragment_boot_num);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
		// The label shows this value before the timer's first tick.
		int number = 10;
		numberText.setText(String.valueOf(number));
		countDown = new CountdownTimer(number);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP)) {
					// Only key-down events of the two channel keys are forwarded, and the
					// activity's result decides whether they are consumed; every other key gets
					// default dialog handling.
					return getActivity().onKeyDown(keyCode, event);
				} else {
					return false;
				}
			}
		});

		countDown.setOnCountdownListener(new CountdownTimer.OnCountdownListener() {
			@Override
			public void onCountdownProgress(long leftTime) {
				// leftTime is divided by 1000 with integer division, e.g. 9500 shows "9".
				numberText.setText((leftTime / 1000) + "");
			}

			@Override
			public void onCountdownFinish() {
				// Timing out counts as acceptance and runs the same path as a positive click.
				positiveButton.performClick();
			}
		});

		positiveButton.requestFocusFromTouch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_fragment_boot_positive:
				AppSettings.getInstance(context).setBootPromptEnabled(false);
				Analytics.reportBootLaunchEnabled(context);
				AppSettings.getInstance(context).setBootLaunchEnabled(true);
				// Cancelled before dismiss so the finish callback cannot click again once the
				// dialog is closing.
				countDown.cancel();
				dismiss();
				break;
			case R.id.btn_fragment_boot_negative:
				AppSettings.getInstance(context).setBootPromptEnabled(false);
				countDown.cancel();
				dismiss();
				break;
			default:
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_auto_boot, null);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Stops the countdown while paused; onResume starts it again.
		countDown.cancel();
		super.onPause();
	}

	@Override
	public void onResume() {
		countDown.start();
		super.onResume();
	}


}

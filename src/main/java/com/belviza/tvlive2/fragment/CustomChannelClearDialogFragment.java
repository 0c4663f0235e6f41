/*
 * Confirmation dialog for clearing all user-defined channels, served from a shared instance. Click
 * listeners are supplied from outside and attached when the view is built, so they must be set
 * before the view is created; later changes do not reach existing buttons. Key handling keeps
 * focus on the two buttons by shaking them on blocked arrow keys. The focused button is remembered
 * across pause and resume.
 */
package com.belviza.tvlive2.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.listener.ClearListener;
import com.belviza.tvlive2.utils.ToastUtil;

public class CustomChannelClearDialogFragment extends BaseDialogFragment implements View.OnKeyListener {
	private TextView titleView;
	private TextView contentView;
	private Button positiveButton;
	private Button negativeButton;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;



	private ClearListener callback;
	
	private static CustomChannelClearDialogFragment instance;
	/**
	 * Tells onResume which button to refocus; it is also true when neither button had focus at
	 * pause time.
	 */
	private boolean positiveFocused;
	private boolean paused = false;
	
	public CustomChannelClearDialogFragment() {
	}

	/**
	 * The style is reapplied on every call, even to an existing instance.
	 */
	public static CustomChannelClearDialogFragment getInstance() {
		if (instance == null) {
			instance = new CustomChannelClearDialogFragment();
		}
		instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
		return instance;
	}
	
	public void setPositiveListener(View.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	@Override
	protected void initViews(View parent) {
		titleView = findView(parent, R.id.tv_dialog_title);
		contentView = findView(parent, R.id.tv_dialog_content);
		positiveButton = findView(parent, R.id.btn_dialog_positive);
		negativeButton = findView(parent, R.id.btn_dialog_negative);
		titleView.setText(R.string.clean_all_user_defined);
		contentView.setText(R.string.clean_all_user_defined_content);
		positiveButton.setText(R.string.ok);
		negativeButton.setText(R.string.cancel);
		positiveButton.setOnClickListener(positiveListener);
		negativeButton.setOnClickListener(negativeListener);
		positiveButton.setOnKeyListener(this);
		negativeButton.setOnKeyListener(this);
		negativeButton.requestFocusFromTouch();
		
		// A fresh view clears the pause flag, so onResume leaves the initial focus on the negative
		// button.
		paused = false;
	}

	public void setNegativeListener(View.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}
	
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.dialog_custom_channel_clear, null);
		initViews(v);
		return v;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// consumed stays false, so the dialog's own back handling still runs after the
				// callback.
				if (null != callback) {
					callback.onBackPressed();
				}
			} else {
				// With both buttons shown, positive lets only DPAD_DOWN through and negative only
				// DPAD_UP. The other arrows shake the button and are consumed, so focus cannot
				// leave the pair.
				if (negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE) {
					if (v == positiveButton) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							ToastUtil.shakeView(context, v, keyCode);
							consumed = true;
						}
					} else {
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							ToastUtil.shakeView(context, v, keyCode);
							consumed = true;
						}
					}
				} else {
					// With a button hidden, every arrow key shakes and is consumed, pinning focus
					// in place; non-arrow keys pass through.
					if (!(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
					} else {
						ToastUtil.shakeView(context, v, keyCode);
						consumed = true;
					}
				}
			}
		}
		
		return consumed;
	}
	
	@Override
	public void onPause() {
		paused = true;
		if (negativeButton.isFocused())
			positiveFocused = false;
		else
			positiveFocused = true;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refocuses only after a real pause, not on the first resume of a new view.
		if (paused) {
			if (positiveFocused)
				positiveButton.requestFocusFromTouch();
			else
				negativeButton.requestFocusFromTouch();
		}
	}
}

/*
 * Full-screen network warning dialog served from a shared static instance. Cancelling the dialog
 * notifies the callback after default handling, and channel up/down key-downs on either button are
 * passed to the activity. Focus starts on the OK button.
 */
package com.belviza.tvlive2.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.listener.CheckNetworkListener;

public class CheckNetworkDialogFragment extends BaseDialogFragment implements View.OnKeyListener {
	private Button okButton, cancelButton;
	/**
	 * One shared instance, so a callback set earlier stays until it is replaced or the dialog is destroyed.
	 */
	private static CheckNetworkDialogFragment instance;
	CheckNetworkListener callback;

	public CheckNetworkDialogFragment() {
	}

	/**
	 * The style is applied only when a new instance is built; the first call after onDestroy
	 * builds a fresh one.
	 */
	public static CheckNetworkDialogFragment getInstance() {
		if (instance == null) {
			instance = new CheckNetworkDialogFragment();
			instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
		}
		return instance;
	}

	@Override
	public void initViews(View parent) {
		cancelButton = findView(parent, R.id.bt_network_warning_cancel);
		okButton = findView(parent, R.id.bt_network_warning_ok);
		cancelButton.setOnKeyListener(this);
		okButton.setOnKeyListener(this);
		okButton.requestFocusFromTouch();
		okButton.setOnClickListener(new CheckNetworkOkListener(this));
		cancelButton.setOnClickListener(new CheckNetworkCancelListener(this));
	}

	
	public void setCallback(CheckNetworkListener callback) {
		this.callback = callback;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check stops an older instance's destruction from clearing a newer instance.
		if (instance == this) {
			instance = null;
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.info("CheckNetworkDialogFragment", "onCancel");
		super.onCancel(dialog);
		// Runs only on cancel, not on every dismiss.
		if (callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.dialog_network_warning, null);
		initViews(v);
		return v;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
				// The activity's result decides whether the key is consumed; all other keys return
				// false and keep normal handling.
				return getActivity().onKeyDown(keyCode, event);
			}
		}
		return false;
	}

}

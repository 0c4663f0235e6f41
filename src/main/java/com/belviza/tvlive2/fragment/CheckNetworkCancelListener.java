package com.belviza.tvlive2.fragment;

import android.view.View;

/**
 * Cancel on the network warning: closes it and tells the callback.
 */
class CheckNetworkCancelListener implements View.OnClickListener {

	private final CheckNetworkDialogFragment fragment;

	CheckNetworkCancelListener(CheckNetworkDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismiss();
		if (fragment.callback != null) {
			fragment.callback.onCancel();
		}
	}
}

package com.belviza.tvlive2.fragment;

import android.view.View;

/**
 * OK on the network warning: closes it and tells the callback.
 */
class CheckNetworkOkListener implements View.OnClickListener {

	private final CheckNetworkDialogFragment fragment;

	CheckNetworkOkListener(CheckNetworkDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismiss();
		if (fragment.callback != null) {
			fragment.callback.onConfirm();
		}
	}
}

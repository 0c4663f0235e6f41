package com.belviza.advertisement.view;

import android.view.ViewGroup;

/**
 * One page of the ad flipper: the view it shows.
 */
public class AdItem {

	private ViewGroup view;

	public void setView(ViewGroup view) {
		this.view = view;
	}

	public ViewGroup getView() {
		return view;
	}
}

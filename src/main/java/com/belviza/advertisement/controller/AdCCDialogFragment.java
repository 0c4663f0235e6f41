/*
 * Shows an AdCCView handed in through the constructor as the content of a dialog fragment,
 * returning that same view from onCreateView.
 */
package com.belviza.advertisement.controller;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belviza.advertisement.view.AdCCView;

public class AdCCDialogFragment extends DialogFragment {
	private AdCCView adView = null;
	
	/**
	 * The framework recreates fragments through this public no-argument constructor, which leaves
	 * adView null.
	 */
	public AdCCDialogFragment()
	{
	}

	public AdCCDialogFragment(AdCCView av)
	{
		adView = av;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the system rebuilt has no ad view to show, so it closes.
		if(adView == null){
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent, so the ad view is detached first; the cast assumes any
		// existing parent is a FrameLayout.
		if(adView.getParent() != null){
			((FrameLayout) adView.getParent()).removeView(adView);
		}
		
		return adView;

	}

}

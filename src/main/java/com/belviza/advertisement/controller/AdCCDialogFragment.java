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
	
	public AdCCDialogFragment(AdCCView av)
	{
		adView = av;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent, so it is detached first; that parent must be a
		// FrameLayout or the cast throws.
		if(adView.getParent() != null){
			((FrameLayout) adView.getParent()).removeView(adView);
		}
		
		return adView;

	}

}

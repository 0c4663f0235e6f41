/*
 * Dialog fragment whose content is a new empty FrameLayout built on each onCreateView, with the
 * fragment itself registered as its key listener and focus requested so that key events can reach
 * onKey.
 */
package com.belviza.advertisement.controller;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdFloatDialogFragment extends DialogFragment implements
		View.OnKeyListener {
	private FrameLayout floatLayout;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		floatLayout = new FrameLayout(getActivity());
		floatLayout.setOnKeyListener(this);
		floatLayout.requestFocusFromTouch();
		return floatLayout;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		System.out.println("jjjjjjjjjjjjjjjjjjjjjjjj");
		// Returning false consumes no key event, so the default key handling still runs after the
		// print.
		return false;
	}
}

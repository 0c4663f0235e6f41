/*
 * Base for the app's dialog fragments. It keeps an application context from attach time and a
 * showing flag that showDialog and show raise and onDismiss clears. An optional listener is told
 * after each dismissal, and subclasses supply initViews and use findView for typed lookups.
 */
package com.belviza.tvlive2.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import core.DismissListener;

/**
 * 所有 fragment 子类的基类,统一进行管理
 */
public abstract class BaseDialogFragment extends DialogFragment {
	/**
	 * Application context, null until onAttach has run.
	 */
	public Context context;
	private boolean isShowing = false;
	protected DismissListener dismissListener;


	/**
	 * Unchecked cast: asking for the wrong view type fails with ClassCastException where the
	 * result is assigned.
	 */
	public final <E extends View> E findView(View parent, int viewId) {
		return (E) parent.findViewById(viewId);
	}

	protected abstract void initViews(View parent);

	public void setDismissListener(DismissListener dismissListener){
		this.dismissListener = dismissListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
		isShowing = false;
		// The flag is cleared before the listener runs, so the listener may show the dialog again.
		if(dismissListener != null){
			dismissListener.onDismiss();
		}
    }

	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * Skips the add when the flag is already up, so repeated calls cannot add this fragment twice.
	 * commitAllowingStateLoss lets the add run even after the activity has saved its state.
	 */
	public void showDialog(FragmentManager fm, String tag){
		if(!isShowing) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
			isShowing = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		isShowing = true;
	}
	
}

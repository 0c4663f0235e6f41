/*
 * Shows and dismisses one dialog fragment as a task that TaskManager switches between. It holds
 * the dialog and its host activity only weakly, so once either is gone, show and hide do nothing
 * and return false.
 */
package com.ralredor.tvcore.display.task;

import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialogFragment;

import java.lang.ref.WeakReference;

/**
 * dialogTag is the tag the dialog is shown under in the fragment manager. The inherited tag is the key
 * in TaskManager.
 */
public class DialogTask extends Task<BaseDialogFragment> {

	private WeakReference<FragmentActivity> activityRef;
	private String dialogTag = "";

	public DialogTask(String dialogTag, FragmentActivity activity, BaseDialogFragment dlg, String tag, int priority) {
		super(dlg, tag, priority);
		this.dialogTag = dialogTag;
		activityRef = new WeakReference<FragmentActivity>(activity);
	}

	@Override
	protected boolean show() {
		// Runs only while the task is not yet marked shown and both weak references still resolve;
		// the dialog then goes into the activity's support fragment manager under dialogTag.
		if (!isShown() && activityRef != null && activityRef.get() != null && target != null && target.get() != null) {
			target.get().showDialog(activityRef.get().getSupportFragmentManager(), dialogTag);
			return true;
		}
		return false;
	}

	@Override
	protected boolean hide() {
		if (isShown() && activityRef != null && activityRef.get() != null && target != null && target.get() != null) {
			// Dismissing allows state loss, so a hide after the activity has saved its state still
			// goes through.
			target.get().dismissAllowingStateLoss();
			return true;
		}
		return false;
	}

}

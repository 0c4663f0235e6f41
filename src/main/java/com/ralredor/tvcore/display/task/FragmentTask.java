/*
 * Puts one fragment into a container of the host activity, or reveals it again, as a task under
 * TaskManager control. The fragment and the activity are held weakly, and a lost reference turns
 * each call into a no-op that returns false.
 */
package com.ralredor.tvcore.display.task;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralredor.tvcore.ui.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * fragmentTag is the fragment's tag within the container. The inherited tag is the registry key in
 * TaskManager.
 */
public class FragmentTask extends Task<BaseFragment> {
	
	private String fragmentTag = "";
	private WeakReference<FragmentActivity> activityRef;
	private int containerId;
	private int enterAnim = -1;
	private int exitAnim = -1;

	public FragmentTask(String fragmentTag, int containerId, int enterAnim, int exitAnim, FragmentActivity activity,
			BaseFragment fg, String tag, int priority) {
		super(fg, tag, priority);
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
		this.fragmentTag = fragmentTag;
		this.containerId = containerId;
		activityRef = new WeakReference<FragmentActivity>(activity);
	}

	@Override
	protected boolean show() {
		boolean result = false;
		if (!isShown() && activityRef != null && activityRef.get() != null && target != null && target.get() != null) {
			FragmentManager manager = activityRef.get().getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			// A fragment not yet added replaces whatever sits in containerId and is tagged
			// fragmentTag; this path sets no custom animations.
			if (!target.get().isAdded()) {
				transaction.replace(containerId, target.get(), fragmentTag).commitAllowingStateLoss();
				result = true;
			}
			else
			{
				// For an already added fragment, the animations take effect only when it is hidden
				// and gets shown. An added, visible fragment leaves the transaction uncommitted
				// and the result false.
				transaction.setCustomAnimations(enterAnim, exitAnim);
				if (target.get().isHidden()) {
					transaction.show(target.get()).commitAllowingStateLoss();
					result = true;
				}				
			}
		}
		return result;
	}

	@Override
	protected boolean hide() {
		if (isShown() && activityRef != null && activityRef.get() != null && target != null && target.get() != null) {
			// Hiding is left to the fragment itself, and its return value becomes the result.
			return target.get().hideFragment();
		}
		return false;
	}

}

/*
 * Base for the tasks TaskManager switches: a weakly held target, a registry tag, a priority, and a
 * shown flag kept around the subclass show and hide calls.
 */
package com.ralredor.tvcore.display.task;

import java.lang.ref.WeakReference;

public abstract class Task<T> {
	public WeakReference<T> target;
	public String tag = "";
	public int priority = 0;

	public Task(T target, String tag, int priority) {
		this.target = new WeakReference<T>(target);
		this.tag = tag;
		this.priority = priority;
	}

	public boolean shown = false;

	boolean start() {
		boolean result = false;
		try {
			result = show();
		} catch (Exception e) {
		}
		// Set after show() whatever it returned or threw, so a subclass still sees shown as false
		// while it is showing.
		shown = true;
		return result;
	}

	boolean stop() {
		boolean result = false;
		try {
			result = hide();
		} catch (Exception e) {
		}
		shown = false;
		return result;
	}

	public boolean isShown() {
		return shown;
	}

	protected abstract boolean show();

	protected abstract boolean hide();
}

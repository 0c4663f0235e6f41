/*
 * Keeps a static tag-to-task registry and at most one current task. Activating a task first
 * dismisses the current one and then starts the new one, subject to priority.
 */
package com.ralredor.tvcore.display.task;

import java.util.HashMap;
import java.util.Map;

public class TaskManager {

	/**
	 * Created on the first register. Before that, find returns null, and activating or
	 * deactivating by tag returns false.
	 */
	private static Map<String, Task> registry;
	private static Task current;
	public static String MENU_TAG = "menu";
	public static int MENU_PRIORITY = 1;
	
	public static String SET_TAG = "set";
	public static int SET_PRIORITY = 1;
	
	public static String TIME_SHIFT_TAG = "time_shift";
	public static int TIME_SHIFT_PRIORITY = 1;
	
	public static String SCREEN_TAG = "screen";
	public static int SCREEN_PRIORITY = 1;
	
	public static String FLOAT_AD_TAG = "float_ad";
	public static int FLOAT_AD_PRIORITY = 3;
	
	public static String HOT_TAG = "hot";
	public static int HOT_PRIORITY = 3;
	
	public static String RIGHT_AD_TAG = "right_ad";
	public static int RIGHT_AD_PRIORITY = 3;
	
	public static String PUSH_TAG = "push";
	public static int PUSH_PRIORITY = 3;
	
	public static String LOGIN_TIP_TAG = "login_tip";
	public static int LOGIN_TIP_PRIORITY = 3;
	
	public static String BUFFER_TAG = "buffer";
	public static int BUFFER_PRIORITY = 3;

	public static void register(Task task) {
		if (registry == null) {
			registry = new HashMap<String, Task>();
		}
		// A second task with the same tag replaces the first.
		registry.put(task.tag, task);
	}

	public static Task find(String tag) {
		if (registry == null) {
			return null;
		}
		return registry.get(tag);
	}

	// 无当前任务、优先级为1或数值小于当前任务时，替换当前任务
	public static boolean activate(Task task) {
		boolean result = false;
		if (task != null) {
			// Example: with a current task of priority 3, a new task of priority 3 is refused and
			// one of priority 1 replaces it. With a current task of priority 1, a new one of
			// priority 3 is refused, since 3 < 1 fails. Re-activating the current task stops and
			// restarts it.
			if ((current == null) || (task.priority == 1) ||(task.priority < current.priority)) {
				dismissCurrent();
				current = task;
				result = task.start();
			}
		}
		return result;
	}

	public static boolean activateByTag(String tag) {
		return activate(find(tag));
	}

	public static boolean deactivateByTag(String tag) {
		return deactivate(find(tag));
	}

	public static boolean deactivate(Task task) {
		boolean result = false;
		if (task != null) {
			// Any task can be stopped, but current is cleared only when it is that task, so
			// stopping another task leaves the current one in place.
			if (current == task) {
				current = null;
			}
			result = task.stop();
		}
		return result;
	}

	/**
	 * True while the task last activated is still shown.
	 */
	public static boolean hasShowing() {
		return current != null && current.isShown();
	}

	public static boolean dismissCurrent() {
		return deactivate(current);
	}

}

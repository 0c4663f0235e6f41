/*
 * Lets one activity class run either as a normal activity started by the system or as a plain
 * object driven by a ProxyActivity. The saved-state key "from" picks the mode in onCreate. In
 * internal mode every call reaches the framework as usual. In proxy mode the lifecycle supers are
 * skipped, and content-view and view lookups are redirected to hostActivity.
 */
package com.belviza.base.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.base.BaseActivity;
import com.belviza.base.log.Logger;

public abstract class PluginActivity extends BaseActivity {

	/**
	 * Activity that receives setContentView, addContentView and findViewById calls whenever it is
	 * not this; in internal mode onCreate points it at this.
	 */
	protected BaseActivity hostActivity;
	protected BaseActivity rootActivity;
	// 0: started internally, 1: started by a proxy activity
	protected int launchFrom = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// ProxyActivity passes a Bundle holding from=1 as savedInstanceState. A restore or a fresh
		// start without that key yields the default 0, meaning internal mode.
		if (savedInstanceState != null) {
			launchFrom = savedInstanceState.getInt("from", 0);
		}
		// In proxy mode super.onCreate is skipped and hostActivity/rootActivity are left
		// untouched, because ProxyActivity calls setProxy on this object before invoking onCreate.
		if (launchFrom == 0) {
			hostActivity = this;
			rootActivity = hostActivity;
			super.onCreate(savedInstanceState);
		}
		Logger.debug("PluginActivity", "onCreate: from= " +
				((launchFrom == 0) ? "FROM_INTERNAL" : "FROM_EXTERNAL"));
	}

	@Override public void addContentView(View view, ViewGroup.LayoutParams params) {
		if (hostActivity == this) {
			super.addContentView(view, params);
		} else {
			hostActivity.addContentView(view, params);
		}
	}

	@Override public View findViewById(int id) {
		if (hostActivity == this) {
			return super.findViewById(id);
		} else {
			return hostActivity.findViewById(id);
		}
	}

	/**
	 * Each lifecycle override below reaches the framework only in internal mode. In proxy mode
	 * this instance was constructed by reflection, and ProxyActivity runs its own super callbacks
	 * around the reflective call.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (launchFrom == 0) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override protected void onDestroy() {
		if (launchFrom == 0) {
			super.onDestroy();
		}
	}

	@Override protected void onNewIntent(Intent intent) {
		if (launchFrom == 0) {
			super.onNewIntent(intent);
		}
	}

	@Override protected void onPause() {
		if (launchFrom == 0) {
			super.onPause();
		}
	}

	@Override protected void onRestart() {
		if (launchFrom == 0) {
			super.onRestart();
		}
	}

	@Override protected void onResume() {
		if (launchFrom == 0) {
			super.onResume();
		}
	}

	@Override protected void onStart() {
		if (launchFrom == 0) {
			super.onStart();
		}
	}

	@Override protected void onStop() {
		if (launchFrom == 0) {
			super.onStop();
		}
	}

	@Override public void setContentView(int layoutResID) {
		if (hostActivity == this) {
			super.setContentView(layoutResID);
		} else {
			hostActivity.setContentView(layoutResID);
		}
	}

	@Override public void setContentView(View view) {
		if (hostActivity == this) {
			super.setContentView(view);
		} else {
			hostActivity.setContentView(view);
		}
	}

	@Override public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (hostActivity == this) {
			super.setContentView(view, params);
		} else {
			hostActivity.setContentView(view, params);
		}
	}

}

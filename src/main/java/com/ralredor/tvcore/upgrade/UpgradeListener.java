/*
 * Receives the outcome of an update check: no update, a Bugly upgrade, or an app update.
 */
package com.ralredor.tvcore.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {

	void onNoUpdate();
	
	void onBuglyUpgrade(UpgradeInfo buglyInfo);
	
	void onAppUpdate(AppUpdateInfo appUpdateInfo);
	
}

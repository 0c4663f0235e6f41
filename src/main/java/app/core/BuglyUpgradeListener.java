/*
 * Bugly upgrade callback that sends one fixed local broadcast action on every upgrade check
 * result, whatever the arguments are.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;

import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

public final class BuglyUpgradeListener implements UpgradeListener {
    public final Context context;

    public BuglyUpgradeListener(Context context) {
        this.context = context;
    }

    @Override // com.tencent.bugly.beta.upgrade.UpgradeListener
    public void onUpgrade(int ret, UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence) {
        // Receivers registered with this context's LocalBroadcastManager get the action; ret and
        // upgradeInfo are not passed on.
        StringUtils2.sendAction("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE", LocalBroadcastManager.getInstance(this.context));
    }
}

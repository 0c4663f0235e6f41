/*
 * When TimeManager reports enabled, resets the patch version code to 1 and starts a Robust
 * PatchExecutor on the application context. It uses the Tv2 patch description when AppStateManager
 * reports Tv2 mode and the default one otherwise; when not enabled it only logs.
 */
package com.ralredor.tvcore.patchfix;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.PatchExecutor;


public class RobustDsjLoader {
    public void loadPather(Context context) {
        boolean isAnable =  TimeManager.getInstance().isEnable();
        Log.v("RobustDsjLoader", "isAnable" + isAnable);
        if (isAnable) {
            new DsjConfigVer().initVerCode(); //初始化自己的patch版本信息
            if(AppStateManager.isTv2Mode()) {
                new PatchExecutor(context.getApplicationContext(), new Tv2PatchManipulateImp(), new RbCallBack()).start();
            } else {
                new PatchExecutor(context.getApplicationContext(), new PatchManipulateImp(), new RbCallBack()).start();
            }
        }
    }

}

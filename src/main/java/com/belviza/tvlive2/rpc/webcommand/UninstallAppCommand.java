package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.util.AppUtils;

import java.util.Map;

/**
 * Asks the system to remove the app named in "packageName".
 */
public class UninstallAppCommand extends RemoteCommand {

    public UninstallAppCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        String packageName = getParam("packageName");
        if (TextUtils.isEmpty(packageName)) {
            return new RemoteControlerJson(RemoteControlerJson.PARAM_ERR_CODE, RemoteControlerJson.PARAM_ERR_MSG, null);
        }
        if (!AppUtils.isInstalled(context, packageName)) {
            return new RemoteControlerJson(RemoteControlerJson.FAIL_CODE, RemoteControlerJson.FAIL_MSG, null);
        }
        AppUtils.uninstall(context, packageName);
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG, null);
    }
}

package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the apps that can be launched: package and name of each.
 */
public class AppListCommand extends RemoteCommand {

    public AppListCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("packageName", info.activityInfo.packageName);
            item.put("appName", String.valueOf(info.loadLabel(pm)));
            result.add(item);
        }
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG, result);
    }
}

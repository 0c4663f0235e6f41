package com.example.test;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.morgoo.droidplugin.pm.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in apks the plug-in host has installed; a click starts the plug-in.
 */
public class InstalledFragment extends ListFragment {
    private final List<ApkInfo> apks = new ArrayList<ApkInfo>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PackageManager pm = getActivity().getPackageManager();
        apks.clear();
        List<String> labels = new ArrayList<String>();
        for (PackageInfo info : PluginManager.getInstance().getInstalledPackages(0)) {
            ApkInfo apk = new ApkInfo(pm, info, info.applicationInfo.sourceDir);
            apk.installed = true;
            apks.add(apk);
            labels.add(apk.label + " " + apk.versionName);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        String packageName = apks.get(position).packageInfo.packageName;
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        }
    }
}

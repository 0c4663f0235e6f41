package com.example.test;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.morgoo.droidplugin.pm.PluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The apks on the storage that are not installed as plug-ins yet; a click installs one.
 */
public class UninstalledFragment extends ListFragment {
    private final List<ApkInfo> apks = new ArrayList<ApkInfo>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apks.clear();
        List<String> labels = new ArrayList<String>();
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().endsWith(".apk")) {
                    continue;
                }
                PackageInfo info = getActivity().getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                if (info != null && !PluginManager.getInstance().isPluginPackage(info.packageName)) {
                    ApkInfo apk = new ApkInfo(getActivity(), info, file.getPath());
                    apks.add(apk);
                    labels.add((apk.label != null ? apk.label : info.packageName) + " " + apk.versionName);
                }
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ApkInfo apk = apks.get(position);
        apk.installed = PluginManager.getInstance().installPackage(apk.pluginPath, 0) == 1;
    }
}

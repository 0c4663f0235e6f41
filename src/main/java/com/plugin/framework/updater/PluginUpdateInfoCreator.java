package com.plugin.framework.updater;

import android.os.Parcel;
import android.os.Parcelable;

class PluginUpdateInfoCreator implements Parcelable.Creator<PluginUpdateInfo> {

    @Override
    public PluginUpdateInfo createFromParcel(Parcel in) {
        return new PluginUpdateInfo(in);
    }

    @Override
    public PluginUpdateInfo[] newArray(int size) {
        return new PluginUpdateInfo[size];
    }
}

/*
 * Carries one plugin's update details and passes them across Android Parcel boundaries. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order and with the same
 * types, because a Parcel stores values without names. CREATOR is the hook Android uses to rebuild
 * instances.
 */
package com.plugin.framework.updater;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 插件的升级信息
 */

public class PluginUpdateInfo implements Parcelable {

    //更新的插件ID
    private int pluginId;
    //是否包含更新
    private boolean hasUpdate;
    //当前插件状态
    private int status;
    //最新插件版本号
    private String version;
    //最新apk下载路径
    private String path;
    //最新apk校验码
    private String apkMD5;
    //最新版本的文件大小
    private long size;
    //是否强制更新
    private boolean forceUpdate;
    //更新日志
    private String changelog;
    //插件优先级
    private int priority;

    /**
     * Each read here matches the write at the same position in writeToParcel, so adding or
     * reordering a field means changing both methods. Otherwise every later field is misread.
     */
    public PluginUpdateInfo(Parcel in) {
        pluginId = in.readInt();
        hasUpdate = in.readByte() != 0;
        status = in.readInt();
        version = in.readString();
        path = in.readString();
        apkMD5 = in.readString();
        size = in.readLong();
        forceUpdate = in.readByte() != 0;
        changelog = in.readString();
        priority = in.readInt();
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field to rebuild objects
     * from a Parcel.
     */
    public static final Creator<PluginUpdateInfo> CREATOR = new PluginUpdateInfoCreator();


    @Override
    public String toString() {
        // Only six fields are shown: status, forceUpdate, changelog and priority are left out.
        return "pluginId[" + pluginId + "]" +
                " hasUpdate[" + hasUpdate + "]" +
                " path[" + path + "]" +
                " version[" + version + "]" +
                " apkMD5[" + apkMD5 + "]" +
                " size[" + size + "]";
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(pluginId);
        // A boolean goes out as byte 1 or 0, and the constructor reads any nonzero byte as true.
        dest.writeByte((byte) (hasUpdate ? 1 : 0));
        dest.writeInt(status);
        dest.writeString(version);
        dest.writeString(path);
        dest.writeString(apkMD5);
        dest.writeLong(size);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(changelog);
        // Priority is written last, matching the constructor's final readInt.
        dest.writeInt(priority);
    }

}

/*
 * Rebuilds a DetailVideoInfo from a parcel by reading fifteen strings in exactly the order
 * DetailVideoInfo.writeToParcel writes them. Any change on one side must be mirrored on the other,
 * or every later field shifts by one.
 */
package com.letv.leso.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DetailVideoInfoCreator implements Parcelable.Creator<DetailVideoInfo> {

    @Override
    public DetailVideoInfo createFromParcel(Parcel source) {
        DetailVideoInfo info = new DetailVideoInfo();
        info.episodes = source.readString();
        info.aorder = source.readString();
        info.name = source.readString();
        info.tag = source.readString();
        info.videoPic = source.readString();
        info.videoType = source.readString();
        info.duration = source.readString();
        info.url = source.readString();
        info.newPushFlag = source.readString();
        info.vid = source.readString();
        info.releaseDate = source.readString();
        // The twelfth string is the URL that writeToParcel derives from the image map, so it lands
        // in poster while image stays null.
        info.poster = source.readString();
        info.src = source.readString();
        info.vType = source.readString();
        info.mid = source.readString();
        return info;
    }

    @Override
    public DetailVideoInfo[] newArray(int size) {
        return new DetailVideoInfo[size];
    }

}

package com.ralredor.tvcore.epg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelables sent as bytes in an Intent's extras (a ProgramContent of an appointment).
 */
public class Parcelables {

    public static <T> T toParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}

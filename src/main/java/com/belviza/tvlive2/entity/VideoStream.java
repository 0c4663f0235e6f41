/*
 * Describes one playable stream as a URL and a definition label, and can be passed between
 * components as a Parcelable or through Java serialization.
 */
package com.belviza.tvlive2.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoStream implements Parcelable, Serializable {
    private String url;
    private String definition;

    public VideoStream() {

    }

    public VideoStream(Parcel in) {
        this.url = in.readString();
        this.definition = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances; newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<VideoStream> CREATOR = new Parcelable.Creator<VideoStream>() {
        public VideoStream createFromParcel(Parcel in) {
            return new VideoStream(in);
        }

        public VideoStream[] newArray(int size) {
            return new VideoStream[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getDefinition() {
        return definition;
    }

    public String getUrl() {
        return url;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Must write url then definition, the same order the Parcel constructor reads them back, or
     * the fields arrive swapped.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.definition);
    }
}

/*
 * Carries one log record as four strings (category, action, content, other) that can pass through
 * an Android Parcel. writeToParcel and readFromParcel use the same field order and must stay in
 * step: adding or reordering a field in one but not the other shifts every later value. The
 * no-argument constructor starts all fields as empty strings, while the Parcel constructor takes
 * whatever the parcel holds.
 */
package com.ralrebex.sdk.common.log.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LogData implements Parcelable {
    public static final String SPLIT = "#####";
    public static final String SPLIT_LABEL = "#P#";
    public String category;
    public String action;
    public String content;
    public String other;

    public LogData() {
        category = "";
        action = "";
        content = "";
        other = "";
    }

    /**
     * Required by the Parcelable contract; createFromParcel and newArray delegate to the helper
     * methods beside them.
     */
    public static final Creator<LogData> CREATOR = new Creator<LogData>() {
        public LogData newLogDataFromParcel(Parcel src) {
            return new LogData(src);
        }

        @Override
        public LogData createFromParcel(Parcel src) {
            return newLogDataFromParcel(src);
        }

        @Override
        public LogData[] newArray(int size) {
            return newLogDataArray(size);
        }

        public LogData[] newLogDataArray(int size) {
            return new LogData[size];
        }
    };

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getOther() {
        return other;
    }

    public void readFromParcel(Parcel in) {
        category = in.readString();
        action = in.readString();
        content = in.readString();
        other = in.readString();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(action);
        dest.writeString(content);
        dest.writeString(other);
    }

    public LogData(Parcel src) {
        readFromParcel(src);
    }
}

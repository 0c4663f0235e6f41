package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download error with its code, that can cross a binder.
 */
public class ParcelableException extends Exception implements Parcelable {

    public final int code;
    public final int errorCode;
    public final String errorMsg;

    public ParcelableException(int code, String message) {
        super(message);
        this.code = code;
        this.errorCode = code;
        this.errorMsg = message;
    }

    public ParcelableException(int code, Throwable cause) {
        this(code, cause == null ? null : String.valueOf(cause.getMessage()));
        if (cause != null) initCause(cause);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
        out.writeString(errorMsg);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ParcelableException> CREATOR = new Creator<ParcelableException>() {
        @Override
        public ParcelableException createFromParcel(Parcel in) {
            return new ParcelableException(in.readInt(), in.readString());
        }

        @Override
        public ParcelableException[] newArray(int size) { return new ParcelableException[size]; }
    };
}

/*
 * Saves selected track ids, one slot per compound drawable, next to a view's super state. A slot
 * holds a drawable's saved selection, or null when that drawable is not a TrackDrawable. The
 * parcel holds the slot count followed by each slot's long array, and the parcel constructor reads
 * them back in the same order. restoreTrack gives a slot's ids back to the drawable at the same
 * index.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class TrackSavedState extends View.BaseSavedState {
    public final long[][] trackIds;
    public static final Parcelable.Creator<TrackSavedState> CREATOR = new Parcelable.Creator<TrackSavedState>() {
        @Override
        public TrackSavedState createFromParcel(Parcel parcel) {
            return new TrackSavedState(parcel);
        }

        @Override
        public TrackSavedState[] newArray(int size) {
            return new TrackSavedState[size];
        }
    };

    public TrackSavedState(Parcelable superStateToSave, long[] selectedTrackIds) {
        super(superStateToSave);
        // With a single id array, index 0 is the only valid index for restoreTrack.
        this.trackIds = new long[1][];
        this.trackIds[0] = selectedTrackIds;
    }

    public TrackSavedState(Parcelable superStateToSave, Drawable... compoundDrawables) {
        super(superStateToSave);
        this.trackIds = new long[compoundDrawables.length][];
        for(int i = 0; i < compoundDrawables.length; ++i) {
            Drawable compoundDrawable = compoundDrawables[i];
            // Slots for drawables that are not TrackDrawable stay null, and restoreTrack skips
            // them.
            if(compoundDrawable instanceof TrackDrawable) {
                this.trackIds[i] = ((TrackDrawable)compoundDrawable).trackHelper.saveSelection();
            }
            else {
                this.trackIds[i] = null;
            }
        }
    }

    private TrackSavedState(Parcel source) {
        super(source);
        // Reads the count that writeToParcel wrote first, then each array. Android's Parcel gives
        // null back for a slot that was written as null.
        this.trackIds = new long[source.readInt()][];
        int i = 0;
        while(i < this.trackIds.length) {
            this.trackIds[i] = source.createLongArray();
            ++i;
        }
    }

    public void restoreTrack(Drawable compoundDrawable, int index) {
        // Does nothing for an empty slot or a drawable that is not a TrackDrawable. index must be
        // smaller than the number of saved slots, or array indexing throws.
        if(this.trackIds[index] != null && compoundDrawable instanceof TrackDrawable) {
            TrackDrawable trackDrawable = (TrackDrawable)compoundDrawable;
            trackDrawable.setSelection(trackDrawable.trackHelper.restoreSelection(this.trackIds[index], trackDrawable.tracks));
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The count has to come before the arrays, because the parcel constructor sizes its array
        // from it.
        out.writeInt(this.trackIds.length);
        long[][] ids = this.trackIds;
        for(int i = 0; i < ids.length; ++i) {
            out.writeLongArray(ids[i]);
        }
    }
}

/*
 * Rebuilds a Game from a parcel by reading back, in the same order, the twenty-five values that
 * Game.writeToParcel writes, and stores them in the package-private fields. startTime and endTime
 * are not read, so they stay null.
 */
package com.letv.leso.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GameCreator implements Parcelable.Creator<Game> {

    public Game createFromParcel(Parcel source) {

        // Uses Game's implicit no-argument constructor; every field set below comes from the
        // parcel.
        Game g = new Game();
        g.displayEndTime = source.readString();
        g.displayStartTime = source.readString();
        g.group = source.readString();
        g.guestScore = source.readString();
        g.guestTeam = source.readString();
        g.homeScore = source.readString();
        g.homeTeam = source.readString();
        g.id = source.readString();
        g.isVs = source.readString();
        g.place = source.readString();
        g.playDate = source.readString();
        g.playUrl = source.readString();
        g.preVid = source.readString();
        g.recordingId = source.readString();
        g.stage = source.readString();
        g.title = source.readString();
        g.vid = source.readString();
        g.matchState = source.readString();
        g.guestImgUrl = source.readString();
        g.homeImgUrl = source.readString();
        g.match = source.readString();
        g.platform = source.readString();
        // The only int in the layout; its slot must match writeInt in Game.writeToParcel.
        g.matchStage = source.readInt();
        g.matchStartTime = source.readString();
        g.matchEndTime = source.readString();
        return g;
    }

    /**
     * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
     */
    public Game[] newArray(int size) {
        return new Game[size];
    }

}

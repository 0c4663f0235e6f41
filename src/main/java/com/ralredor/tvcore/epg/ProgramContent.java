/*
 * One programme entry in a channel's schedule: titles, start text, channel, video id, start and
 * end times, and a reservation flag. It passes between components as a Parcelable, and the
 * constructor reads the fields in exactly the order writeToParcel writes them; payProgram is not
 * written. Whether it is playing is judged against the server clock, and hashCode is the value
 * Program uses to find an entry again.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

import app.core.AppConfigManager;

public class ProgramContent implements Parcelable {
    /**
     * 节目名称
     */
    public String title;

    /**
     * 节目英文名称
     */
    public String enTitle;

    /**
     * 开播时间
     */
    public String playtime;

    /**
     * 渠道id
     */
    public String channelId;

    /**
     * 是否预约
     */
    public boolean appointment;

    /**
     * 视频id
     */
    public int vid;

    /**
     * 开播时间的时间戳
     */
    public long startTime;

    /**
     * 节目结束的时间戳
     */
    public long endTime;

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    public ProgramContent(Parcel in) {
        title = in.readString();
        enTitle = in.readString();
        playtime = in.readString();
        channelId = in.readString();
        appointment = (0 == in.readInt());
        vid = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(title);
        dest.writeString(enTitle);
        dest.writeString(playtime);
        dest.writeString(channelId);
        // The flag is stored inverted, 0 for true and 1 for false; reading and writing must keep
        // this pairing, or reservations flip after a parcel round trip.
        dest.writeInt(appointment ? 0 : 1);
        dest.writeInt(vid);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProgramContent> CREATOR = new Creator<ProgramContent>() {
        @Override
        public ProgramContent createFromParcel(Parcel in) {
            return new ProgramContent(in);
        }

        @Override
        public ProgramContent[] newArray(int size) {
            return new ProgramContent[size];
        }
    };

    public String getChannelId() {
        return channelId;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPlaytime() {
        return playtime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context is null!");
        }

        // Only an English system language picks enTitle, falling back to title when enTitle is
        // null or empty; any other language gets title.
        if (Locale.ENGLISH.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage())) {
            return TextUtils.isEmpty(enTitle) ? title : enTitle;
        } else {
            return title;
        }
    }

    public int getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Concatenating with "" turns a null field into the text "null", so null fields hash
        // without throwing. The field hashes are summed, so different programmes can collide.
        // enTitle, appointment and endTime are left out, so changing them does not change the
        // hash.
        int result = ("" + title).hashCode();
        result += ("" + playtime).hashCode();
        result += ("" + channelId).hashCode();
        result += ("" + vid).hashCode();
        result += ("" + startTime).hashCode();
        return result;
    }

    public boolean equalsProgramContent(ProgramContent content) {
        // An entry with an empty playtime or title never matches, not even itself; otherwise two
        // entries match on playtime and title alone, ignoring channel and times.
        if (TextUtils.isEmpty(playtime) || TextUtils.isEmpty(title)) {
            return false;
        }
        return playtime.equals(content.getPlaytime()) && title.equals(content.getTitle());
    }

    /**
     * Leaves strings null and numbers zero; with start and end both 0, isPlaying stays false until
     * the times are set.
     */
    public ProgramContent() {

    }

    public boolean isAppointment() {
        return appointment;
    }

    public boolean isPlaying() {
        long currentMillis = AppConfigManager.instance.getServerTimeMillis();
        // Playing means the start has been reached and the end has not: for an entry running
        // 1000-2000, a clock of 2000 counts as not playing.
        return currentMillis >= startTime && currentMillis < endTime;
    }

    public void setAppointment(boolean appointment) {
        this.appointment = appointment;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ProgramContent[" +
                "title=" + title +
                ", enTitle=" + enTitle +
                ", playtime=" + playtime +
                ", channelId=" + channelId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", vid=" + vid +
                "]";
    }

    // The paid programme this programme stands for on the newer live screen's paid channels; kept
    // in memory only, not parcelled.
    public com.ralredor.tvcore.channel.entity.ChannelListPayResp.PayProgram payProgram;

    public com.ralredor.tvcore.channel.entity.ChannelListPayResp.PayProgram getPayProgram() {
        return payProgram;
    }

    public void setPayProgram(com.ralredor.tvcore.channel.entity.ChannelListPayResp.PayProgram payProgram) {
        this.payProgram = payProgram;
    }
}

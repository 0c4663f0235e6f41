package com.belviza.tvlive2.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belviza.base.util.PrefStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One live channel of the older version: its number, names and play streams; a carousel (lunbo)
 * channel also holds the programs it carousels.
 */
public class Channel implements Parcelable {

    public String id;
    public String name;
    public String englishName;
    public String code;
    public String url;
    public String posterUrl;
    /**
     * The stream that plays now; refreshLocalUrl and nextStream pick it.
     */
    public String currentUrl;
    public ArrayList<String> streams;
    public int index;
    public int chnPay;
    public boolean lunbo;
    public boolean appointment;
    private List<LunboProgram> resources;
    private int streamIndex;

    public Channel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * The English name on an English system when there is one, else the Chinese name.
     */
    public String getName(Context context) {
        boolean english = Locale.ENGLISH.getLanguage().equals(
                context.getResources().getConfiguration().locale.getLanguage());
        return english && !TextUtils.isEmpty(englishName) ? englishName : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public int getIndex() {
        return index;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public boolean isLunbo() {
        return lunbo;
    }

    public List<LunboProgram> getResources() {
        return resources;
    }

    public void setResources(List<LunboProgram> resources) {
        this.resources = resources;
    }

    public boolean isAppointment() {
        return appointment;
    }

    public void setAppointment(boolean appointment) {
        this.appointment = appointment;
    }

    /**
     * The channel's streams (no definition is known for them).
     */
    public List<VideoStream> getStreams() {
        List<VideoStream> list = new ArrayList<VideoStream>();
        if (streams != null) {
            for (String stream : streams) {
                VideoStream videoStream = new VideoStream();
                videoStream.setUrl(stream);
                list.add(videoStream);
            }
        }
        return list;
    }

    /**
     * The first stream, or the channel's url when it has no stream list.
     */
    public String getDefaultStreamUrl() {
        if (streams != null && streams.size() > 0) {
            return streams.get(0);
        }
        return url == null ? "" : url;
    }

    /**
     * Picks the stream to play: the one the user chose for this channel (stored under its id in
     * "STREAM"), else the default one.
     */
    public void refreshLocalUrl(Context context) {
        String chosen = new PrefStore("STREAM", context).getString(id, "");
        if (!TextUtils.isEmpty(chosen) && (streams == null || streams.contains(chosen))) {
            currentUrl = chosen;
            streamIndex = streams == null ? 0 : streams.indexOf(chosen);
        } else {
            currentUrl = getDefaultStreamUrl();
            streamIndex = 0;
        }
    }

    /**
     * Moves on to the next stream; false when the last one has been tried.
     */
    public boolean nextStream() {
        if (streams == null || streamIndex + 1 >= streams.size()) {
            return false;
        }
        streamIndex++;
        currentUrl = streams.get(streamIndex);
        return true;
    }

    public LunboProgram getLunboProgramByProgramContent(ProgramContent programContent) {
        if (resources == null || programContent == null) {
            return null;
        }
        LunboProgram target = new LunboProgram(programContent);
        for (LunboProgram program : resources) {
            if (target.simpleEquals(program)) {
                return program;
            }
        }
        return null;
    }

    public boolean lunboChannelHasAppointProgram() {
        if (resources != null) {
            for (LunboProgram program : resources) {
                if (program.isAppointment()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes id, names, url and streams from a channel the user defined.
     */
    public void copyCustomChannel(CustomChannel channel, Context context) {
        this.id = channel.getId();
        this.name = channel.getName(context);
        this.englishName = channel.getEnglishName();
        this.url = channel.getUrl();
        this.index = channel.getIndex();
        this.chnPay = channel.getChnPay();
        this.streams = channel.getStreams() == null ? null : new ArrayList<String>(channel.getStreams());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Channel)) {
            return false;
        }
        Channel other = (Channel) o;
        return TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        int result = id == null ? 0 : id.hashCode();
        return 31 * result + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "Channel [id=" + id + ", name=" + name + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(englishName);
        dest.writeString(code);
        dest.writeString(url);
        dest.writeString(posterUrl);
        dest.writeString(currentUrl);
        dest.writeStringList(streams);
        dest.writeInt(index);
        dest.writeInt(chnPay);
        dest.writeInt(lunbo ? 1 : 0);
        dest.writeInt(appointment ? 1 : 0);
        dest.writeTypedList(resources);
    }

    public Channel(Parcel in) {
        id = in.readString();
        name = in.readString();
        englishName = in.readString();
        code = in.readString();
        url = in.readString();
        posterUrl = in.readString();
        currentUrl = in.readString();
        streams = in.createStringArrayList();
        index = in.readInt();
        chnPay = in.readInt();
        lunbo = in.readInt() == 1;
        appointment = in.readInt() == 1;
        resources = in.createTypedArrayList(LunboProgram.CREATOR);
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}

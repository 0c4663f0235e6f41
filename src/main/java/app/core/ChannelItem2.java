package app.core;

import java.util.List;

/**
 * A user-defined channel: its id ("custom_" and the name), name, number in the list and sources.
 */
public class ChannelItem2 {

    public String id;

    public String name;

    public int number;

    public List<StreamEntry2> streams;

    public ChannelItem2() {
    }

    /**
     * A copy holding the same values and the same stream list.
     */
    public ChannelItem2(ChannelItem2 other) {
        this.id = other.id;
        this.name = other.name;
        this.number = other.number;
        this.streams = other.streams;
    }

    /**
     * The url of the channel's first source, or null without one.
     */
    public String getUrl() {
        return streams == null || streams.isEmpty() || streams.get(0) == null ? null : streams.get(0).url;
    }

    /**
     * The channel's first stream (the one getUrl gives), or null.
     */
    public StreamEntry2 getSource() {
        return streams == null || streams.isEmpty() ? null : streams.get(0);
    }

    public int getStreamCount() {
        return streams == null ? 0 : streams.size();
    }
}

package com.ralredor.tvcore.epg;

/**
 * An appointed program with the name of the channel that shows it.
 */
public class AppointProgram {
    public final String channelName;
    public final ProgramContent programContent;

    public AppointProgram(String channelName, ProgramContent programContent) {
        this.channelName = channelName;
        this.programContent = programContent;
    }

    public String getChannelName() {
        return channelName;
    }

    public ProgramContent getProgramContent() {
        return programContent;
    }
}

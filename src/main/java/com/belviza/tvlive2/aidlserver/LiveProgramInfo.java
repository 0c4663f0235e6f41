/*
 * Groups a channel's id and name with two program lists, today and tomorrow. The content accessors
 * are a second name for today, so setContent and setToday overwrite the same field.
 */
package com.belviza.tvlive2.aidlserver;

import com.belviza.tvlive2.entity.ProgramContent;

import java.util.List;

public class LiveProgramInfo {
    private String id;
    private String channelName;
    private List<ProgramContent> today;
    private List<ProgramContent> tomorrow;

    public String getChannelName() {
        return channelName;
    }

    /**
     * Returns the today list, the same value getToday gives.
     */
    public List<ProgramContent> getContent() {
        return this.today;
    }

    public String getId() {
        return id;
    }

    public List<ProgramContent> getToday() {
        return today;
    }

    public List<ProgramContent> getTomorrow() {
        return tomorrow;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Stores the given list itself as today and replaces any earlier value, so later changes the
     * caller makes to that list show here.
     */
    public void setContent(List<ProgramContent> content) {
        this.today = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToday(List<ProgramContent> today) {
        this.today = today;
    }

    public void setTomorrow(List<ProgramContent> tomorrow) {
        this.tomorrow = tomorrow;
    }

    @Override
    public String toString() {
        return "LiveProgramInfo [id=" + id + ", channelName=" + channelName + ", today=" + today + ", tomorrow=" + tomorrow + "]";
    }
}

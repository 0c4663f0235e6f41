/*
 * A channel's schedule: a list of ProgramContent whose play times are HH:mm strings, read as
 * seconds since midnight. getRecentProgramContent finds the item now playing, with its successor
 * when there is one. The other queries build on it, returning the playing item, the items after
 * it, or both. The lookup expects items in start-time order within one day and compares them with
 * the device's clock time.
 */
package com.belviza.tvlive2.entity;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class Program {

    private String id;
    private List<ProgramContent> content;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "HH:mm");
    private boolean appoint;

    public boolean isAppoint() {
        return appoint;
    }

    public void setAppoint(boolean appoint) {
        this.appoint = appoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ProgramContent> getContent() {
        return content;
    }

    public void setContent(List<ProgramContent> content) {
        this.content = content;
    }

    /**
     * 获取当前正在播放的节目，节目开始时间小于当前时间
     */
    public ProgramContent[] getRecentProgramContent() {
        if (content != null) {
            // Example with starts 08:00, 09:30, 11:00 at 10:15 (36900 s): item 0 has started, but
            // item 1 at 34200 s is not later than now, so the loop goes on. Item 1 has started and
            // item 2 at 39600 s is later, so items 1 and 2 are returned. Before the first start,
            // or at a null play time met first, the result is null.
            int currentTime = getTimeOfSecond(mDateFormat
                    .format(new Date()));
            for (int i = 0; i < content.size(); i++) {
                int startTime = getTimeOfSecond(content.get(i)
                        .getPlaytime());
                if (startTime < 0) {
                    return null;
                } else if (currentTime >= startTime) {
                    // 防止数组下标越界
                    if (i + 1 == content.size()) {
                        // Once the last item has started it is returned alone, as no later start
                        // bounds it.
                        return new ProgramContent[]{content.get(i)};
                    }
                    int endTime = getTimeOfSecond(content.get(i + 1)
                            .getPlaytime());
                    if (endTime < 0) {
                        return null;
                    } else if (currentTime < endTime) {
                        return new ProgramContent[]{content.get(i),
                                content.get(i + 1)};
                    }
                }
            }
        }
        return null;
    }

    public ProgramContent getPlayingProgramContent() {
        ProgramContent[] recentProgramContent = getRecentProgramContent();
        if (recentProgramContent != null) {
            return recentProgramContent[0];
        }
        return null;
    }

    public List<ProgramContent> getWillPlayContents() {
        List<ProgramContent> willPlayProgramContentList = null;
        // The position is one past the playing item, so with the last item playing this gives an
        // empty list; with nothing playing it gives null.
        int nextProgramContentPosition = getNextProgramContentPosition();
        if (nextProgramContentPosition >= 0) {
            willPlayProgramContentList = new ArrayList<ProgramContent>();
            for (int i = nextProgramContentPosition; i < getContent().size(); i++) {
                willPlayProgramContentList.add(content.get(i));
            }
        }
        return willPlayProgramContentList;
    }

    /**
     * 返回正在播放以及即将播放的节目
     */
    public List<ProgramContent> getCurrentAndWillPlayContents() {
        List<ProgramContent> currentAndWillPlayContents = new ArrayList<ProgramContent>();
        if (getPlayingProgramContent() == null) {
            currentAndWillPlayContents = null;
        } else {
            currentAndWillPlayContents.add(getPlayingProgramContent());
            if (getWillPlayContents() != null) {
                currentAndWillPlayContents.addAll(getWillPlayContents());
            }
        }
        return currentAndWillPlayContents;
    }

    /**
     * 将HH:mm格式的时间转换成秒数，time为null时返回-1
     */
    private int getTimeOfSecond(String time) {
        int times = -1;
        if (time == null) {
            return times;
        }
        String[] newTime = time.split(":");
        // For 08:30 this gives 8*3600 + 30*60 = 30600; text without a colon or with non-numeric
        // parts throws instead of returning -1.
        int hour = Integer.parseInt(newTime[0]);
        int minute = Integer.parseInt(newTime[1]);
        int totalTime = hour * 60 * 60 + minute * 60;
        return totalTime;
    }

    private int getNextProgramContentPosition() {
        ProgramContent[] recentProgramContent = getRecentProgramContent();
        if (recentProgramContent != null && recentProgramContent.length >= 0) {
            // indexOf finds the first element equal to the playing item, and the next position
            // follows it.
            return getContent().indexOf(recentProgramContent[0]) + 1;
        }
        return -1;
    }

    public ProgramContent getProgramContentByIndex(int index) {
        // Matches ProgramContent's own index field, not the list position, returning the first
        // match or null; content must be set, as it is iterated directly.
        Iterator<ProgramContent> iterator = content.iterator();
        while (iterator.hasNext()) {
            ProgramContent pc = iterator.next();
            if (pc.getIndex() == index) {
                return pc;
            }
        }
        return null;
    }

}

/*
 * Holds one schedule as a list of ProgramContent entries with "HH:mm" start times and works out
 * from the device clock what is airing. getRecentProgramContent does the core work: it scans the
 * list in order for the entry whose start is at or before now and whose successor starts later.
 * The playing entry, the upcoming list and the combined list are all derived from that scan, and
 * each call reads the clock again.
 */
package com.belviza.base.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Program {

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm");
    private List<ProgramContent> content;
    private String id;

    public Program() {}

    /**
     * 获取下一个节目内容的位置
     */
    private int getNextProgramContentPosition() {
        int result = -1;
        ProgramContent[] recentProgramContent = getRecentProgramContent();
        if (recentProgramContent != null && recentProgramContent.length == 2) {
            // indexOf finds the very object taken from the list, since ProgramContent does not
            // override equals; a one-element result, where the playing entry is the last, leaves
            // -1.
            result = getContent().indexOf(recentProgramContent[1]);
        }
        return result;
    }

    /** 将时间转化为秒 */
    private int getTimeOfSecond(String time) {
        int result = -1;
        if (time == null) {
            result = -1;
        } else {
            // Only hours and minutes count: "08:30" gives 8*3600 + 30*60 = 30600. A value without
            // a colon or with non-numeric parts throws.
            String[] timeParts = time.split(":");
            int hours = Integer.parseInt(timeParts[0]);
            int minutes = Integer.parseInt(timeParts[1]);
            result = hours * 60 * 60 + minutes * 60;
        }
        return result;
    }

    public List<ProgramContent> getContent() {
        return content;
    }

    /** 获取正在播放和即将播放的节目内容列表。 */
    public List<ProgramContent> getCurrentAndWillPlayContents() {
        List<ProgramContent> result = new ArrayList<ProgramContent>();
        // Returns null rather than an empty list when nothing is airing.
        if (getPlayingProgramContent() == null) {
            result = null;
        } else {
            result.add(getPlayingProgramContent());
            if (getWillPlayContents() != null) {
                result.addAll(getWillPlayContents());
            }
        }
        return result;
    }

    public String getId() {
        return id;
    }

    /** 获取正在播放中的节目内容 */
    public ProgramContent getPlayingProgramContent() {
        ProgramContent[] recentProgramContent = getRecentProgramContent();
        return recentProgramContent != null ? recentProgramContent[0] : null;
    }

    /** 获取最近的一段节目内容。(长度小于等于2的数组，第一个元素为正在播放的节目内容，第二个元素为即将播放的节目内容。) */
    public ProgramContent[] getRecentProgramContent() {
        // The scan assumes entries are sorted by start time. Example with starts 08:00, 09:30,
        // 11:00 and now 10:15: at index 0 the next start 09:30 is not after now, so the scan goes
        // on; at index 1 now is before 11:00, so the 09:30 and 11:00 entries are returned.
        if (content != null) {
            String nowTime = mDateFormat.format(new Date());
            int now = getTimeOfSecond(nowTime);
            for (int i = 0; i < content.size(); i++) {
                ProgramContent programContent = content.get(i);
                int startTime = getTimeOfSecond(programContent.getPlaytime());
                // A null playtime stops the scan, so entries after it are never reached and null
                // is returned.
                if (startTime < 0) {
                    break;
                } else {
                    if (now >= startTime) {
                        // Once now has passed the last entry's start, that entry is returned alone
                        // as playing, with no successor.
                        if (i + 1 == content.size()) {
                            return new ProgramContent[] {
                                content.get(i)
                            };
                        }
                        int nextStartTime = getTimeOfSecond(content.get(i + 1).getPlaytime());
                        if (nextStartTime < 0) {
                            break;
                        } else {
                            if (now < nextStartTime) {
                                return new ProgramContent[] {
                                    content.get(i), content.get(i + 1)
                                };
                            }
                        }
                    }
                }
            }
        }
        // Null also covers an empty list and a current time earlier than the first start.
        return null;
    }

    /** 获取即将播放的节目列表 */
    public List<ProgramContent> getWillPlayContents() {
        int nextProgramContentPosition = getNextProgramContentPosition();
        List<ProgramContent> result = null;
        if (nextProgramContentPosition < 0) {
            result = null;
        } else {
            result = new ArrayList<ProgramContent>();
            // Includes the next entry itself and every entry after it, through the end of the
            // list.
            for (int i = nextProgramContentPosition; i < getContent().size(); i++) {
                result.add(content.get(i));
            }
        }
        return result;
    }

    public void setContent(List<ProgramContent> content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }
}

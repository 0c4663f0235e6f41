/*
 * Holds one channel's programme schedule and picks out from it what is on now, judged by the
 * server clock rather than the device clock. getRecentProgramContent scans the entries in list
 * order for the one whose span holds the current time. The other lookups build on its result.
 */
package com.ralredor.tvcore.epg;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfigManager;

public class Program {
    public String id;
    public boolean appoint;
    public List<ProgramContent> content;

    /**
     * 获得当前播放的节目指针
     * @return 正在播放节目的位置，没有则为-1
     */
    private int getNextProgramContentPosition() {
        ProgramContent[] arr = getRecentProgramContent();
        if (arr != null && arr.length >= 0) {
            // ProgramContent keeps Object.equals, so indexOf matches by identity and finds the
            // very entry that was returned as playing.
            return getContent().indexOf(arr[0]);
        }
        return -1;
    }

    public List<ProgramContent> getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public ProgramContent getPlayingProgramContent() {
        ProgramContent[] arr = getRecentProgramContent();
        if (arr != null) {
            return arr[0];
        }
        return null;
    }

    public ProgramContent getProgramContentByHashCode(int hash) {
        // Returns the first entry with a matching hashCode; since hashCode sums field hashes, two
        // programmes can share a value, and then the earlier one wins.
        for (ProgramContent pc : content) {
            if (pc.hashCode() == hash) {
                return pc;
            }
        }
        return null;
    }

    /**
     * 当前正在播放的节目和下一个节目
     *
     * @return 返回内容，可能情况：
     * <ul>
     *     <li>null 没有节目单或没有正在播放的节目</li>
     *     <li>1个元素 正在播放最后一个节目</li>
     *     <li>2个元素 playing, nextOne </li>
     * </ul>
     *
     */
    public ProgramContent[] getRecentProgramContent() {
        if (content == null) {
            return null;
        }
        long currentMillis = AppConfigManager.instance.getServerTimeMillis();
        for (int i = 0; i < content.size(); i++) {
            long start = content.get(i).getStartTime();
            long end = content.get(i).getEndTime();
            // A negative start time on any entry reached before a match means there is no
            // schedule, so the whole lookup gives null.
            if (start < 0) {
                // 没有节目单
                return null;
            }
            // The span is half-open. With entries 1000-2000 and 2000-3000, a time of 1500 gives
            // both entries; 2000 gives only the second, as it is last; and 3000 gives null.
            if (currentMillis >= start && currentMillis < end) {
                if (i + 1 < content.size()) {
                    return new ProgramContent[]{content.get(i), content.get(i + 1)};
                } else {
                    return new ProgramContent[]{content.get(i)};
                }
            }
        }
        return null;
    }

    /**
     * 获得正在播放和将播放的节目
     * @return 播放列表
     */
    public List<ProgramContent> getWillPlayContents() {
        int nextPosition = getNextProgramContentPosition();
        if (nextPosition < 0) {
            return null;
        }
        List<ProgramContent> finalContent = new ArrayList<ProgramContent>();
        for (int i = nextPosition; i < getContent().size(); ++i) {
            ProgramContent tmp = content.get(i);
            if (tmp != null) {
                finalContent.add(tmp);
            }
        }
        return finalContent;
    }

    public boolean isAppoint() {
        return appoint;
    }

    public void setAppoint(boolean appoint) {
        this.appoint = appoint;
    }

    public void setContent(List<ProgramContent> content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Models a paid channel-list response as an error code plus a data block holding a cover image, a
 * description, an intro and a list of programs. getList returns the program list only when errCode
 * is zero and the list is non-empty, and returns null in every other case. canTryPlay builds on
 * getList by checking the first program's status. getHead repackages the data block's cover,
 * description and intro into a PayProgram that fills only its head fields.
 */
package com.ralredor.tvcore.channel.entity;

import java.util.List;

public class ChannelListPayResp {

    public ChannelListData data;
    public int errCode;

    /**
     * True only when getList yields a list whose first program has status 1, so any nonzero
     * errCode, missing data or empty list gives false; e.g. errCode 0 with programs [status 1,
     * status 0] gives true, while [status 0, status 1] gives false.
     */
    public boolean canTryPlay() {
        List<PayProgram> list = getList();
        return list != null && !list.isEmpty() && list.get(0).getStatus() == 1;
    }

    public ChannelListData getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * Null when data is absent; otherwise a new PayProgram is built on every call, so edits to the
     * returned object do not change data.
     */
    public PayProgram getHead() {
        return data == null ? null : data.getHead();
    }

    /**
     * Null is the single "nothing usable" signal: a nonzero errCode, missing data, or a null or
     * empty programs list all return null, so a non-null result always has at least one element.
     */
    public List<PayProgram> getList() {
        if (errCode != 0) {
            return null;
        }
        List<PayProgram> programs = data == null ? null : data.getPrograms();
        if (data == null || programs == null || programs.isEmpty()) {
            return null;
        }
        return programs;
    }

    public void setData(ChannelListData data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * listCover is exposed through getImageUrl and setImageUrl rather than under its own name.
     */
    public static class ChannelListData {

        public String listCover;

        public String desc;
        public String intro;
        public List<PayProgram> programs;

        public String getDesc() {
            return desc;
        }

        /**
         * Maps desc to the head title, intro to the head description and listCover to the head
         * image URL; all other PayProgram fields keep their defaults of 0 or null.
         */
        public PayProgram getHead() {
            PayProgram program = new PayProgram();
            program.setHeadTitle(getDesc());
            program.setHeadDesc(getIntro());
            program.setHeadImageUrl(getImageUrl());
            return program;
        }

        public String getImageUrl() {
            return listCover;
        }

        public String getIntro() {
            return intro;
        }

        public List<PayProgram> getPrograms() {
            return programs;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImageUrl(String listCover) {
            this.listCover = listCover;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setPrograms(List<PayProgram> programs) {
            this.programs = programs;
        }
    }

    /**
     * A single program entry, also used as a header record when ChannelListData.getHead fills only
     * its head fields.
     */
    public static class PayProgram {

        public long startTime;
        public long endTime;
        public String vid;
        public String name;
        public int status;
        public String programId;
        public String videoUrl;
        public long fragmentStart;
        public long fragmentEnd;
        public int index;
        public String headDesc;
        public String headImageUrl;
        public String headTitle;

        public long getEndTime() {
            return endTime;
        }

        public long getFragmentEnd() {
            return fragmentEnd;
        }

        public long getFragmentStart() {
            return fragmentStart;
        }

        public String getHeadDesc() {
            return headDesc;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public String getHeadTitle() {
            return headTitle;
        }

        public int getIndex() {
            return index;
        }

        /**
         * An index of zero or below gives an empty string; a positive index is inserted into the
         * label, e.g. index 3 gives 第3集.
         */
        public String getIndexStr() {
            return index > 0 ? String.format("第%s集", index) : "";
        }

        public String getName() {
            return name;
        }

        public String getProgramId() {
            return programId;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public String getVid() {
            return vid;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFragmentEnd(long fragmentEnd) {
            this.fragmentEnd = fragmentEnd;
        }

        public void setFragmentStart(long fragmentStart) {
            this.fragmentStart = fragmentStart;
        }

        public void setHeadDesc(String headDesc) {
            this.headDesc = headDesc;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }

        public void setHeadTitle(String headTitle) {
            this.headTitle = headTitle;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Standalone holder for a title, description and image URL; getHead builds a PayProgram rather
     * than this type.
     */
    public static class PayHead {
        public String imageUrl;
        public String desc;
        public String title;

        public String getDesc() {
            return desc;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

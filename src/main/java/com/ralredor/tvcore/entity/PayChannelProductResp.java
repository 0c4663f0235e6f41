/*
 * Models a response holding an integer error code and a list of products, each carrying display
 * strings, integer prices, a list of channel entries and a list of program entries. The nested
 * classes are plain data holders filled through setters. The only logic is in the product's
 * channel-list getter, which reads outChannelId (set separately) and reorders its own list in
 * place so the matching channel comes first. Several string fields start as empty strings and
 * showLine starts true, so those getters return non-null values unless a setter stores null.
 */
package com.ralredor.tvcore.entity;

import android.text.TextUtils;

import java.util.List;

public class PayChannelProductResp {

    /**
     * Integer status from the response; nothing in this class interprets its value.
     */
    private int errCode;
    private List<PayChannelProduct> data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<PayChannelProduct> getData() {
        return data;
    }

    public void setData(List<PayChannelProduct> data) {
        this.data = data;
    }

    /**
     * A product entry: name, desc, code and footMark default to "" and showLine to true, while
     * subTitle, channelId, the two lists and the remaining strings default to null and the ints to
     * 0.
     */
    public static class PayChannelProduct {

        public int getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(int lowPrice) {
            this.lowPrice = lowPrice;
        }

        private int type;
        private int songType;
        private String name = "";
        private String subTitle;
        private String desc = "";
        private String code = "";
        private String backgroundImage;
        private String footMark = "";
        private String channelId;
        /**
         * Channel entries of this product; getChannelIds may reorder this very list, so anyone
         * holding the same list reference sees the new order.
         */
        private List<PayChannelId> channelIds;
        private List<PayChannelProgram> programs;
        private boolean showLine = true;
        private int num;
        private int price;
        private int originPrice;
        private int lowPrice;
        private String countDesc;
        private String interveneImage;

        public String getInterveneImage() { return interveneImage; }

        public void setInterveneImage(String interveneImage) { this.interveneImage = interveneImage; }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public String getCode() {
            return code;
        }

        public String getCountDesc() {
            return countDesc;
        }

        public void setCountDesc(String countDesc) {
            this.countDesc = countDesc;
        }

        public String getDesc() {
            return desc;
        }

        public String getFootMark() {
            return footMark;
        }

        public void setFootMark(String footMark) {
            this.footMark = footMark;
        }

        public String getName() {
            return name;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getType() {
            return type;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getSongType() {
            return songType;
        }

        public void setSongType(int songType) {
            this.songType = songType;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        /**
         * Returns the list unchanged when outChannelId is null or empty. Otherwise it moves the
         * first entry whose channel id equals outChannelId to index 0 and returns the same list
         * object, not a copy. For example, [A, B, C] with outChannelId "C" becomes [C, A, B]. A
         * second call leaves that order as is, since C is removed and put back at 0. With no match
         * the order is kept.
         */
        public List<PayChannelId> getChannelIds() {
            if (TextUtils.isEmpty(outChannelId)) {
                return channelIds;
            }

            // move the entry matching outChannelId to the front
            PayChannelId payChannelId = null;
            try {
                // Breaking right after remove stops the for-each iterator before it advances
                // again, which avoids a ConcurrentModificationException from the modified list.
                for (PayChannelId chid : channelIds) {
                    if (TextUtils.equals(chid.getChannelId(), outChannelId)) {
                        channelIds.remove(chid);
                        payChannelId = chid;
                        break;
                    }
                }
                if (payChannelId != null) {
                    channelIds.add(0, payChannelId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return channelIds;
        }

        public void setChannelIds(List<PayChannelId> channelIds) {
            this.channelIds = channelIds;
        }

        public List<PayChannelProgram> getPrograms() {
            return programs;
        }

        public void setPrograms(List<PayChannelProgram> programs) {
            this.programs = programs;
        }

        public boolean isShowLine() {
            return showLine;
        }

        public void setShowLine(boolean showLine) {
            this.showLine = showLine;
        }

        /**
         * Read only by getChannelIds and has no getter; while it is null no reordering happens.
         */
        private String outChannelId;

        public void setOutChannelId(String outChannelId) {
            this.outChannelId = outChannelId;
        }

    }


    /**
     * Plain holder for a program entry: every field is set and read through its own accessor, with
     * no checks between the start and end values.
     */
    public static class PayChannelProgram {

        private String programId;
        private String name;
        private String showTitle;
        private long fragmentStart;
        private long fragmentEnd;
        private long startTime;
        private long endTime;
        private int status;
        private int price;

        public String getProgramId() {
            return programId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public void setShowTitle(String showTitle) {
            this.showTitle = showTitle;
        }

        public long getFragmentStart() {
            return fragmentStart;
        }

        public void setFragmentStart(long fragmentStart) {
            this.fragmentStart = fragmentStart;
        }

        public long getFragmentEnd() {
            return fragmentEnd;
        }

        public void setFragmentEnd(long fragmentEnd) {
            this.fragmentEnd = fragmentEnd;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    /**
     * A channel entry whose only constructor takes the channel id, so it has no no-argument
     * constructor; getChannelIds compares this id against outChannelId.
     */
    public static class PayChannelId {

        private String channelId;
        private String channelName;
        private String posterUrl;
        private List<String> covers;
        private int price;
        public PayChannelId(String channelId) {
            this.channelId = channelId;
        }
        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public List<String> getCovers() {
            return covers;
        }

        public void setCovers(List<String> covers) {
            this.covers = covers;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        /**
         * showTitle starts as an empty string and both flags start false until set.
         */
        private String showTitle = "";
        private boolean showAdd = false;
        private boolean showMore = false;

        public String getShowTitle() {
            return showTitle;
        }

        public void setShowTitle(String showTitle) {
            this.showTitle = showTitle;
        }

        public boolean isShowAdd() {
            return showAdd;
        }

        public void setShowAdd(boolean showAdd) {
            this.showAdd = showAdd;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }
    }
}

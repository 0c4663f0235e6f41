/*
 * Plain data holder for a special-page response: a top-level error code plus a DataBean, whose
 * blocks each hold a list of ContentsBean entries. SpecialItem.parseData reads isPlayerShow,
 * playType, name and blocks from DataBean, and title, titleType, height, composeType and contents
 * from each block. ContentsBean carries one extra field, specialTitle, which SpecialItem fills
 * from the owning block's title during parsing. ContentsBean also offers a shallow clone helper.
 */
package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.epg.ProgramContent;

import java.util.List;

public class SpecialResp {

    private DataBean data;
    /**
     * Nothing in SpecialItem reads it; as a primitive int it reads 0 when never set.
     */
    private int errCode;

    public DataBean getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public static class DataBean {

        private String background;
        private String bgColor;
        private String fontColor;
        private String cover;
        private int type;
        private int bgHeight;
        private int playType;
        private String playTitle;
        private String playTarget;
        /**
         * parseData adds a player item only when this is 1 and playType is 2 or 3.
         */
        private int isPlayerShow;
        private int playerJumpType;
        private long playerJumpValue;
        private String playerJumpTarget;
        private int id;
        /**
         * Used as the specialTitle of both the player item and the back-to-top item built by
         * parseData.
         */
        private String name;
        /**
         * May be null or empty; parseData then yields at most the player item and no back-to-top
         * item, since that needs more than two items.
         */
        private List<BlocksBean> blocks;

        public String getBackground() {
            return background;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getCover() {
            return cover;
        }

        public int getType() {
            return type;
        }

        public int getBgHeight() {
            return bgHeight;
        }

        public int getPlayType() {
            return playType;
        }

        public String getPlayTitle() {
            return playTitle;
        }

        public String getPlayTarget() {
            return playTarget;
        }

        public int getIsPlayerShow() {
            return isPlayerShow;
        }

        public int getPlayerJumpType() {
            return playerJumpType;
        }

        public long getPlayerJumpValue() {
            return playerJumpValue;
        }

        public String getPlayerJumpTarget() {
            return playerJumpTarget;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<BlocksBean> getBlocks() {
            return blocks;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setBgHeight(int bgHeight) {
            this.bgHeight = bgHeight;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public void setPlayTitle(String playTitle) {
            this.playTitle = playTitle;
        }

        public void setPlayTarget(String playTarget) {
            this.playTarget = playTarget;
        }

        public void setIsPlayerShow(int isPlayerShow) {
            this.isPlayerShow = isPlayerShow;
        }

        public void setPlayerJumpType(int playerJumpType) {
            this.playerJumpType = playerJumpType;
        }

        public void setPlayerJumpValue(long playerJumpValue) {
            this.playerJumpValue = playerJumpValue;
        }

        public void setPlayerJumpTarget(String playerJumpTarget) {
            this.playerJumpTarget = playerJumpTarget;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBlocks(List<BlocksBean> blocks) {
            this.blocks = blocks;
        }

        public static class BlocksBean {

            /**
             * Not read by parseData; blocks are processed in list order whatever this holds.
             */
            private int sort;
            /**
             * Used as the title item's text, or as the image URL when titleType is 2 and height is
             * positive, and copied into each content's specialTitle; a null or empty title adds no
             * title item.
             */
            private String title;
            /**
             * parseData treats only the value 2 specially, and only together with a positive
             * height.
             */
            private int titleType;
            /**
             * parseData maps 1 to big images for the first two contents and small ones after, 2 to
             * a single list item, and 3 to up to two big images plus a list of the rest; other
             * values show the title only.
             */
            private int composeType;
            /**
             * Passed to the image title item as its height; 0 or less turns a titleType 2 block
             * into a text title.
             */
            private int height;
            private List<ContentsBean> contents;

            public int getSort() {
                return sort;
            }

            public String getTitle() {
                return title;
            }

            public int getTitleType() {
                return titleType;
            }

            public int getComposeType() {
                return composeType;
            }

            public List<ContentsBean> getContents() {
                return contents;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleType(int titleType) {
                this.titleType = titleType;
            }

            public void setComposeType(int composeType) {
                this.composeType = composeType;
            }

            public void setContents(List<ContentsBean> contents) {
                this.contents = contents;
            }

            /**
             * One entry inside a block; SpecialItem stores these same objects, so a field set on a
             * bean, specialTitle included, is seen through every item that references it.
             */
            public static class ContentsBean implements Cloneable{

                private String title;
                private String desc;
                private String cover;
                private long startTime;
                private int start;
                private long endTime;
                private int end;
                private String channelCode;
                private String programId;
                private String programName;
                private int contentType;
                /**
                 * A clone shares this object with its source rather than copying it.
                 */
                private ProgramContent programContent;

                /**
                 * Set by SpecialItem's image and list factories to the owning block's title;
                 * getListItem leaves it as it was.
                 */
                private String specialTitle;

                /**
                 * Returns a shallow copy: the Strings and programContent are shared with the
                 * source, so changing the ProgramContent through the copy affects the original.
                 * Any exception, including the NullPointerException from a null argument, yields
                 * null, so the result must be checked.
                 */
                public static ContentsBean getCloneData(ContentsBean contentsBean){
                    try {
                        return (ContentsBean)contentsBean.clone();
                    }catch (Exception e){
                        return null;
                    }

                }

                /**
                 * Widens Object.clone to public; because the class implements Cloneable, the super
                 * call copies every field instead of throwing.
                 */
                @Override
                public Object clone() throws CloneNotSupportedException {
                    return super.clone();
                }

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }

                public String getCover() {
                    return cover;
                }

                public long getStartTime() {
                    return startTime;
                }

                public int getStart() {
                    return start;
                }

                public long getEndTime() {
                    return endTime;
                }

                public int getEnd() {
                    return end;
                }

                public String getChannelCode() {
                    return channelCode;
                }

                public String getProgramId() {
                    return programId;
                }

                public String getProgramName() {
                    return programName;
                }

                public int getContentType() {
                    return contentType;
                }

                public ProgramContent getProgramContent() {
                    return programContent;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public void setStartTime(long startTime) {
                    this.startTime = startTime;
                }

                public void setStart(int start) {
                    this.start = start;
                }

                public void setEndTime(long endTime) {
                    this.endTime = endTime;
                }

                public void setEnd(int end) {
                    this.end = end;
                }

                public void setChannelCode(String channelCode) {
                    this.channelCode = channelCode;
                }

                public void setProgramId(String programId) {
                    this.programId = programId;
                }

                public void setProgramName(String programName) {
                    this.programName = programName;
                }

                public void setContentType(int contentType) {
                    this.contentType = contentType;
                }

                public void setProgramContent(ProgramContent programContent) {
                    this.programContent = programContent;
                }

                public String getSpecialTitle() {
                    return specialTitle;
                }

                public void setSpecialTitle(String specialTitle) {
                    this.specialTitle = specialTitle;
                }
            }
        }
    }
}

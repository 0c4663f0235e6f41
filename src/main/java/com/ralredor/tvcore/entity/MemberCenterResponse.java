package com.ralredor.tvcore.entity;

/**
 * The member centre's answer: its grid of items, each with the placement of its login QR.
 */
public class MemberCenterResponse {
    public DataBean data;

    public static class DataBean {

        /** The row's title. */
        public String title;

        public String getTitle() {
            return title;
        }

        public static class GridListBean {
            public ExtraBean extra;
            /** The cell's name, its type and jump type as reported, and the channel it opens. */
            public String name;
            public String typeStr;
            public String jumpTypeStr;
            public String channelName;
            public String channelId;
            public String groupName;
            public int groupId;

            public String getName() {
                return name;
            }

            public String getTypeStr() {
                return typeStr;
            }

            public String getJumpTypeStr() {
                return jumpTypeStr;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getChannelId() {
                return channelId;
            }

            public String getGroupName() {
                return groupName;
            }

            public int getGroupId() {
                return groupId;
            }

            public ExtraBean getExtra() {
                return extra;
            }

            /**
             * Size and place of an item's login QR in design units; postion is the gravity code
             * (7: centred horizontally, qrY from the top).
             */
            public static class ExtraBean {
                public int width;
                public int height;
                public int postion;
                public int qrX;
                public int qrY;

                /**
                 * The login QR of the time-shift panel: 260 by 260, centred.
                 */
                public static ExtraBean getTimeShiftData() {
                    ExtraBean extra = new ExtraBean();
                    extra.setWidth(260);
                    extra.setHeight(260);
                    extra.setPostion(7);
                    return extra;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public int getPostion() {
                    return postion;
                }

                public void setPostion(int postion) {
                    this.postion = postion;
                }

                public int getQrX() {
                    return qrX;
                }

                public int getQrY() {
                    return qrY;
                }

                public void setQrY(int qrY) {
                    this.qrY = qrY;
                }
            }
        }
    }
}

package com.ralredor.tvcore.entity;

/**
 * The renewal popup's product: its picture, size and where it stands on the screen.
 */
public class MenuProductEntity {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String name;
        public String imageUrl;
        public int width;
        public int height;
        public int xOffset;
        public int yOffset;
        /** 1 top left, 2 bottom left, 3 center, 4 top right, 5 bottom right, 6 left, 7 top. */
        public int position;

        public int getxOffset() {
            return xOffset;
        }

        public int getyOffset() {
            return yOffset;
        }

        public int getPosition() {
            return position;
        }

        /** The product page's countdown for the whole menu (see ProductListBean). */
        public int hddjs;
        public int jljr;
        public String djsBackgroundColor;
        public String fontColor;
        public int fontSize;
        public String backgroundImage;
        /** When the countdown ends (ms). */
        public long djsEndTime;

        public int getHddjs() {
            return hddjs;
        }

        public int getJljr() {
            return jljr;
        }

        public String getDjsBackgroundColor() {
            return djsBackgroundColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public int getFontSize() {
            return fontSize;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        /**
         * One product's countdown: hddjs 1 shows it, jljr 1 ends it at the end of the day at the
         * latest; its colours, font size and the menu's background picture while it shows.
         */
        public static class ProductListBean {
            public int hddjs;
            public int jljr;
            public String djsBackgroundColor;
            public String fontColor;
            public int fontSize;
            public String backgroundImage;

            public int getHddjs() {
                return hddjs;
            }

            public int getJljr() {
                return jljr;
            }

            public String getDjsBackgroundColor() {
                return djsBackgroundColor;
            }

            public String getFontColor() {
                return fontColor;
            }

            public int getFontSize() {
                return fontSize;
            }

            public String getBackgroundImage() {
                return backgroundImage;
            }
        }
    }
}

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
    }
}

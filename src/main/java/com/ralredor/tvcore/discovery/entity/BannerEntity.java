package com.ralredor.tvcore.discovery.entity;

/**
 * A banner of the album screen: its image and when it was made (which tells banners apart).
 */
public class BannerEntity {
    public String url;
    public String create_at;

    public String getUrl() {
        return url;
    }

    public String getCreate_at() {
        return create_at;
    }
}

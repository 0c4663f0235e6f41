package com.letv.leso.http.request;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of the related albums of an album (or video), for a platform and category.
 */
public class RelatedRequestBuilder {

    private String albumId;
    private String videoId;
    private String platform;
    private String extra;
    private String categoryId;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/related").put("aid", albumId).put("vid", videoId).put("pf", platform)
                .put("extra", extra).put("cg", categoryId);
    }
}

package com.ralredor.tvcore.discovery.entity;

/**
 * One photo or video of the family album.
 */
public class AlbumEntity {
    public String key;
    public String pic;
    public String fname;
    public int type;
    public String globalId;
    public String uploaderName;
    public String uploaderAvtor;
    public boolean lasestPlay;

    public String getKey() {
        return key;
    }

    public String getPic() {
        return pic;
    }

    public String getFname() {
        return fname;
    }

    public int getType() {
        return type;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderAvtor() {
        return uploaderAvtor;
    }

    public boolean isLasestPlay() {
        return lasestPlay;
    }

    // Of the newer live screen's albums (com.ralredor.newlive): a video item (type 1) rather than
    // a picture, its length in seconds and whether the viewer collected it (1).
    public long duration;
    public int isCollect;

    public boolean isVideo() {
        return type == 1;
    }

    public long getDuration() {
        return duration;
    }

    public int getIsCollect() {
        return isCollect;
    }
}

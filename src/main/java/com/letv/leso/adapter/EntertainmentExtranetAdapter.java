package com.letv.leso.adapter;

import android.content.Context;

import com.letv.core.utils.StringUtils;
import com.letv.leso.model.DetailVideoInfo;

/**
 * Videos of an album on another site: they often come without names, so a nameless one is shown
 * as the album name with its number.
 */
public class EntertainmentExtranetAdapter extends SetBaseAdapter {

    private String albumName;

    public EntertainmentExtranetAdapter(Context context) {
        super(context);
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    @Override
    protected String getTitle(DetailVideoInfo video, int position) {
        return StringUtils.isEmpty(video.getName()) ? albumName + " " + (position + 1) : video.getName();
    }
}

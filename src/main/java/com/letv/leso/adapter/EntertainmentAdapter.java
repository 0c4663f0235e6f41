package com.letv.leso.adapter;

import android.content.Context;

import com.letv.leso.R;
import com.letv.leso.model.DetailVideoInfo;

/**
 * Videos of an album of the own site; music and sport (categories 9 and 4) show their
 * length in minutes after the name.
 */
public class EntertainmentAdapter extends SetBaseAdapter {

    private final int categoryId;

    public EntertainmentAdapter(Context context, int categoryId) {
        super(context);
        this.categoryId = categoryId;
    }

    @Override
    protected String getTitle(DetailVideoInfo video, int position) {
        if ((categoryId == 9 || categoryId == 4) && video.getDuration() != null && video.getDuration().matches("\\d+")) {
            return video.getName() + " " + context.getString(R.string.n_minutes, Integer.parseInt(video.getDuration()) / 60);
        }
        return video.getName();
    }
}

package com.letv.leso.adapter;

import android.content.Context;

/**
 * Trailers and clips of an album.
 */
public class ForeshowAdapter extends SetBaseAdapter {

    public ForeshowAdapter(Context context) {
        super(context);
    }
}

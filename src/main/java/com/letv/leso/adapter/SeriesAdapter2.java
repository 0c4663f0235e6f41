package com.letv.leso.adapter;

import android.content.Context;

/**
 * Episodes on the "more episodes" screen, numbered as on the detail page.
 */
public class SeriesAdapter2 extends SeriesAdapter {

    public SeriesAdapter2(Context context) {
        super(context);
    }
}

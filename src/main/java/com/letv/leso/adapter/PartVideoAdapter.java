package com.letv.leso.adapter;

import android.content.Context;

/**
 * Videos of the album a variety issue is a part of.
 */
public class PartVideoAdapter extends SetBaseAdapter {

    public PartVideoAdapter(Context context) {
        super(context);
    }
}

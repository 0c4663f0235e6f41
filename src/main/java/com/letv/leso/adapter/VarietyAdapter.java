package com.letv.leso.adapter;

import android.content.Context;

/**
 * Issues of a variety show of the own site.
 */
public class VarietyAdapter extends VarietyBaseAdapter {

    public VarietyAdapter(Context context) {
        super(context);
    }
}

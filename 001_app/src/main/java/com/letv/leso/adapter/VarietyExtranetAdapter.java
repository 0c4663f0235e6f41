package com.letv.leso.adapter;

import android.content.Context;

import com.letv.leso.R;

/**
 * Issues of a variety show on another site: they come without stills, so a text item is used.
 */
public class VarietyExtranetAdapter extends VarietyBaseAdapter {

    public VarietyExtranetAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_detail_text;
    }

    @Override
    protected void bindView(android.view.View view, com.letv.leso.model.DetailVideoInfo video, int position) {
        ((android.widget.TextView) view.findViewById(R.id.item_title)).setText(getTitle(video, position));
    }
}

package com.letv.leso.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.letv.leso.R;
import com.letv.leso.model.DetailVideoInfo;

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
    protected void bindView(View view, DetailVideoInfo video, int position) {
        ((TextView) view.findViewById(R.id.item_title)).setText(getTitle(video, position));
    }
}

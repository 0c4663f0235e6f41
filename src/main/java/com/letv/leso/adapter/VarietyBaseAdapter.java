package com.letv.leso.adapter;

import android.content.Context;

import com.letv.core.utils.StringUtils;
import com.letv.leso.model.DetailVideoInfo;

/**
 * Issues of a variety show: the issue date (aorder "20150312" as "2015-03-12") before the
 * guest line.
 */
public class VarietyBaseAdapter extends SetBaseAdapter {

    public VarietyBaseAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getTitle(DetailVideoInfo video, int position) {
        String aorder = video.getAorder();
        String name = StringUtils.isEmpty(video.getSubName()) ? video.getName() : video.getSubName();
        if (aorder != null && aorder.matches("\\d{8}")) {
            return aorder.substring(0, 4) + "-" + aorder.substring(4, 6) + "-" + aorder.substring(6) + " " + name;
        }
        return name;
    }
}

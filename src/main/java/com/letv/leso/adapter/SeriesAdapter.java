package com.letv.leso.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.letv.core.utils.StringUtils;
import com.letv.leso.R;
import com.letv.leso.model.DetailVideoInfo;

/**
 * Episodes of a series as numbered buttons (layout item_detail_series). Source "1" is the own
 * site, whose episodes carry their number in episodes; other sites number them by aorder.
 * Preview episodes are marked.
 */
public class SeriesAdapter extends DataListAdapter<DetailVideoInfo> {

    private String source = "1";

    public SeriesAdapter(Context context) {
        super(context);
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_detail_series;
    }

    @Override
    protected void bindView(View view, DetailVideoInfo video, int position) {
        String number = "1".equals(source) ? video.getEpisodes() : video.getAorder();
        if (StringUtils.isEmpty(number)) {
            number = String.valueOf(position + 1);
        }
        ((TextView) view.findViewById(R.id.item_title)).setText(number);
        view.findViewById(R.id.item_preview_mark).setVisibility(video.isPreview() ? View.VISIBLE : View.GONE);
    }
}

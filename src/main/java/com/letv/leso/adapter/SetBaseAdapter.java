package com.letv.leso.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.image.ImageLoader;
import com.letv.leso.R;
import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.utils.DefaultPosters;

/**
 * The videos of an album as stills with their names (layout item_detail_video).
 */
public class SetBaseAdapter extends DataListAdapter<DetailVideoInfo> {

    public SetBaseAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_detail_video;
    }

    protected String getTitle(DetailVideoInfo video, int position) {
        return video.getName();
    }

    @Override
    protected void bindView(View view, DetailVideoInfo video, int position) {
        ((TextView) view.findViewById(R.id.item_title)).setText(getTitle(video, position));
        String still = video.getVideoPic() != null ? video.getVideoPic() : video.getPoster();
        ImageLoader.load(still, (ImageView) view.findViewById(R.id.item_poster), DefaultPosters.getVideoPoster());
    }
}

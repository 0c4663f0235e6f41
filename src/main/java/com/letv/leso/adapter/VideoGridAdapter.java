package com.letv.leso.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.image.ImageLoader;
import com.letv.leso.R;
import com.letv.leso.model.SearchVideoByVideoModel;
import com.letv.leso.model.VideoPlayModel;
import com.letv.leso.play.PlayRecorder;
import com.letv.leso.utils.DefaultPosters;

import java.util.List;

/**
 * Videos found by "search by video"; a click plays one.
 */
public class VideoGridAdapter extends DataListAdapter<SearchVideoByVideoModel> implements View.OnClickListener {

    public VideoGridAdapter(Context context, List<SearchVideoByVideoModel> videos) {
        super(context);
        if (videos != null) {
            getData().addAll(videos);
        }
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_detail_video;
    }

    @Override
    protected void bindView(View view, SearchVideoByVideoModel video, int position) {
        ((TextView) view.findViewById(R.id.item_title)).setText(video.getName());
        ImageLoader.load(video.getPoster(), (ImageView) view.findViewById(R.id.item_poster), DefaultPosters.getVideoPoster());
    }

    @Override
    public void onClick(View v) {
        SearchVideoByVideoModel video = (SearchVideoByVideoModel) v.getTag();
        VideoPlayModel model = new VideoPlayModel();
        model.src = video.getSrc();
        model.albumId = video.getAid();
        model.videoId = video.getVid();
        model.videoName = video.getName();
        model.playUrl = video.getUrl();
        model.website = video.getWebsite();
        model.mid = video.getMid();
        model.categoryId = video.getCategoryId();
        model.pushFlags = video.getPushFlag();
        PlayRecorder.record(model);
    }
}

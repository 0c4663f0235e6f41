package com.letv.leso.activity;

import android.view.View;

import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.model.VideoPlayModel;
import com.letv.leso.play.PlayRecorder;

/**
 * A click on an episode of the "more episodes" grid plays it.
 */
class SeriesClickListener implements View.OnClickListener {

    private final DetailMoreSeriesActivity activity;

    SeriesClickListener(DetailMoreSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof DetailVideoInfo)) {
            return;
        }
        DetailVideoInfo video = (DetailVideoInfo) v.getTag();
        VideoPlayModel model = new VideoPlayModel();
        model.src = video.getSrc();
        model.albumId = activity.albumId;
        model.albumName = activity.name;
        model.playUrl = video.getUrl();
        model.pushFlags = video.getNewPushFlag();
        model.videoId = video.getVid();
        model.videoName = video.getName();
        model.videoType = video.getVideoType();
        model.website = activity.website;
        model.mid = video.getMid();
        PlayRecorder.record(model);
    }
}

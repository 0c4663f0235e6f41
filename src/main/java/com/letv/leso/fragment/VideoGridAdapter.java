package com.letv.leso.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.letv.leso.R;
import com.letv.leso.model.StarVideoInfoModel;
import com.letv.leso.view.StarWorkVideoView;

import java.util.List;

/**
 * A sport player's videos in the fragment's grid; the fragment handles their keys and clicks.
 */
class VideoGridAdapter extends BaseAdapter {

    private final PlayerVideosFragment fragment;

    VideoGridAdapter(PlayerVideosFragment fragment) {
        this.fragment = fragment;
    }

    private List<StarVideoInfoModel> videos() {
        return fragment.videos.getVideo_list();
    }

    @Override
    public int getCount() {
        return videos() == null ? 0 : videos().size();
    }

    @Override
    public Object getItem(int position) {
        return videos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.star_work_video, parent, false);
        ((StarWorkVideoView) view).setStarWorkInfo(videos().get(position));
        view.setTag(videos().get(position));
        view.setTag(R.id.position_index, position);
        view.setFocusable(true);
        view.setOnClickListener(fragment);
        view.setOnKeyListener(fragment);
        return view;
    }
}

package com.letv.leso.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.letv.leso.R;
import com.letv.leso.model.StarAlbumInfoModel;
import com.letv.leso.model.StarVideoInfoModel;
import com.letv.leso.view.StarWorkAlbumView;
import com.letv.leso.view.StarWorkVideoView;

import java.util.List;

/**
 * The works of the fragment's category in its grid: album posters when the category has albums,
 * else video stills. The fragment handles their keys and clicks.
 */
class StarWorksGridAdapter extends BaseAdapter {

    private final StarWorksGridFragment fragment;

    StarWorksGridAdapter(StarWorksGridFragment fragment) {
        this.fragment = fragment;
    }

    private List<StarAlbumInfoModel> albums() {
        List<StarAlbumInfoModel> albums = fragment.categoryInfo.getDataList().getAlbum_list();
        return albums != null && !albums.isEmpty() ? albums : null;
    }

    private List<StarVideoInfoModel> videos() {
        return fragment.categoryInfo.getDataList().getVideo_list();
    }

    @Override
    public int getCount() {
        if (albums() != null) {
            return albums().size();
        }
        return videos() == null ? 0 : videos().size();
    }

    @Override
    public Object getItem(int position) {
        return albums() != null ? albums().get(position) : videos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return albums() != null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (albums() != null) {
            view = convertView != null ? convertView : inflater.inflate(R.layout.star_work_album, parent, false);
            ((StarWorkAlbumView) view).setStarWorkInfo(albums().get(position));
        } else {
            view = convertView != null ? convertView : inflater.inflate(R.layout.star_work_video, parent, false);
            ((StarWorkVideoView) view).setStarWorkInfo(videos().get(position));
        }
        view.setTag(getItem(position));
        view.setTag(R.id.position_index, position);
        view.setFocusable(true);
        view.setOnClickListener(fragment);
        view.setOnKeyListener(fragment);
        return view;
    }
}

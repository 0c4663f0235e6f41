package com.belviza.tvlive2.vod.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.vod.detail.VodDetailActivity;
import com.belviza.tvlive2.vod.entity.VodDetailData;
import com.belviza.tvlive2.vod.entity.VodVideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A series' episodes, tag by tag; choosing one plays it.
 */
public class EpisodeFragment extends BaseDetailFragment implements AdapterView.OnItemClickListener {

    private VodDetailData detailData;
    private final List<VodVideoInfo> episodes = new ArrayList<VodVideoInfo>();
    private ArrayAdapter<String> adapter;

    public void setDetailData(VodDetailData detailData) {
        this.detailData = detailData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vod_detail_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.lv_vod_detail_list);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        refreshData();
        return view;
    }

    @Override
    public void refreshData() {
        if (adapter == null || detailData == null || detailData.getTagList() == null) {
            return;
        }
        episodes.clear();
        adapter.clear();
        for (Map.Entry<String, List<VodVideoInfo>> entry : detailData.getTagList().entrySet()) {
            for (VodVideoInfo video : entry.getValue()) {
                episodes.add(video);
                String name = video.getSubName() != null ? video.getSubName() : video.getEpisodes();
                adapter.add(entry.getKey() + " " + name + (video.getLastPlayTime() > 0 ? " \u25B6" : ""));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() instanceof VodDetailActivity) {
            ((VodDetailActivity) getActivity()).playVideo(episodes.get(position).getVid());
        }
    }
}

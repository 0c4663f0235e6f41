package com.belviza.tvlive2.vod.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.vod.entity.VodVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The programme's episodes; choosing one plays it.
 */
public class EpisodeFragment extends PlayFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vod_episodes, container, false);
        ListView list = (ListView) view.findViewById(R.id.lv_vod_episodes);
        List<String> names = new ArrayList<String>();
        int current = 0;
        if (player != null) {
            List<VodVideoInfo> videos = player.getVideoList();
            for (int i = 0; i < videos.size(); i++) {
                VodVideoInfo video = videos.get(i);
                names.add(video.getSubName() != null ? video.getSubName() : String.valueOf(video.getEpisodes()));
                if (video == player.getCurrentVideo()) {
                    current = i;
                }
            }
        }
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(),
                android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        list.setSelection(current);
        list.requestFocus();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (player != null) {
            player.playEpisode(player.getVideoList().get(position));
        }
    }
}

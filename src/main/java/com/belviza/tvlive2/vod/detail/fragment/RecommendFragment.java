package com.belviza.tvlive2.vod.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.vod.detail.VodDetailActivity;
import com.belviza.tvlive2.vod.entity.VodDetailRelatedRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos suggested beside a film; choosing one opens its detail screen.
 */
public class RecommendFragment extends BaseDetailFragment implements AdapterView.OnItemClickListener {

    private final List<VodDetailRelatedRecommend> recommends = new ArrayList<VodDetailRelatedRecommend>();
    private ListView list;
    private ArrayAdapter<String> adapter;

    public void setRecommendList(List<VodDetailRelatedRecommend> list) {
        recommends.clear();
        if (list != null) {
            recommends.addAll(list);
        }
        refreshData();
    }

    public void requestItemFocus() {
        if (list != null) {
            list.requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vod_detail_list, container, false);
        list = (ListView) view.findViewById(R.id.lv_vod_detail_list);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        refreshData();
        return view;
    }

    @Override
    public void refreshData() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (VodDetailRelatedRecommend recommend : recommends) {
            adapter.add(String.valueOf(recommend.getName()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(view.getContext(), VodDetailActivity.class);
        intent.putExtra("video_id", recommends.get(position).getId());
        startActivity(intent);
    }
}

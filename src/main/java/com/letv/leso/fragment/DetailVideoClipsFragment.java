/*
 * Shows an album's other videos. bindVideoList rebuilds the inherited foreshowAdapter data from
 * every album video whose videoType is not "1", which is the complement of what
 * DetailSelectTVSeriesFragment keeps, and then notifies the adapter. reportPageView sends a fixed
 * page-view report.
 */
package com.letv.leso.fragment;

import android.content.Context;

import com.app.R;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.model.PvReportModel;

import java.util.ArrayList;
import java.util.List;

public class DetailVideoClipsFragment extends DetailForeshowFragment {

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.video_features);
    }

    @Override
    public void reportPageView() {
        PvReportModel head = PvReportBuilder.getInstance().build(false, "6640006_4", null);
        ReportSender.getInstance().send(head);
    }

    @Override
    protected void bindVideoList() {
        // Cleared before refilling, so a rebind replaces the data rather than appending to it.
        foreshowAdapter.getData().clear();
        List<DetailVideoInfo> finaData = new ArrayList<DetailVideoInfo>();
        for (DetailVideoInfo detailVideoInfo : album.getVideoList()) {
            if (!"1".equals(detailVideoInfo.getVideoType())) { // 取非正片
                finaData.add(detailVideoInfo);
            }


        }
        foreshowAdapter.getData().addAll(finaData);
        foreshowAdapter.notifyDataSetChanged();
    }
}

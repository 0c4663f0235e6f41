/*
 * Shows the episode list as a paged grid. bindIntent reads website, name, album id and a
 * serialized list of DetailVideoInfo from the intent. It then rebuilds a SeriesAdapter2 with the
 * activity's key and click listeners, and the grid shows it from the first item. website and
 * albumId are kept in package-visible fields and are not read again in this class. Page changes
 * update the counter texts, and each resume sends a page-view report.
 */
package com.letv.leso.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.letv.core.view.OnPageChangeListener;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;
import com.letv.leso.adapter.SeriesAdapter2;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.model.PvReportModel;

import java.util.ArrayList;

/**
 * 详情页-更多-选集
 * 
 */
public class DetailMoreSeriesActivity extends LesoBaseActivity implements OnPageChangeListener{

    private TextView titleView;
    private TextView pageIndexView;
    private TextView pageTotalView;
    PageGridView gridView;
    SeriesAdapter2 adapter;
    String name;
    String website;
    String albumId;
    ArrayList<DetailVideoInfo> videos;
    
    /**
     * Shared by every adapter that bindIntent builds, so handling stays the same across new
     * intents.
     */
    private final View.OnKeyListener keyListener = new SeriesKeyListener(this);
    private final View.OnClickListener clickListener = new SeriesClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_more_series);
        
        titleView = (TextView) findViewById(R.id.tv_name);
        gridView = (PageGridView) findViewById(R.id.pageGridView);
        pageIndexView = (TextView) findViewById(R.id.more_series_page_index);
        pageTotalView = (TextView) findViewById(R.id.more_series_page_total);
        
        bindIntent(getIntent());
        
        gridView.setListener(this);
        gridView.setAdapter(adapter);
        gridView.setSelection(0);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The adapter is rebuilt on each new intent, so the grid is handed the new one, told its
        // data changed, and reset to the first item.
        bindIntent(intent);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setSelection(0);
    }
    
    private void bindIntent(Intent intent){
        website = intent.getStringExtra("website");
        name = intent.getStringExtra("name");
        videos = (ArrayList<DetailVideoInfo>) intent.getSerializableExtra("videos");
        // Every bind overwrites all four fields; an extra that is absent from the new intent
        // becomes null rather than keeping its old value.
        albumId = intent.getStringExtra("album_id");
        
        titleView.setText(name);
        
        adapter = new SeriesAdapter2(this);
        adapter.setOnKeyListener(keyListener);
        adapter.setOnClickListener(clickListener);
        // A missing "videos" extra leaves the adapter empty instead of failing on addAll.
        if (videos != null) {
            adapter.getData().addAll(videos);
        }
    }

    @Override
    public void onPageChanged(int pageIndex, int pageCount) {
        // Zero-based pageIndex is shown one-based, e.g. pageIndex 2 of pageCount 5 is formatted as
        // 3 and 5.
        pageIndexView.setText(getString(R.string.page_index, pageIndex + 1));
        pageTotalView.setText(getString(R.string.total_page, pageCount));
    }
    
    
    /**
     * 上报PV
     */
    private void reportPageView() {
        PvReportModel pv = PvReportBuilder.getInstance().build(false, "6640006_9", null);
        ReportSender.getInstance().send(pv);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        reportPageView();
    }
}

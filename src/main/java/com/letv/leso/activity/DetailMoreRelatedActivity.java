/*
 * Shows the related-videos list as a paged grid. bindIntent reads a title and a serialized list of
 * Resource items from the launching intent. It then fills a fresh RelatedAdapter wired to the
 * activity's key and click listeners, and the grid receives that adapter starting at the first
 * item. The grid reports page changes back through onPageChanged, which updates the page counter
 * texts, and every onResume sends a page-view report.
 */
package com.letv.leso.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.letv.core.view.OnPageChangeListener;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;
import com.letv.leso.adapter.RelatedAdapter;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.RelationModel.Resource;

import java.util.List;

/**
 * 详情页-更多-相关视频
 * 
 */
public class DetailMoreRelatedActivity extends LesoBaseActivity implements OnPageChangeListener{

    private TextView titleView;
    private TextView pageIndexView;
    private TextView pageTotalView;
    PageGridView gridView;
    RelatedAdapter adapter;
    private String name;
    private List<Resource> series;
    
    /**
     * Created once per activity and attached to every new adapter, so adapters rebuilt by
     * onNewIntent keep the same key and click handling.
     */
    private final View.OnKeyListener keyListener = new RelatedKeyListener(this);
    private final View.OnClickListener clickListener = new RelatedClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_more_related);
        
        titleView = (TextView) findViewById(R.id.tv_name);
        gridView = (PageGridView) findViewById(R.id.pageGridView);
        pageIndexView = (TextView) findViewById(R.id.more_related_page_index);
        pageTotalView = (TextView) findViewById(R.id.more_related_page_total);
        
        bindIntent(getIntent());
        
        gridView.setListener(this);
        gridView.setAdapter(adapter);
        gridView.setSelection(0);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the adapter rather than updating the old one, so the grid must be
        // given the new adapter and moved back to the first item.
        bindIntent(intent);
        gridView.setAdapter(adapter);
        gridView.setSelection(0);
    }
    
    private void bindIntent(Intent intent){
        name = intent.getStringExtra("name");
        series = (List<Resource>) intent.getSerializableExtra("series");
        
        titleView.setText(name);
        
        adapter = new RelatedAdapter(this);
        adapter.setOnKeyListener(keyListener);
        adapter.setOnClickListener(clickListener);
        // When the "series" extra is missing the list is null and the adapter simply stays empty
        // instead of failing on addAll.
        if (series != null) {
            adapter.getData().addAll(series);
        }
    }

    @Override
    public void onPageChanged(int pageIndex, int pageCount) {
        // pageIndex arrives zero-based and is shown one-based: for pageIndex 0 and pageCount 4 the
        // two strings are formatted with 1 and 4.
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

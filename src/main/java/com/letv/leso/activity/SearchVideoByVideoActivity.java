/*
 * Shows videos related to one video in a paged grid. onCreate binds the views, reads the id and
 * title from the intent extras and, when an id is present, shows a loading dialog and starts a
 * related-video request with a callback holding this activity. setupAdapter wraps videoList in a
 * grid adapter, the grid reports page changes back through onPageChanged, and a page-view report
 * is sent on every resume.
 */
package com.letv.leso.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.leso.res.R;
import com.letv.core.utils.StringUtils;
import com.letv.core.view.OnPageChangeListener;
import com.letv.core.view.PageGridView;
import com.letv.leso.adapter.VideoGridAdapter;
import com.letv.leso.http.request.VideoRelatedRequest;
import com.letv.leso.http.task.VideoRelatedLoader;
import com.letv.leso.utils.LoadingDialogHelper;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.SearchVideoByVideoModel;

import java.util.ArrayList;

public class SearchVideoByVideoActivity extends LesoBaseActivity implements OnPageChangeListener {

    private TextView pageIndexView;
    private TextView pageTotalView;
    private PageGridView pageGrid;
    private TextView relatedTitleView;
    private VideoGridAdapter adapter;
    private String loadingText;
    private String relatedText;
    private String pageIndexFormat;
    private String totalPageFormat;
    /**
     * Passed as a string to VideoRelatedRequest as its page-size argument.
     */
    private final String pageSize = "50";
    /**
     * These defaults hold when the intent does not carry the matching extras.
     */
    private String detailTitle = "";
    private String detailId = "";

    /**
     * 查找视频结果列表
     */
    ArrayList<SearchVideoByVideoModel> videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_search_video);
        bindViews();
        loadRelatedVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPv();
    }

    private void bindViews() {
        pageIndexView = (TextView) findViewById(R.id.search_video_page_index);
        pageTotalView = (TextView) findViewById(R.id.search_video_page_total);
        pageGrid = (PageGridView) findViewById(R.id.pageGridView);
        relatedTitleView = (TextView) findViewById(R.id.related_title);
        pageGrid.setListener(this);
    }

    /**
     * 根据Id搜索相关视频
     */
    private void loadRelatedVideos() {
        // 读取参数
        readIntentExtras();

        loadingText = getResources().getString(R.string.loading);
        relatedText = getResources().getString(R.string.detail_related_video);
        pageIndexFormat = getResources().getString(R.string.page_index);
        totalPageFormat = getResources().getString(R.string.total_page);

        // With an empty title the text begins with a space.
        relatedTitleView.setText(detailTitle + " " + relatedText);

        // With an empty id no dialog is shown and no request is made, so the grid stays empty
        // while the title is still set.
        if (!StringUtils.isEmpty(detailId)) {
            LoadingDialogHelper.show(this, loadingText);
            VideoRelatedLoader loader = new VideoRelatedLoader(this, new RelatedVideoCallback(this));
            loader.execute(new VideoRelatedRequest(detailId, pageSize).buildParameter(), false);
        }
    }

    /**
     * 读取参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The default argument keeps the field's current value when the key is absent.
                detailId = bundle.getString("detail_id", detailId);
                detailTitle = bundle.getString("detail_title", detailTitle);
            }
        }
    }

    /**
     * 更新页号显示
     *
     * @param page 当前页, 从0开始
     * @param totalPage 总页数
     */
    @Override
    public void onPageChanged(int page, int totalPage) {
        // page is zero-based, so page 0 is displayed as 1; totalPage is shown unchanged.
        pageIndexView.setText(String.format(pageIndexFormat, page + 1));
        pageTotalView.setText(String.format(totalPageFormat, totalPage));
    }

    /**
     * 创建VideoGridAdapter
     */
    final void setupAdapter() {
        // Builds the adapter only once and selects the first item; later calls leave the existing
        // adapter and its list untouched.
        if (adapter == null) {
            adapter = new VideoGridAdapter(this, videoList);
            pageGrid.setAdapter(adapter);
            pageGrid.setSelection(0);
        }
    }

    // -------------------------------PV统计-------------------------------------------
    private void reportPv() {
        // Sent on every onResume, including the first one after onCreate.
        PvReportModel reportModel = PvReportBuilder.getInstance().build(false, "6640006_7", null);
        ReportSender.getInstance().send(reportModel);
    }
} // end of class

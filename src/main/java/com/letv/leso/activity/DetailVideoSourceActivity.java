/*
 * Lets the user pick a video source site for one title. onCreate reads the id, source, title and
 * currently selected site from the intent extras. When both id and source are present, it shows a
 * loading dialog and runs a VideoSourceRequest whose callback holds this activity. setupAdapter
 * builds the grid adapter from the sources list, preselecting the entry that matches the current
 * site. A click returns the chosen site, site name and aid to the caller and closes the screen,
 * and each resume sends a page-view report.
 */
package com.letv.leso.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.letv.core.utils.StringUtils;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;
import com.letv.leso.adapter.SourceAdapter;
import com.letv.leso.http.parameter.VideoSourceParameter;
import com.letv.leso.http.request.VideoSourceRequest;
import com.letv.leso.utils.LoadingDialogHelper;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.model.DetailWebSiteModel;
import com.letv.leso.model.PvReportModel;

import java.util.ArrayList;

/**
 * 视频源界面
 * 
 */
public class DetailVideoSourceActivity extends LesoBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private PageGridView gridView;
    private SourceAdapter adapter;
    /**
     * These empty-string defaults survive only when the intent or its extras are absent; otherwise
     * readIntentExtras overwrites them with whatever getString returns, including null.
     */
    private String selectedSite = "";
    ArrayList<DetailWebSiteModel> sources;
    private String title = "";
    private String detailId = "";
    private String detailSrc = "";
    private String loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_detail_video_source);
        bindViews();
        loadDetail();
    }

    private void bindViews() {
        gridView = (PageGridView) findViewById(R.id.pageGridView);
        titleView = (TextView) findViewById(R.id.video_name);
    }

    private void loadDetail() {
        readIntentExtras();
        titleView.setText(title);
        loadingText = getResources().getString(R.string.loading);
        // Without both an id and a source no request is made, so no adapter is ever set and the
        // grid stays empty.
        if (!StringUtils.isEmpty(detailId) && !StringUtils.isEmpty(detailSrc)) {
            LoadingDialogHelper.show(this, loadingText);
            VideoSourceRequest request = new VideoSourceRequest(this, new SourceLoadCallback(this));
            VideoSourceParameter params = new VideoSourceParameter(detailId, detailSrc);
            request.execute(params.buildParameter(), false);
        }
    }
   
    final void setupAdapter() {
        // Later calls do nothing, so the adapter and the initial selection are set only once even
        // if the sources list is replaced afterwards.
        if (adapter == null) {
            int selectedIndex = findSelectedIndex();
            adapter = new SourceAdapter(this, sources, this, selectedIndex);
            gridView.setAdapter(adapter);
            gridView.setSelection(selectedIndex);
        }

    }
    
    
    /**
     * 寻找选择源的index
     */
    private int findSelectedIndex() {
        // Returns the position of the first source whose site equals selectedSite, and 0 when
        // there is no selected site, no list or no match; e.g. sites a, b, c with selectedSite b
        // gives 1, and with d gives 0.
        if (!StringUtils.isEmpty(selectedSite) && sources != null) {
            for (int i=0; i < sources.size(); i++) {
                DetailWebSiteModel site = sources.get(i);
                if (selectedSite.equals(site.getSite())) {
                    return i;
                }
            }
        }
        return 0;
    }
  
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        detailId = extras.getString("detail_id");
        detailSrc = extras.getString("detail_src");
        title = extras.getString("detail_title");
        selectedSite = extras.getString("selected_site");
    }
    
    /**
     * 上报PV
     */
    private void reportPageView() {
        PvReportModel pv = PvReportBuilder.getInstance().build(false, "6640006_6", null);
        ReportSender.getInstance().send(pv);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        reportPageView();
    }
    

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.video_source_select);
        if (tag instanceof DetailWebSiteModel) {
            DetailWebSiteModel item = (DetailWebSiteModel) tag;
            Intent data = new Intent();
            data.putExtra("selected_site", item.getSite());
            data.putExtra("selected_sitename", item.getSiteName());
            // The aid is sent as a String built with String.valueOf, not as its original type.
            data.putExtra("selected_aid", String.valueOf(item.getAid()));
            setResult(RESULT_OK, data);
        }
        // finish runs even when the tag is not a DetailWebSiteModel; in that case no result is
        // set, so the caller receives Android's default RESULT_CANCELED.
        finish();
    }
}

/*
 * Shows resources related to the current album in a paged grid on the detail page. onCreateView
 * inflates the layout and attaches a RelatedAdapter wired to this fragment's key and click
 * listeners. It then sends a related-content request built from the album id, category id and
 * platform. showRelation stores a returned model and copies its resources into the adapter. The
 * grid, adapter and relationModel fields are package-visible, and the listeners and request
 * callback are each built with this fragment.
 */
package com.letv.leso.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleManager;
import com.letv.core.utils.IdentityUtils;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;
import com.letv.leso.adapter.RelatedAdapter;
import com.letv.leso.http.request.RelatedRequestBuilder;
import com.letv.leso.http.task.RelatedRequestTask;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.RelationModel;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DetailRelatedFragment extends DetailBaseFragment {

    private View contentView;
    private TextView titleView;
    PageGridView gridView;
    RelatedAdapter adapter;

    private final View.OnKeyListener keyListener = new RelatedKeyListener(this);
    private final View.OnClickListener clickListener = new RelatedClickListener(this);

    RelationModel relationModel;

    /**
     * A null model replaces the stored one with null but leaves the title and grid as they were. A
     * model whose resource list is null empties the grid.
     */
    void showRelation(RelationModel model) {
        this.relationModel = model;
        if (this.relationModel != null) {
            titleView.setText(relationModel.getCName());
            List<RelationModel.Resource> list = adapter.getData();
            list.clear();
            if (model != null) {
                if (model.getResources() != null) {
                    list.addAll(model.getResources());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取该专辑的相关内容
     */
    private void loadRelatedResources() {
        // An underscore is appended to the platform string before it is sent, so a platform P
        // becomes P_.
        String platform = IdentityUtils.getPlatform() + "_";
        RelatedRequestBuilder builder = new RelatedRequestBuilder();
        builder.setAlbumId(album.getAid());
        builder.setVideoId(null);
        builder.setPlatform(platform);
        builder.setExtra("");
        builder.setCategoryId(album.getCategoryId());
        RelatedRequestTask task = new RelatedRequestTask(getActivity(), new RelatedRequestCallback(this));
        // The request runs asynchronously, and the grid stays empty until showRelation is given a
        // model with resources.
        task.execute(builder.build());
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.detail_related);
    }

    @Override
    public boolean handleFocus(FocusDirection direction) {
        // Returns false when there are no related items; otherwise it selects the position
        // computed for the direction and returns true.
        if (adapter.getCount() == 0) {
            return false;
        }
        int position = computeFocusPosition(direction, gridView);
        gridView.setSelection(position);
        return true;
    }

    @Override
    public int getGridWidth(Context context) {
        return ScaleManager.getInstance().scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.dimen_1125dp));
    }

    @Override
    public void reportPageView() {
        PvReportBuilder builder = PvReportBuilder.getInstance();
        PvReportModel model = builder.build(false, "6640006_2", null);
        ReportSender.getInstance().send(model);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no root view, the fragment returns no view and skips the request.
        if (!hasRootView()) {
            return null;
        }
        contentView = inflater.inflate(R.layout.fragment_detail_related, container, false);
        ScaleManager.getInstance().scaleView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.tv_name);
        gridView = (PageGridView) contentView.findViewById(R.id.pageGridView);
        adapter = new RelatedAdapter(getActivity());
        adapter.setOnKeyListener(keyListener);
        adapter.setOnClickListener(clickListener);
        gridView.setAdapter(adapter);
        // The request is sent last, once the title view and adapter that showRelation writes to
        // exist.
        loadRelatedResources();
        return contentView;
    }
}

/*
 * Shows the album's name and its video list in a paged grid as a detail-page section. onCreateView
 * builds the grid and adapter, then bindHeader sets the title and fills the list. refreshData,
 * called by setUseAnotherSource, refills the list from the main or alternate source. Focus entry
 * uses the shared computeFocusPosition, and the section title depends on the album's vType.
 */
package com.letv.leso.fragment;

import com.app.res.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleManager;
import com.letv.core.utils.StringUtils;
import com.letv.core.view.PageGridView;
import com.letv.leso.adapter.ForeshowAdapter;
import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;

public class DetailForeshowFragment extends DetailBaseFragment {
    PageGridView gridView;
    protected ForeshowAdapter foreshowAdapter;
    private TextView titleView;
    private View contentView;
    private final View.OnKeyListener keyListener = new ForeshowKeyListener(this);
    private final View.OnClickListener clickListener = new ForeshowClickListener(this);

    private void bindHeader() {
        if (album == null || contentView == null) {
            return;
        }
        titleView.setText(album.getName());
        bindVideoList();
    }

    @Override
    public String getTitle(Context context) {
        return (StringUtils.isEmpty(album.vType) || "180001".equals(album.vType)) ? context.getString(R.string.detail_select_set)
                : context.getString(R.string.detail_related_foreshow);
    }

    @Override
    public boolean handleFocus(FocusDirection direction) {
        // With no items nothing can take focus, so false is returned and no selection is made.
        if (foreshowAdapter.getCount() == 0) {
            return false;
        }
        int position = computeFocusPosition(direction, gridView);
        gridView.setSelection(position);
        return true;
    }

    @Override
    public int getGridWidth(Context context) {
        return ScaleManager.getInstance().scaleSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_1125dp));
    }

    @Override
    public void reportPageView() {
        PvReportModel reportModel = PvReportBuilder.getInstance().build(false, "6640006_3", null);
        ReportSender.getInstance().send(reportModel);
    }

    @Override
    protected void refreshData() {
        bindVideoList();
    }

    /**
     * Clears the adapter's list first so repeated calls, such as switching source, never duplicate
     * entries. A null video list leaves the adapter empty.
     */
    protected void bindVideoList() {
        foreshowAdapter.getData().clear();
        if (!useAnotherSource) {
            if (album.getVideoList() != null) {
                // Move the first video of type "1" to the front of the list.
                for (DetailVideoInfo video : album.getVideoList()) {
                    if ("1".equals(video.getVideoType())) {
                        // This reorders the album's own list, not a copy; the break right after
                        // the move ends the loop before the iterator advances over the changed
                        // list.
                        album.getVideoList().remove(video);
                        album.getVideoList().add(0, video);
                        break;
                    }
                }
                foreshowAdapter.getData().addAll(album.getVideoList());
            }
        } else if (album.getAnotherSouce().getVideoList() != null) {
            foreshowAdapter.getData().addAll(album.getAnotherSouce().getVideoList());
        }
        foreshowAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!hasRootView()) {
            return null;
        }
        contentView = inflater.inflate(R.layout.fragment_detail_foreshow, container, false);
        ScaleManager.getInstance().scaleView(contentView);
        gridView = (PageGridView)contentView.findViewById(R.id.pageGridView);
        foreshowAdapter = new ForeshowAdapter(getActivity());
        foreshowAdapter.setOnKeyListener(keyListener);
        foreshowAdapter.setOnClickListener(clickListener);
        gridView.setAdapter(foreshowAdapter);
        // titleView is found before bindHeader runs, because bindHeader writes the album name into
        // it.
        titleView = (TextView)contentView.findViewById(R.id.tv_name);
        bindHeader();
        return contentView;
    }
}

/*
 * Shows an album's name and up to twelve actors in a paged grid as one section of the detail page.
 * onCreateView inflates and scales the layout only when the base class has a root view. It then
 * wires the key and click listeners into the adapter and binds the album's actors. Focus entering
 * from the top-left selects the first actor, and page views are reported with a fixed page code.
 */
package com.letv.leso.fragment;

import com.app.res.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleManager;
import com.letv.core.view.PageGridView;
import com.letv.leso.adapter.ActorAdapter;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;

@TargetApi(11)
public class DetailActorsFragment extends DetailBaseFragment {
    PageGridView gridView;
    ActorAdapter actorAdapter;
    private TextView nameView;
    private View contentView;
    private final View.OnKeyListener keyListener = new ActorKeyListener(this);
    private final View.OnClickListener clickListener = new ActorClickListener(this);

    /**
     * Returns early while the album or the view is missing, because onCreateView calls this
     * whether or not setAlbum has run yet.
     */
    private void bindActors() {
        if (album == null || contentView == null) {
            return;
        }

        nameView.setText(album.getName());

        // Show at most 12 actors.
        if (album.getActorInfo().size() < 12) {
            actorAdapter.setActors(album.getActorInfo());
        } else {
            actorAdapter.setActors(album.getActorInfo().subList(0, 12));
        }
        actorAdapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.detail_actors);
    }

    @Override
    public boolean handleFocus(FocusDirection direction) {
        if (direction == FocusDirection.FOCUS_FROM_LEFT_TOP) {
            if (gridView.getChildCount() > 0) {
                gridView.setSelection(0);
            }
            return true;
        }
        return false;
    }

    @Override
    public int getGridWidth(Context context) {
        return ScaleManager.getInstance().scaleSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_1170dp));
    }

    @Override
    public void reportPageView() {
        PvReportModel reportModel = PvReportBuilder.getInstance().build(false, "6640006_1", null);
        ReportSender.getInstance().send(reportModel);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a root view no layout is made; DetailBaseFragment.onCreate removes the fragment
        // in that case.
        if (!hasRootView()) {
            return null;
        }
        contentView = inflater.inflate(R.layout.fragment_detail_actors, container, false);
        ScaleManager.getInstance().scaleView(contentView);
        nameView = (TextView)contentView.findViewById(R.id.tv_name);
        gridView = (PageGridView)contentView.findViewById(R.id.pageGridView);
        actorAdapter = new ActorAdapter(getActivity());
        actorAdapter.setOnKeyListener(keyListener);
        actorAdapter.setOnClickListener(clickListener);
        gridView.setAdapter(actorAdapter);
        bindActors();
        return contentView;
    }
}

/*
 * Shows an entertainment album's videos in one of two grids. A grid with EntertainmentAdapter is
 * used for albums whose src is "1", and an extranet grid is used for other sources or when
 * useAnotherSource is set. refreshList fills the matching adapter, hides the other grid, and
 * records the choice in currentGridView and currentAdapter, which handleFocus and the
 * package-visible listeners use. onCreateView wires both adapters to the same key and click
 * listeners before the first refresh.
 */
package com.letv.leso.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleManager;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;
import com.letv.leso.adapter.EntertainmentAdapter;
import com.letv.leso.adapter.EntertainmentExtranetAdapter;
import com.letv.leso.adapter.SetBaseAdapter;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;

public class DetailSelectSetEntertainmentFragment extends DetailSelectSetBaseFragment {

	private View contentView;
	private TextView titleView;
	private PageGridView gridView;
	private PageGridView extranetGridView;
	PageGridView currentGridView;
	private EntertainmentAdapter adapter;
	private EntertainmentExtranetAdapter extranetAdapter;
	SetBaseAdapter currentAdapter;

	private final View.OnKeyListener keyListener = new EntertainmentKeyListener(this);
	private final View.OnClickListener clickListener = new EntertainmentClickListener(this);

	/**
	 * Called only from onCreateView; refreshData reloads the list without touching the title.
	 */
	private void refreshTitle() {
		titleView.setText(album.getName());
		refreshList();
	}

	@Override
	protected void refreshData() {
		refreshList();
	}

	@Override
	public boolean handleFocus(FocusDirection direction) {
		// Checks only the adapter currently shown, not both.
		if (currentAdapter.getCount() == 0) {
			return false;
		}
		int position = computeFocusPosition(direction, currentGridView);
		currentGridView.setSelection(position);
		return true;
	}

	@Override
	public void reportPageView() {
		PvReportBuilder builder = PvReportBuilder.getInstance();
		PvReportModel model = builder.build(false, "6640006_3", null);
		ReportSender.getInstance().send(model);
	}

	/**
	 * Both adapters are cleared first. If neither branch applies, for example when
	 * useAnotherSource is false and the video list is null, both grids keep their visibility and
	 * currentAdapter stays as before, so it is notified while empty. With useAnotherSource set,
	 * album.getAnotherSouce() must be non-null.
	 */
	protected void refreshList() {
		adapter.getData().clear();
		extranetAdapter.getData().clear();
		if (!useAnotherSource && album.getVideoList() != null) {
			if ("1".equals(album.getSrc())) {
				adapter.getData().addAll(album.getVideoList());
				gridView.setVisibility(View.VISIBLE);
				extranetGridView.setVisibility(View.GONE);
				currentGridView = gridView;
				currentAdapter = adapter;
			} else {
				extranetAdapter.getData().addAll(album.getVideoList());
				currentAdapter = extranetAdapter;
				gridView.setVisibility(View.GONE);
				extranetGridView.setVisibility(View.VISIBLE);
				currentGridView = extranetGridView;
			}
		} else if (useAnotherSource && album.getAnotherSouce().getVideoList() != null) {
			extranetAdapter.getData().addAll(album.getAnotherSouce().getVideoList());
			gridView.setVisibility(View.GONE);
			extranetGridView.setVisibility(View.VISIBLE);
			currentGridView = extranetGridView;
			currentAdapter = extranetAdapter;
		}
		currentAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!hasRootView()) {
			return null;
		}
		contentView = inflater.inflate(R.layout.fragment_detail_select_set_entertainment, container, false);
		ScaleManager.getInstance().scaleView(contentView);

		titleView = (TextView) contentView.findViewById(R.id.tv_name);
		gridView = (PageGridView) contentView.findViewById(R.id.pageGridView);
		extranetGridView = (PageGridView) contentView.findViewById(R.id.pageGridView_extranet);

		// The category id must parse as an integer, or parseInt throws.
		adapter = new EntertainmentAdapter(getActivity(), Integer.parseInt(album.getCategoryId()));
		extranetAdapter = new EntertainmentExtranetAdapter(getActivity());
		extranetAdapter.setAlbumName(album.getName());
		adapter.setOnKeyListener(keyListener);
		adapter.setOnClickListener(clickListener);

		extranetAdapter.setOnKeyListener(keyListener);
		extranetAdapter.setOnClickListener(clickListener);
		gridView.setAdapter(adapter);
		extranetGridView.setAdapter(extranetAdapter);
		// These defaults are set before refreshTitle so that refreshList has an adapter to notify
		// even when no branch picks one.
		currentGridView = gridView;
		currentAdapter = adapter;

		refreshTitle();
		return contentView;
	}
}

/*
 * Shows the videos of the album named by the current album's relation id as a grid on the detail
 * page. onCreateView inflates the layout and attaches a PartVideoAdapter wired to this fragment's
 * key and click listeners. It then starts an asynchronous detail request, and refreshTitleAndList
 * copies albumBean's video list into the adapter. The grid, adapter and albumBean fields are
 * package-visible, and each listener and the request callback is built with this fragment.
 */
package com.letv.leso.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleManager;
import com.letv.core.utils.CoreInitializer;
import com.letv.core.utils.StringUtils;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;
import com.letv.leso.adapter.PartVideoAdapter;
import com.letv.leso.http.request.DetailRequest;
import com.letv.leso.http.task.DetailRequestTask;
import com.letv.leso.model.AlbumNewDataBean;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;

public class DetailPartFragment extends DetailBaseFragment {

	private View contentView;
	private TextView titleView;
	PageGridView gridView;
	PartVideoAdapter adapter;

	private final View.OnKeyListener keyListener = new PartKeyListener(this);
	private final View.OnClickListener clickListener = new PartClickListener(this);

	AlbumNewDataBean albumBean;

	/**
	 * Does nothing when the relation id is empty, and a non-numeric id makes Integer.parseInt
	 * throw. The second request argument parses to 1, and the callback receives this fragment.
	 */
	private void loadVideoList() {
		String albumId = album.getRelationid();
		if (!StringUtils.isEmpty(albumId)) {
		    DetailRequest task = new DetailRequest(Integer.parseInt(albumId), Integer.parseInt("1"));
		    new DetailRequestTask(CoreInitializer.getContext(), new PartRequestCallback(this)).execute(task.build());
		}
	}

	/**
	 * The adapter is cleared before copying, so a null albumBean or a null video list leaves an
	 * empty grid, which is still notified.
	 */
	final void refreshTitleAndList() {
		titleView.setText(album.getName());
		adapter.getData().clear();
		if (albumBean != null && albumBean.getVideoList() != null) {
			adapter.getData().addAll(albumBean.getVideoList());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void refreshData() {

	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.detail_part);
	}

	@Override
	public boolean handleFocus(FocusDirection direction) {
		// An empty adapter reports false because there is no grid item to move focus to.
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
		PvReportModel model = builder.build(false, "6640006_12", null);
		ReportSender.getInstance().send(model);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a root view, no layout is built and no request is sent.
		if (!hasRootView()) {
			return null;
		}
		contentView = inflater.inflate(R.layout.fragment_detail_part, container, false);
		ScaleManager.getInstance().scaleView(contentView);

		titleView = (TextView) contentView.findViewById(R.id.tv_name);
		gridView = (PageGridView) contentView.findViewById(R.id.pageGridView);
		adapter = new PartVideoAdapter(getActivity());
		adapter.setOnKeyListener(keyListener);
		adapter.setOnClickListener(clickListener);

		gridView.setAdapter(adapter);

		// The request starts only after the adapter is attached to the grid.
		loadVideoList();
		return contentView;
	}
}

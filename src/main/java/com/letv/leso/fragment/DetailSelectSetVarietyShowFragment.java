/*
 * Shows a variety show's episodes in one of two grids: the VarietyAdapter grid for albums whose
 * src is "1", and an extranet grid otherwise. Tabs above the grids group episodes by the first six
 * digits of their aorder. loadVideos fills allVideos and the chosen adapter and sets
 * currentAdapter and currentGridView. buildTabs reads that adapter's data to make the tab names,
 * and filterByTab narrows the current adapter back out of allVideos. onCreateView runs initViews
 * and then refreshView, and the package-visible tab lists and current grid are shared with the
 * listeners, each of which is built with this fragment.
 */
package com.letv.leso.fragment;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleManager;
import com.letv.core.utils.StringUtils;
import com.letv.core.view.AbsFocusView;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;
import com.letv.leso.adapter.VarietyAdapter;
import com.letv.leso.adapter.VarietyBaseAdapter;
import com.letv.leso.adapter.VarietyExtranetAdapter;
import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.view.TabView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DetailSelectSetVarietyShowFragment extends DetailSelectSetBaseFragment {

	private View contentView;
	private TextView titleView;
	private PageGridView gridView;
	private PageGridView extranetGridView;
	PageGridView currentGridView;
	private VarietyAdapter adapter;
	private VarietyExtranetAdapter extranetAdapter;
	VarietyBaseAdapter currentAdapter;
	private LinearLayout tabLayout;

	private final List<DetailVideoInfo> allVideos = new ArrayList<DetailVideoInfo>();
	final List<TabView> tabViews = new ArrayList<TabView>();
	final List<String> tabNames = new ArrayList<String>();

	private final View.OnKeyListener keyListener = new VarietyKeyListener(this);
	private final View.OnClickListener clickListener = new VarietyClickListener(this);
	private final View.OnFocusChangeListener focusChangeListener = new VarietyFocusChangeListener(this);

	/**
	 * Rebuilds the shown list from allVideos by prefix: "201503" keeps "20150312" and drops
	 * "20150401", and null restores everything. Focus is cleared and the grid returns to page 0 so
	 * that no stale position points past a shorter list.
	 */
	void filterByTab(String aorder) {

		List<DetailVideoInfo> videos = currentAdapter.getData();
		videos.clear();

		if (aorder != null) {
			for (DetailVideoInfo video : allVideos) {
				if (video.getAorder() != null && video.getAorder().startsWith(aorder)) {
					videos.add(video);
				}
			}
		} else {
			videos.addAll(allVideos);
		}
		currentGridView.clearFocusPosition();
		currentAdapter.notifyDataSetChanged();
		currentGridView.goToPage(0, false);
	}

	/**
	 * Only looks up views and wires the adapters; the root key listener set here is replaced when
	 * refreshView runs.
	 */
	private void initViews() {
		titleView = (TextView) contentView.findViewById(R.id.tv_name);
		gridView = (PageGridView) contentView.findViewById(R.id.pageGridView);
		extranetGridView = (PageGridView) contentView.findViewById(R.id.pageGridView_extranet);
		adapter = new VarietyAdapter(getActivity());
		extranetAdapter = new VarietyExtranetAdapter(getActivity());
		adapter.setOnKeyListener(keyListener);
		adapter.setOnClickListener(clickListener);
		extranetAdapter.setOnKeyListener(keyListener);
		extranetAdapter.setOnClickListener(clickListener);
		gridView.setAdapter(adapter);
		extranetGridView.setAdapter(extranetAdapter);
		tabLayout = (LinearLayout) contentView.findViewById(R.id.layout_tabs);

		rootView.setOnKeyListener(new VarietyInitKeyListener(this));
	}

	private void refreshView() {
		titleView.setText(album.getName());
		loadVideos();
		buildTabs();
		// Notifies again after buildTabs, although the data itself was already set by loadVideos.
		currentAdapter.notifyDataSetChanged();
		rootView.setOnKeyListener(new VarietyRefreshKeyListener(this));
	}

	private void buildTabs() {
		tabLayout.removeAllViews();
		tabViews.clear();
		tabNames.clear();

		// Returning here leaves no tabs at all, not even the all tab.
		if (currentAdapter.getData() == null) {
			return;
		}

		boolean hasOthers = false;
		// Names are collected in order of first appearance, not sorted. Example: 20150312,
		// 20150320 and 20150401 give 201503 and 201504.
		for (DetailVideoInfo video : currentAdapter.getData()) {
			String aorder = video.getAorder();
			// A single empty or non-eight-digit aorder stops the scan and drops all names, so only
			// the all tab remains.
			if (StringUtils.isEmpty(aorder)) {
				hasOthers = true;
				break;
			}
			Pattern pattern = Pattern.compile("[0-9]{4}[0-9]{2}[0-9]{2}", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(aorder);
			if (!matcher.matches()) {
				hasOthers = true;
				break;
			}

			String tab = aorder.substring(0, 6);
			if (!tabNames.contains(tab)) {
				tabNames.add(tab);
			}
		}
		if (hasOthers) {
			tabNames.clear();
		}
		// Index 0 is always the all label, so the real prefixes start at index 1, and
		// tabNames.get(i) for i > 0 is a prefix.
		tabNames.add(0, getActivity().getString(R.string.all));

		int tabCount = tabNames.size();

		Resources resources = getActivity().getResources();
		int paddingH = resources.getDimensionPixelSize(R.dimen.dimen_9dp);
		int paddingV = resources.getDimensionPixelSize(R.dimen.dimen_5dp);
		int margin = resources.getDimensionPixelSize(R.dimen.dimen_42dp);

		int topMargin = resources.getDimensionPixelSize(R.dimen.dimen_0dp);

		for (int i = 0; i < tabCount; i++) {
			String aorder = tabNames.get(i);
			TabView tab = new TabView(getActivity());
			tab.setFocusable(true);
			tab.setFocusableInTouchMode(true);
			tab.setTag(AbsFocusView.TYPE_NORMAL);
			tab.setOnFocusChangeListener(focusChangeListener);
			tab.setNextFocusUpId(getRootView().getId());
			// Only the last tab gets its own key listener.
			if (i == tabCount - 1) {
				tab.setOnKeyListener(new VarietyTabKeyListener(this));
			}
			tab.setLineMarginTop(topMargin);
			tab.setPadding(paddingH, paddingV, paddingH, paddingV);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				params.leftMargin = margin;
			}

			if (i > 0) {
				// Example: 201503 is shown as 2015-03, while the stored name in tabNames keeps the
				// six digits.
				aorder = aorder.substring(0, 4) + "-" + aorder.substring(4);
				tab.setText(aorder);
			} else {
				tab.setText(aorder);
			}

			tabViews.add(tab);
			tabLayout.addView(tab, params);
		}

		// The all tab starts selected, matching the unfiltered list that loadVideos just set.
		if (tabViews.size() > 0) {
			tabViews.get(0).setSelected(true);
		}
	}

	@Override
	protected void refreshData() {
		loadVideos();
		buildTabs();
	}

	@Override
	public boolean handleFocus(FocusDirection direction) {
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
	 * allVideos always mirrors the list put in the adapter, so filterByTab can restore it.
	 */
	protected void loadVideos() {
		adapter.getData().clear();
		extranetAdapter.getData().clear();
		allVideos.clear();
		if (!useAnotherSource && album.getVideoList() != null) {
			if ("1".equals(album.getSrc())) {
				allVideos.addAll(album.getVideoList());
				adapter.getData().addAll(album.getVideoList());
				currentAdapter = adapter;
				gridView.setVisibility(View.VISIBLE);
				extranetGridView.setVisibility(View.GONE);
				currentGridView = gridView;
			} else {
				allVideos.addAll(album.getVideoList());
				extranetAdapter.getData().addAll(album.getVideoList());
				currentAdapter = extranetAdapter;
				gridView.setVisibility(View.GONE);
				extranetGridView.setVisibility(View.VISIBLE);
				currentGridView = extranetGridView;
			}
		} else if (album.getAnotherSouce().getVideoList() != null) {
			allVideos.addAll(album.getAnotherSouce().getVideoList());
			extranetAdapter.getData().addAll(album.getAnotherSouce().getVideoList());
			currentAdapter = extranetAdapter;
			gridView.setVisibility(View.GONE);
			extranetGridView.setVisibility(View.VISIBLE);
			currentGridView = extranetGridView;
		} else if (currentAdapter == null) {
			currentAdapter = extranetAdapter;
			currentGridView = extranetGridView;
		}
		currentAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when no tab is selected.
	 */
	public void focusSelectedTab() {
		for (TabView tabView : tabViews) {
			if (tabView.isSelected()) {
				tabView.requestFocus();
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!hasRootView()) {
			return null;
		}
		contentView = inflater.inflate(R.layout.fragment_detail_select_set_variety_show, container, false);
		ScaleManager.getInstance().scaleView(contentView);
		// initViews must run first, because refreshView writes to the views and adapters it
		// creates.
		initViews();
		refreshView();
		return contentView;
	}
}

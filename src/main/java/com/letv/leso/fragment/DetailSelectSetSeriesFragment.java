/*
 * Shows a series album's episodes in a paged grid with a row of tabs above it, one tab per 50
 * episodes, each labelled by its range. refreshAdapter picks which videos to show, and buildTabs
 * derives the tabs from the adapter count. The grid reports page changes through onPageChanged, so
 * selectTab keeps the selected tab in step with the page and scrolls it into view. onAlbumLoaded
 * sets isSpecialType and may prefilter allVideos, and getGridWidth uses allVideos to choose
 * between a fixed width and a full-screen width. createAdapter, refreshAdapter and the view fields
 * are protected for subclasses.
 */
package com.letv.leso.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.core.log.Logger;
import com.letv.core.scaleview.ScaleManager;
import com.letv.core.view.AbsFocusView;
import com.letv.core.view.OnPageChangeListener;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;
import com.letv.leso.adapter.SeriesAdapter;
import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.view.TabView;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DetailSelectSetSeriesFragment extends DetailSelectSetBaseFragment implements OnPageChangeListener {

	protected View contentView;
	protected TextView titleView;
	protected LinearLayout tabLayout;
	protected PageGridView gridView;
	protected HorizontalScrollView tabScrollView;
	protected SeriesAdapter adapter;
	protected List<DetailVideoInfo> allVideos; // 只含正片(videoType 为 1)的剧集

	/**
	 * Holds the tabs in page order, so tab index i stands for grid page i.
	 */
	protected final List<TabView> tabViews = new ArrayList<TabView>();

	// 分类为 5 且 vType 为 180001 时为 true
	protected boolean isSpecialType = false;

	private final Logger logger = new Logger("DetailSelectSetSeriesFragment");

	private final View.OnKeyListener keyListener = new SeriesKeyListener(this);
	private final View.OnClickListener clickListener = new SeriesClickListener(this);
	private final View.OnFocusChangeListener focusChangeListener = new SeriesFocusChangeListener(this);

	/**
	 * 选中指定位置的tab并把它滚动到可见位置
	 *
	 * @param index
	 */
	private void selectTab(int index) {
		// Walks every tab and selects only the one at index. An index at or past the tab count
		// changes nothing and scrolls nowhere, while a negative index deselects every tab.
		View focusedTab = null;
		if (tabViews != null && index < tabViews.size()) {
			for (int i = tabViews.size() - 1; i >= 0; i--) {
				boolean selected = i == index;
				tabViews.get(i).setSelected(selected);
				if (selected) {
					focusedTab = tabViews.get(i);
				}
			}
		}

		scrollToTab(focusedTab);
	}

	/**
	 * 当tab不可见时,滚动scrollView直到该tab可见
	 *
	 * @param tab
	 */
	private void scrollToTab(View tab) {
		if (tab != null) {
			int widthSum = tabScrollView.getWidth();
			// A width of 0, as before layout, skips scrolling.
			if (widthSum == 0) {
				return;
			}
			int scrollX = tabScrollView.getScrollX();
			// Example: scrollX 100 and width 500 show the range 100 to 600. A tab ending at 700
			// scrolls the view to 200, and a tab starting at 50 scrolls it to 50.
			if (tab.getRight() > scrollX + widthSum) {
				tabScrollView.smoothScrollTo(tab.getRight() - widthSum, tabScrollView.getScrollY());
			} else if (tab.getLeft() < scrollX) {
				tabScrollView.smoothScrollTo(tab.getLeft(), tabScrollView.getScrollY());
			}
		}
	}

	private void initView() {
		titleView.setText(album.getName());
		// The adapter is filled before buildTabs, which sizes the tabs from the adapter count.
		refreshAdapter();
		buildTabs();
		rootView.setOnKeyListener(new SeriesRootKeyListener(this));
	}

	private void buildTabs() {
		tabLayout.removeAllViews();
		tabViews.clear();

		// Example: 120 items give ceil(2.4) = 3 tabs, and an empty adapter gives none.
		int tabCount = (int) Math.ceil(adapter.getCount() * 1.0f / 50);

		Resources resources = getActivity().getResources();
		int paddingH = resources.getDimensionPixelSize(R.dimen.dimen_10dp);
		int paddingV = resources.getDimensionPixelSize(R.dimen.dimen_5dp);
		int margin = resources.getDimensionPixelSize(R.dimen.dimen_42dp);

		int topMargin = resources.getDimensionPixelSize(R.dimen.dimen_0dp);

		ScaleManager scaleManager = ScaleManager.getInstance();
		paddingH = scaleManager.scaleWidth(paddingH);
		paddingV = scaleManager.scaleHeight(paddingV);
		margin = scaleManager.scaleWidth(margin);
		topMargin = scaleManager.scaleHeight(topMargin);

		for (int i = 0; i < tabCount; i++) {
			TabView tab = new TabView(getActivity());
			tab.setFocusable(true);
			tab.setFocusableInTouchMode(true);
			tab.setTag(AbsFocusView.TYPE_NORMAL);
			tab.setOnFocusChangeListener(focusChangeListener);
			tab.setNextFocusUpId(getRootView().getId());
			// Only the last tab gets its own key listener.
			if (i == tabCount - 1) {
				tab.setOnKeyListener(new SeriesTabKeyListener(this));
			}
			tab.setLineMarginTop(topMargin);

			tab.setPadding(paddingH, paddingV, paddingH, paddingV);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				params.leftMargin = margin;
			}
			// Labels are 1-based, and the last label is clipped to the count, so tab 2 of 120
			// items reads 101-120.
			int begin = i * 50 + 1;
			int end = (i + 1) * 50;
			if (end > adapter.getCount()) {
				end = adapter.getCount();
			}
			tab.setText(begin + "-" + end);

			tabViews.add(tab);
			tabLayout.addView(tab, params);
		}
		// After a rebuild, the selection follows the grid's current page.
		selectTab(gridView.getCurrentPageIndex());
	}

	public View getTabView(int index) {
		return index < tabViews.size() ? tabViews.get(index) : null;
	}

	@Override
	protected void refreshData() {
		refreshAdapter();
		buildTabs();
	}

	@Override
	public void onPageChanged(int pageIndex, int pageCount) {
		selectTab(pageIndex);
	}

	@Override
	public boolean handleFocus(FocusDirection direction) {
		if (adapter.getCount() == 0) {
			return false;
		}
		int position = computeFocusPosition(direction, gridView);
		gridView.setSelection(position);
		return true;
	}

	@Override
	public int getGridWidth(Context context) {
		// The width depends on the count in allVideos, not on the adapter, and allVideos holds
		// only episodes with video type "1". Example: 30 such episodes make one page and get the
		// scaled 1180dp width. 51 episodes make two pages and get the full screen width, and so do
		// 0.
		if (allVideos == null) {
			filterVideos();
		}
		int pageCount = (int) Math.ceil(allVideos.size() * 1.0f / 50);
		return pageCount == 1 ? ScaleManager.getInstance().scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.dimen_1180dp)) : context.getResources()
				.getDisplayMetrics().widthPixels;
	}

	@Override
	public void reportPageView() {
		PvReportBuilder builder = PvReportBuilder.getInstance();
		PvReportModel model = builder.build(false, "6640006_3", null);
		ReportSender.getInstance().send(model);
	}

	@Override
	protected void onAlbumLoaded() {
		// Only the special category and vType combination builds allVideos here; otherwise it may
		// be built later by refreshAdapter or getGridWidth.
		updateSpecialFlag();
		if (isSpecialType) {
			filterVideos();
		}
	}

	protected void createAdapter() {
		adapter = new SeriesAdapter(getActivity());
	}

	protected void updateSpecialFlag() {
		// The category id must parse as an integer, or parseInt throws.
		if (Integer.parseInt(album.getCategoryId()) == 5 && "180001".equals(album.vType)) {
			isSpecialType = true;
		} else {
			isSpecialType = false;
		}
	}

	protected void filterVideos() {
		// The list object is created once and then reused, being cleared on each call before it is
		// refilled.
		if (allVideos == null) {
			allVideos = new ArrayList<DetailVideoInfo>();
		} else {
			allVideos.clear();
		}
		for (DetailVideoInfo video : album.getVideoList()) {
			if ("1".equals(video.getVideoType())) {
				allVideos.add(video);
			}
		}
	}

	/**
	 * Category 5 shows allVideos unless vType is "180002", which leaves the list empty. vType
	 * "180001" in another category also shows allVideos. All other cases show the full list. In
	 * both allVideos branches, allVideos is rebuilt by filterVideos first.
	 */
	protected void refreshAdapter() {
		adapter.getData().clear();
		if (!useAnotherSource) {
			if (Integer.parseInt(album.getCategoryId()) == 5) {
				if (!"180002".equals(album.vType) && album.getVideoList() != null) {
					filterVideos();
					adapter.getData().addAll(allVideos);
				}
			} else if ("180001".equals(album.vType) && album.getVideoList() != null) {
				filterVideos();
				adapter.getData().addAll(allVideos);
			} else {
				if (album.getVideoList() != null) {
					adapter.getData().addAll(album.getVideoList());
				}
			}

		} else {
			if (album.getAnotherSouce().getVideoList() != null) {
				adapter.getData().addAll(album.getAnotherSouce().getVideoList());
			}
		}
		// Source "1" is sent only for the album's own src "1"; another source, or any other src,
		// sends "2".
		adapter.setSource(!useAnotherSource && "1".equals(album.getSrc()) ? "1" : "2");
		adapter.notifyDataSetChanged();
	}

	public boolean requestTabFocus() {
		// Returns false when there are no tabs or none is selected. This happens, for example,
		// after buildTabs is run with a page index past the new tab count.
		if (tabViews.size() != 0) {
			for (TabView tabView : tabViews) {
				if (tabView.isSelected()) {
					tabView.requestFocus();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!hasRootView()) {
			return null;
		}
		contentView = inflater.inflate(R.layout.fragment_detail_select_set_series, container, false);
		ScaleManager.getInstance().scaleView(contentView);

		titleView = (TextView) contentView.findViewById(R.id.tv_name);
		tabLayout = (LinearLayout) contentView.findViewById(R.id.layout_tabs);
		gridView = (PageGridView) contentView.findViewById(R.id.pageGridView);
		tabScrollView = (HorizontalScrollView) contentView.findViewById(R.id.tab_scrollView);

		createAdapter();
		// This source is replaced by refreshAdapter during initView.
		adapter.setSource(album.getSrc());

		adapter.setOnKeyListener(keyListener);
		adapter.setOnClickListener(clickListener);
		gridView.setAdapter(adapter);
		// Page changes in the grid now reach onPageChanged and move the tab selection.
		gridView.setListener(this);

		// initView needs the adapter attached and the root view present, which hasRootView
		// confirmed.
		initView();
		return contentView;
	}

}

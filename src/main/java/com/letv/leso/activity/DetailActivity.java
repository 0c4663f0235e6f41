/*
 * Shows an album detail page as a horizontal strip of fragments, with a row of tabs that mirrors
 * them. readIntent checks the two intent extras and starts a DetailRequestTask. refreshData builds
 * the fragments from albumData and detailType, places each in its own frame inside
 * focusRangeLayout, adds a tab for it, and starts on the DetailFragment. Focus changes, scroll
 * gestures and the back key all end in selectFragment. That method moves currentIndex, narrows the
 * focusable range, scrolls, updates the tabs and schedules a delayed FragmentLoadTask. The arrays
 * fragments, fragmentLayouts and tabViews share one index, and every method that walks them relies
 * on this.
 */
package com.letv.leso.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.core.log.Logger;
import com.letv.core.debug.log.Log;
import com.letv.core.utils.StringUtils;
import com.letv.core.scaleview.ScaleFrameLayout;
import com.letv.core.scaleview.ScaleManager;
import com.letv.leso.R;
import com.letv.leso.http.request.DetailRequest;
import com.letv.leso.http.request.SiteRequest;
import com.letv.leso.http.task.DetailRequestTask;
import com.letv.leso.http.task.SiteRequestTask;
import com.letv.leso.define.log.LogTag;
import com.letv.leso.utils.LayoutListenerUtils;
import com.letv.leso.utils.LoadingDialogHelper;
import com.letv.leso.fragment.FocusDirection;
import com.letv.leso.fragment.DetailActionCallback;
import com.letv.leso.fragment.DetailActorsFragment;
import com.letv.leso.fragment.DetailBaseFragment;
import com.letv.leso.fragment.DetailForeshowFragment;
import com.letv.leso.fragment.DetailFragment;
import com.letv.leso.fragment.DetailPartFragment;
import com.letv.leso.fragment.DetailRelatedFragment;
import com.letv.leso.fragment.DetailSelectSetEntertainmentFragment;
import com.letv.leso.fragment.DetailSelectSetSeriesFragment;
import com.letv.leso.fragment.DetailSelectSetVarietyShowFragment;
import com.letv.leso.fragment.DetailSelectTVSeriesFragment;
import com.letv.leso.fragment.DetailVideoClipsFragment;
import com.letv.leso.fragment.OnFragmentEventListener;
import com.letv.leso.model.AlbumNewDataBean;
import com.letv.leso.model.DetailVideoInfo;
import com.letv.leso.view.FocusRangeLinearLayout;
import com.letv.leso.view.LesoHorizontalScrollView;
import com.letv.leso.view.TabView;
import com.letv.leso.view.ToastUtils;
import com.letv.leso.view.TouchEventListener;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends DetailPageRootActivity implements
		ViewTreeObserver.OnGlobalFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener,
		DetailActionCallback, OnFragmentEventListener, TouchEventListener {
	/**
	 * Raw extras from the launching intent; loadDetail parses both as integers, which readIntent
	 * has already checked.
	 */
	private String detailId;
	private String detailSrc;

	private LesoHorizontalScrollView scrollView;
	private FocusRangeLinearLayout focusRangeLayout;
	private LinearLayout tabLayout;

	/**
	 * Index-aligned with fragmentLayouts and tabViews; rebuilt by each refreshData and ordered
	 * left to right as on screen.
	 */
	DetailBaseFragment[] fragments;
	private FrameLayout[] fragmentLayouts;
	private TabView[] tabViews;

	/**
	 * Sum of the widths of the fragments placed before the first DetailFragment, which is that
	 * fragment's x offset in the strip; onGlobalLayout scrolls to it.
	 */
	private int fragmentWidthSum = 0;
	private int currentIndex;

	private DetailFragment detailFragment;
	AlbumNewDataBean albumData;
	int detailType;
	private TextView categoryView;

	/**
	 * Last scheduled FragmentLoadTask, kept so the next selectFragment can cancel it before it
	 * runs.
	 */
	private Runnable pendingFragmentTask;
	private final Handler handler = new Handler();
	private final Logger logger = new Logger("DetailActivity");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.print(LogTag.LesoDetailActivity, "DetailActivity onPause");
		setContentView(R.layout.activity_detail);
		// Binds the views and registers the focus and touch listeners; this must run before
		// readIntent, because the load and a later refreshData or clearFragments use these views.
		isPagedActivity();
		readIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.print(LogTag.LesoDetailActivity, "DetailActivity onDestroy");
		// Unregisters the listeners added in isPagedActivity and refreshData so the view tree no
		// longer calls back into this activity.
		scrollView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
		LayoutListenerUtils.removeGlobalLayoutListener(scrollView, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.print(LogTag.LesoDetailActivity, "DetailActivity onResume");
		showFocusView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.print(LogTag.LesoDetailActivity, "DetailActivity onPause");
		hideFocusView();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		Log.print(LogTag.LesoDetailActivity, "DetailActivity onNewIntent");

		// Drops the previous album's fragments, tabs and data before the new intent starts its own
		// load.
		clearFragments();
		albumData = null;
		readIntent(intent);
	}

	@Override
	protected void refreshData() {
		if (isDestroyed) {
			return;
		}
		// While paused, the rebuild is deferred by setting the inherited refreshPending flag
		// instead of touching views.
		if (paused) {
			refreshPending = true;
			return;
		}

		Log.print(LogTag.LesoDetailActivity,"DetailActivity addFragmentAndTabsToView");

		clearFragments();
		List<Class> fragmentClazzList = createFragmentClassList();
		if (fragmentClazzList == null) {
			return;
		}

		// Tabs take no focus until onFragmentEmpty switches this back to FOCUS_AFTER_DESCENDANTS.
		tabLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		categoryView.setText(albumData.getCategoryName());

		tabViews = new TabView[fragmentClazzList.size()];
		fragmentLayouts = new ScaleFrameLayout[fragmentClazzList.size()];
		fragments = new DetailBaseFragment[fragmentClazzList.size()];
		final int fragmentCount = fragmentClazzList.size();
		// Five ids each. The longest list createFragmentClassList builds also has five entries
		// (for example actors, related, detail, series select and clips for type 2).
		final int[] fragmentLayoutsId = new int[] { R.id.detail_fragment_id_0,
				R.id.detail_fragment_id_1, R.id.detail_fragment_id_2,
				R.id.detail_fragment_id_3, R.id.detail_fragment_id_4 };
		final int[] tabIds = new int[] { R.id.detail_tab_id_0, R.id.detail_tab_id_1,
				R.id.detail_tab_id_2, R.id.detail_tab_id_3, R.id.detail_tab_id_4 };

		// All fragments go in one transaction. Executing it at once attaches them before the
		// detail tab is selected below.
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		int i = 0;
		boolean isDetailFragmentBuilt = false;
		int iDetailFragment = 0;
		int detailFragmentWidth = 0;
		for (i = 0; i < fragmentCount; i ++) {
			try {
				DetailBaseFragment fragment = (DetailBaseFragment) fragmentClazzList.get(i).newInstance();
				fragment.setAlbum(albumData);
				int width = fragment.getGridWidth(this);
				if (i == fragmentCount - 1) {
					// 为了使Scrollview能套满屏幕，track fragment长度向上取整屏
					DisplayMetrics metric = getResources().getDisplayMetrics();
					int screenWidth = metric.widthPixels;
					// Example: screen width 1920 and grid width 2500 give 2500 % 1920 = 580, so
					// 1340 is added and the frame becomes 3840 wide.
					if (width % screenWidth != 0) {
						width += screenWidth - width % screenWidth;
					}
				}

				FrameLayout layout = new ScaleFrameLayout(this);
				layout.setId(fragmentLayoutsId[i]);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
				focusRangeLayout.addView(layout, params);
				fragmentTransaction.add(layout.getId(), fragment);

				// createTab also stores the tab in tabViews[i], so the tab and frame for index i
				// stay paired.
				TabView tab = createTab(layout, fragment, i);
				tab.setId(tabIds[i]);
				fragment.setRootView(tab);

				if (i == fragmentCount - 1) {
					fragment.setLastFragment(true);
				}
				fragmentLayouts[i] = layout;
				fragments[i] = fragment;
				// Only fragments left of the first DetailFragment add to fragmentWidthSum.
				// Example: actors 800 and related 1200 put the detail fragment at x = 2000.
				if (!isDetailFragmentBuilt) {
					if (fragment instanceof DetailFragment) {
						detailFragment = (DetailFragment) fragment;
						iDetailFragment = i;
						isDetailFragmentBuilt = true;
						detailFragmentWidth = width;
						detailFragment.setSeriesListener((OnFragmentEventListener) this);
						detailFragment.setActionCallback((DetailActionCallback) this);
					} else {
						fragmentWidthSum += width;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		fragmentTransaction.commit();
		getFragmentManager().executePendingTransactions();

		// Starts on the detail fragment: its tab is selected and focus is limited to its pixel
		// range until the first selectFragment.
		currentIndex = iDetailFragment;
		tabViews[iDetailFragment].setSelected(true);
		setFocusEdges(fragmentWidthSum, fragmentWidthSum + detailFragmentWidth);
		// The scroll to the detail fragment waits for layout, because before that the strip has no
		// width to scroll into.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// Runs after the loop, so every tab gets a listener bound to its final index.
		setTabFocusListeners();
	}

	/**
	 * Direction 0 snaps to the fragment whose left edge is closest; any other value picks the
	 * fragment by scroll position and direction.
	 */
	@Override
	public void onScrollIdle(int direction) {
		if (direction == 0) {
			snapToNearestFragment();
		} else {
			syncTabToScroll(direction);
		}
	}

	@Override
	public void focusRelatedFragment() {
		// Every tab whose fragment is a DetailRelatedFragment is asked for focus; the lists built
		// here hold at most one.
		for (int i = 0, size = fragments.length; i < size; i ++) {
			if (fragments[i] instanceof DetailRelatedFragment) {
				tabViews[i].requestFocus();
			}
		}
	}

	@Override
	public void onFragmentEmpty() {
		showFocusView();
		showLoading(false);
		tabLayout.setDescendantFocusability(LinearLayout.FOCUS_AFTER_DESCENDANTS);
	}

	@Override
	public void onScrollRelease(int direction) {
		if (direction == 0) {
			snapToNearestFragment();
		} else {
			syncTabToScroll(direction);
		}
	}

	/**
	 * Switching between the album's own source and its alternate source only flips the flag on all
	 * fragments; any other site is fetched with a SiteRequestTask. fragments[0] stands for all,
	 * because the flag is always set on every fragment together.
	 */
	public void switchSource(String aId, String site) {
		if (!StringUtils.isEmpty(site) && site.equals(albumData.getSubSrc())) {
			if (fragments[0].isUseAnotherSource()) {
				for (DetailBaseFragment fragment : fragments) {
					fragment.setUseAnotherSource(false);
				}
			}
		} else if (!fragments[0].isUseAnotherSource() && !StringUtils.isEmpty(site)
				&& albumData.getAnotherSouce() != null
				&& site.equals(albumData.getAnotherSouce().getSite())) {
			for (DetailBaseFragment fragment : fragments) {
				fragment.setUseAnotherSource(true);
			}

		} else if (fragments[0].isUseAnotherSource() && !StringUtils.isEmpty(site)
				&& site.equals(albumData.getAnotherSouce().getSite())) {
			// nothing to do
		} else {
			// A site that matches neither known source, or an empty site, falls through to a
			// network request while the loading dialog shows.
			showLoading(true);
			SiteRequestTask siteTask = new SiteRequestTask(this,new SiteSwitchCallback(this, aId, site));
			siteTask.execute(new SiteRequest(aId, site).build());
		}
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View focusView) {
		scrollToFocusedFragment(focusView);
	}

	@Override
	public void onGlobalLayout() {
		// Runs once after the rebuild's layout and then removes itself, so later layouts don't
		// reset the scroll.
		scrollView.scrollTo(fragmentWidthSum, scrollView.getScrollY());
		LayoutListenerUtils.removeGlobalLayoutListener(scrollView, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1000 with a non-empty site and site name
		// changes the source; the site name is set on the detail fragment first.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			String newsite = data.getStringExtra("selected_site");
			String siteName = data.getStringExtra("selected_sitename");
			String aId = data.getStringExtra("selected_aid");
			if (!StringUtils.isEmpty(newsite) && !StringUtils.isEmpty(siteName)) {
				detailFragment.setSiteName(siteName);
				switchSource(aId, newsite);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// When another fragment is showing, back returns to the detail fragment and refreshes it;
		// the activity closes only when the detail fragment is already current.
		if (fragments != null && detailFragment != null
			&& fragments[currentIndex] != detailFragment) {
			for (int i = 0; i < fragments.length; i ++) {
				if (fragments[i] == detailFragment) {
					selectFragment(i);
					detailFragment.requestRefresh();
					return;
				}
			}
		}
		super.onBackPressed();
	}

	private TabView createTab(View fragmentLayout, DetailBaseFragment fragment, int index) {
		TabView tab = new TabView(this);
		Resources res = getResources();
		tab.setText(fragment.getTitle(this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only tabs after the first get the scaled left margin, so the row starts flush.
		if (tabLayout.getChildCount() > 0) {
			params.leftMargin = ScaleManager.getInstance().scale(res.getDimensionPixelSize(R.dimen.dimen_33_3dp));
		}
		tabLayout.addView(tab, params);
		tabViews[index] = tab;
		return tab;
	}

	/**
	 * Limits the focusable area of focusRangeLayout to the pixel span [left, right].
	 */
	private void setFocusEdges(int left, int right) {
		focusRangeLayout.setFocusableEdgeLeft(left);
		focusRangeLayout.setFocusableEdgeRight(right);
	}

	private void readIntent(final Intent intent) {
		Bundle bundle = intent.getExtras();
		detailId = bundle.getString("detail_id");
		detailSrc = bundle.getString("detail_src");
		Log.print(LogTag.LesoDetailActivity, "album id = " + detailId + ", src = " + detailSrc);
		// Both values must parse as integers; otherwise, including when an extra is missing
		// (parseInt of null throws NumberFormatException), only a failure toast shows and nothing
		// loads.
		try {
			Integer.parseInt(detailId);
			Integer.parseInt(detailSrc);
			loadDetail();
		} catch (NumberFormatException e) {
			ToastUtils.makeText(this, getString(R.string.load_detail_failed),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Climbs parents from the focused view until it reaches a direct child of focusRangeLayout,
	 * which is one fragment's frame. It returns without change if it reaches the root first.
	 */
	private void scrollToFocusedFragment(View focusView) {
		while (true) {
			if (!(focusView != null && focusView.getParent() instanceof View)) {
				return;
			}
			if (focusView.getParent() == focusRangeLayout) {

				int focusIndex = -1;
				int size = fragmentLayouts.length;
				for (int i = size - 1; i >= 0; i--) {
					if (fragmentLayouts[i] == focusView) {
						focusIndex = i;
						break;
					}
				}
				if (focusIndex == -1) {
					return;
				}
				if (focusIndex != currentIndex) {
					// On a jump of more than one fragment, each fragment in between is offered
					// focus in the travel direction, and the first that accepts becomes current.
					// Example: current 1 and focus on 3 offer fragment 2 FOCUS_FROM_LEFT_BOTTOM;
					// if it refuses, 3 is selected.
					if (Math.abs(focusIndex - currentIndex) != 1) {
						FocusDirection direction;
						if (focusIndex < currentIndex) {
							direction = FocusDirection.FOCUS_FROM_RIGHT_BOTTOM;
						} else {
							direction = FocusDirection.FOCUS_FROM_LEFT_BOTTOM;
						}
						if (direction == FocusDirection.FOCUS_FROM_LEFT_BOTTOM) {
							for (int i = currentIndex + 1; i < focusIndex; i++) {
								if (fragments[i].handleFocus(direction)) {
									selectFragment(i);
									return;
								}
							}
						} else {
							for (int i = currentIndex - 1; i > focusIndex; i--) {
								if (fragments[i].handleFocus(direction)) {
									selectFragment(i);
									return;
								}
							}
						}
					}
					selectFragment(focusIndex);
				}
				return;
			} else {
				focusView = (View) focusView.getParent();
			}
		}
	}

	private void loadDetail() {
		logger.info("loadDetail");
		// The focus view is hidden and the loading dialog shown until a callback restores them;
		// showError is one path that does.
		hideFocusView();
		showLoading(true);

		DetailRequestTask detailTask = new DetailRequestTask(this,new DetailLoadCallback(this));
		detailTask.execute(new DetailRequest(Integer.parseInt(detailId),Integer.parseInt(detailSrc)).build());
	}

	/**
	 * Picks the fragment whose left offset is nearest scrollX; ties keep the lower index. Example:
	 * offsets 0, 800, 2000 and x = 1300 give distances 1300, 500, 700, so index 1 is chosen.
	 */
	private void snapToNearestFragment() {
		if (fragments != null) {
			int x = scrollView.getScrollX();
			int minIndex = 0;
			int minDistance = Integer.MAX_VALUE;
			for (int i = 0; i < fragments.length; i ++) {
				int distance = Math.abs(getFragmentOffset(i) - x);
				if (distance < minDistance) {
					minDistance = distance;
					minIndex = i;
				}
			}
			int lastFragmentIndex = currentIndex;
			selectFragment(minIndex);
			// Only a change of fragment hands focus into the new one from its top-left.
			if (lastFragmentIndex != minIndex) {
				fragments[minIndex].handleFocus(FocusDirection.FOCUS_FROM_LEFT_TOP);
			}
		}
	}

	/**
	 * A change of index cancels the previous pending load, schedules one for the new fragment,
	 * narrows focus to its span and scrolls there. The same index only re-scrolls when the view
	 * has drifted.
	 */
	final void selectFragment(final int fragmentIndex) {
		if (currentIndex != fragmentIndex) {
			handler.removeCallbacks(pendingFragmentTask);
			schedulePendingFragment(fragments[fragmentIndex]);
			currentIndex = fragmentIndex;
			final int fragmentOffset = getFragmentOffset(fragmentIndex);
			final int fragmentRight = fragmentOffset + fragments[fragmentIndex].getGridWidth(this);
			setFocusEdges(fragmentOffset, fragmentRight);
			scrollView.smoothScrollToX(fragmentOffset);
			updateTabSelection(fragmentIndex);
			// The detail fragment is refreshed only if focus already sits inside its frame.
			if (fragments[fragmentIndex] == detailFragment && fragmentLayouts[fragmentIndex].findFocus() != null) {
				detailFragment.requestRefresh();
			}
		} else {
			int fragmentOffset = getFragmentOffset(fragmentIndex);
			if (scrollView.getScrollX() != fragmentOffset) {
				scrollView.smoothScrollToX(fragmentOffset);
			}
		}
	}

	/**
	 * With a 2000 ms delay and cancellation in selectFragment, only a fragment that stays selected
	 * for 2 s gets its FragmentLoadTask run.
	 */
	private void schedulePendingFragment(final DetailBaseFragment pendingFragment) {
		pendingFragmentTask = new FragmentLoadTask(this, pendingFragment);
		handler.postDelayed(pendingFragmentTask, 2000);
	}

	/**
	 * Removal runs immediately so that refreshData can re-add fragments into the same frame ids
	 * right after.
	 */
	private void clearFragments() {
		if (fragments != null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			for (DetailBaseFragment fragment : fragments) {
				transaction.remove(fragment);
			}
			transaction.commit();
			getFragmentManager().executePendingTransactions();
		}
		focusRangeLayout.removeAllViews();
		tabLayout.removeAllViews();
		// Reset because refreshData adds to fragmentWidthSum and only assigns detailFragment when
		// one is found.
		fragmentWidthSum = 0;
		detailFragment = null;
		LayoutListenerUtils.removeGlobalLayoutListener(scrollView, this);
	}

	private void updateTabSelection(int fragmentIndex) {
		// Exactly one tab ends up selected: the one at fragmentIndex.
		for (int i = tabViews.length - 1; i >= 0; i--) {
			tabViews[i].setSelected(i == fragmentIndex);
		}
	}

	/**
	 * Sums the grid widths of the fragments before the index. Example: widths 800 and 1200 give
	 * offset 2000 for index 2. The last fragment's width never enters any offset.
	 */
	private int getFragmentOffset(int fragmentIndex) {
		int fragmentOffset = 0;
		for (int i = 0; i < fragmentIndex; i++) {
			fragmentOffset += fragments[i].getGridWidth(this);
		}
		return fragmentOffset;
	}

	private void isPagedActivity() {
		categoryView = (TextView) findViewById(R.id.category);
		scrollView = (LesoHorizontalScrollView) findViewById(R.id.scrollView);
		focusRangeLayout = (FocusRangeLinearLayout) findViewById(R.id.layout_fragments);
		tabLayout = (LinearLayout) findViewById(R.id.layout_tabs);
		scrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
		scrollView.setOnTouchEventListener(this);
	}

	private void setTabFocusListeners() {
		for (int i = tabViews.length - 1; i >= 0; i--) {
			tabViews[i].setOnFocusChangeListener(new TabFocusListener(this, i));
		}
	}

	/**
	 * Picks a fragment from scrollX and the gesture direction, then selects it. Focus moves into
	 * it only when the index changes.
	 */
	private void syncTabToScroll(int direction) {
		int fragmentIndex;

		if (fragments != null) {
			int x = scrollView.getScrollX();
			fragmentIndex = x > getFragmentOffset(fragments.length - 1) ? fragments.length - 1 : 0;
			// The last fragment is never tested as a left side; x past its left edge selects it,
			// and any other x outside every tested range leaves the index 0.
			for (int i = 0; i < fragments.length - 1; i++) {
				int fragmentLeft = getFragmentOffset(i);
				int fragmentRight = getFragmentOffset(i + 1);
				// Both bounds are inclusive, so x on a boundary matches the earlier fragment.
				// Widths 800 and 1200 give offsets 0, 800, 2000; at x = 800 direction 16 picks index
				// 0 and any other direction picks index 1.
				if (x >= fragmentLeft && x <= fragmentRight) {
					if (direction == 16) {
						fragmentIndex = i;
					} else {
						fragmentIndex = i + 1;
					}
					break;
				}
			}
			int lastFragmentIndex = currentIndex;
			selectFragment(fragmentIndex);
			if (lastFragmentIndex != fragmentIndex) {
				fragments[fragmentIndex].handleFocus(FocusDirection.FOCUS_FROM_LEFT_TOP);
			}
		}
	}

	/**
	 * True when any video has type "1"; a null list gives false.
	 */
	private boolean hasNormalVideos() {
		if (albumData.getVideoList() != null) {
			for (DetailVideoInfo videoInfo : albumData.getVideoList()) {
				if ("1".equals(videoInfo.getVideoType())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts videos whose type is not "1", but only for type 5 without vType "180002", or for
	 * vType "180001". Any other album, or a null list, gives false.
	 */
	private boolean hasClipVideos() {
		if (detailType == 5 && !"180002".equals(albumData.vType) && albumData.getVideoList() != null) {
			for (DetailVideoInfo videoInfo : albumData.getVideoList()) {
				if (!"1".equals(videoInfo.getVideoType())) {
					return true;
				}
			}
		} else if ("180001".equals(albumData.vType) && albumData.getVideoList() != null) {
			for (DetailVideoInfo videoInfo : albumData.getVideoList()) {
				if (!"1".equals(videoInfo.getVideoType())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * List order is the left-to-right strip order. Every branch adds DetailFragment exactly once,
	 * which refreshData needs in order to find the starting fragment.
	 */
	private List<Class> createFragmentClassList() {
		List<Class> list = new ArrayList<Class>();
		switch (detailType) {
		case 1 :
			if (albumData.getActorInfo() != null
				&& albumData.getActorInfo().size() != 0) {
				list.add(DetailActorsFragment.class);
			}
			if ("1".equals(albumData.getSrc())) {
				list.add(DetailRelatedFragment.class);
			}
			list.add(DetailFragment.class);
			// For vType "180001", a single video of type "1" gets no foreshow fragment; a list of
			// two or more, or one of another type, gets one.
			if ("180001".equals(albumData.vType)) {
				if (albumData.getVideoList() != null
					&& albumData.getVideoList().size() != 0
					&& (albumData.getVideoList().size() != 1
					|| !"1".equals(albumData.getVideoList().get(0).getVideoType()))) {
					list.add(DetailForeshowFragment.class);
				}
			} else {
				if (albumData.getVideoList() != null
					&& albumData.getVideoList().size() != 0) {
					list.add(DetailForeshowFragment.class);
				}
			}
			break;
		case 2 :
			if (albumData.getActorInfo() != null
				&& albumData.getActorInfo().size() != 0) {
				list.add(DetailActorsFragment.class);
			}
			if ("1".equals(albumData.getSrc())) {
				list.add(DetailRelatedFragment.class);
			}
			list.add(DetailFragment.class);
			if ("180001".equals(albumData.vType)) {
				// For vType "180001", the series selector is always added, and clips follow it
				// only when hasClipVideos finds one.
				if (hasClipVideos()) {
					list.add(DetailSelectTVSeriesFragment.class);
					list.add(DetailVideoClipsFragment.class);
				} else {
					list.add(DetailSelectTVSeriesFragment.class);
				}
			} else {
				list.add(DetailVideoClipsFragment.class);
			}
			break;
		case 5 :
			if (albumData.getActorInfo() != null
				&& albumData.getActorInfo().size() != 0) {
				list.add(DetailActorsFragment.class);
			}
			if ("1".equals(albumData.getSrc())) {
				list.add(DetailRelatedFragment.class);
			}
			list.add(DetailFragment.class);
			// Type 5 adds the series selector and clips only as matching videos exist; vType
			// "180002" gets clips unconditionally.
			if (!"180002".equals(albumData.vType)) {
				if (hasNormalVideos()) {
					list.add(DetailSelectSetSeriesFragment.class);
				}
				if (hasClipVideos()) {
					list.add(DetailVideoClipsFragment.class);
				}
			} else {
				list.add(DetailVideoClipsFragment.class);
			}
			break;
		case 3 :
		case 4 :
		case 8 :
			if ("1".equals(albumData.getSrc())) {
				list.add(DetailRelatedFragment.class);
			}
			list.add(DetailFragment.class);
			if (albumData.getVideoList() == null
				|| albumData.getVideoList().size() == 0) {
				break;
			}
			list.add(DetailSelectSetEntertainmentFragment.class);
			break;
		case 11 :
			if ("1".equals(albumData.getSrc())) {
				list.add(DetailRelatedFragment.class);
			}
			// A non-empty relation id adds a part fragment, placed left of the detail fragment.
			if (!StringUtils.isEmpty(albumData.getRelationid())) {
				list.add(DetailPartFragment.class);
			}
			list.add(DetailFragment.class);
			if (albumData.getVideoList() == null
				|| albumData.getVideoList().size() == 0) {
				break;
			}
			list.add(DetailSelectSetVarietyShowFragment.class);
			break;
		case 34 :
			if (albumData.getActorInfo() != null
				&& albumData.getActorInfo().size() != 0) {
				list.add(DetailActorsFragment.class);
			}
			if ("1".equals(albumData.getSrc())) {
				list.add(DetailRelatedFragment.class);
			}
			list.add(DetailFragment.class);
			if (albumData.getVideoList() == null
				|| albumData.getVideoList().size() == 0) {
				break;
			}
			list.add(DetailSelectSetEntertainmentFragment.class);
			break;
		case 16 :
			if ("1".equals(albumData.getSrc())) {
				list.add(DetailRelatedFragment.class);
			}
			list.add(DetailFragment.class);
			if (albumData.getVideoList() == null
				|| albumData.getVideoList().size() == 0) {
				break;
			}
			list.add(DetailSelectSetVarietyShowFragment.class);
			break;
		case 9 :
			if ("1".equals(albumData.getSrc())) {
				list.add(DetailRelatedFragment.class);
			}
			list.add(DetailFragment.class);
			if (albumData.getVideoList() == null
				|| albumData.getVideoList().size() == 0) {
				break;
			}
			list.add(DetailSelectSetEntertainmentFragment.class);
			break;
		default:
			if ("1".equals(albumData.getSrc())) {
				list.add(DetailRelatedFragment.class);
			}
			list.add(DetailFragment.class);
			if (albumData.getVideoList() == null
				|| albumData.getVideoList().size() == 0) {
				break;
			}
			list.add(DetailSelectSetEntertainmentFragment.class);
			break;
		}
		return list;
	}

	/**
	 * Undoes the loading state of loadDetail or switchSource before showing the message.
	 */
	private void showError(String text) {
		showFocusView();
		showLoading(false);
		ToastUtils.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private void showLoading(boolean show) {
		if (show) {
			LoadingDialogHelper.show(this, getString(R.string.loading));
		} else {
			LoadingDialogHelper.dismiss();
		}
	}

}

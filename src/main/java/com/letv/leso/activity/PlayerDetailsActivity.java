/*
 * Shows a star's detail screen as two pages side by side in a horizontal scroll view: a profile
 * page and a works grid, each hosted by a fragment. onCreate reads the star id from the intent and
 * starts the detail request, and refreshData later rebuilds both fragments from the profile and
 * videos models. Page changes come from focus moves, from scroll idle or release events, and from
 * the videos fragment's callbacks. Each change limits the container's focusable range to the
 * chosen page and scrolls it into view.
 */
package com.letv.leso.activity;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.core.log.Logger;
import com.letv.leso.R;
import com.letv.leso.fragment.PlayerDetailsBaseFragment;
import com.letv.leso.fragment.PlayerProfileFragment;
import com.letv.leso.fragment.PlayerVideosCallback;
import com.letv.leso.fragment.PlayerVideosFragment;
import com.letv.leso.http.param.StarDetailParameter;
import com.letv.leso.http.param.StarVideosParameter;
import com.letv.leso.http.request.StarDetailRequest;
import com.letv.leso.http.request.StarVideosRequest;
import com.letv.leso.model.PlayerProfileModel;
import com.letv.leso.model.PlayerVideosModel;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.utils.LoadingDialogHelper;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.view.FocusRangeLinearLayout;
import com.letv.leso.view.LesoHorizontalScrollView;
import com.letv.leso.view.TouchEventListener;

/**
 * Targets API 11 because the code relies on getFragmentManager and the framework
 * FragmentTransaction.
 */
@TargetApi(11)
public class PlayerDetailsActivity extends DetailPageRootActivity implements ViewTreeObserver.OnGlobalFocusChangeListener,
        PlayerVideosCallback, TouchEventListener {

    private LesoHorizontalScrollView scrollView;
    private FocusRangeLinearLayout fragmentContainer;
    private LinearLayout topTabsContainer;
    /**
     * Index into pages of the page in view; it is reset to 0 each time refreshData rebuilds the
     * pages.
     */
    private int currentPage;
    /**
     * Stays null until refreshData runs, so every method that reads it either checks for null
     * first or runs only after pages exist.
     */
    private PlayerDetailsBaseFragment[] pages;
    private String starSid;
    String starName;
    /**
     * These fields are not assigned in this class; refreshData reads them to build both pages and
     * to set the name label.
     */
    PlayerProfileModel profileModel;
    PlayerVideosModel videosModel;
    private TextView pageIndexView;
    private TextView pageTotalView;
    final Logger logger = new Logger("jordan");

    /** Containers of the star detail layout. */
    private FrameLayout worksContainer;
    private FrameLayout profileContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_detail);
        // The star id is kept so that both the detail and the videos requests can build their
        // parameters from it.
        starSid = getIntent().getStringExtra("star_sid");
        bindViews();

        // load detail data from network
        loadDetail();
    }

    /**
     * Limits focus inside the fragment container to the horizontal range left to right, which
     * keeps focus on the current page.
     */
    private void setFocusableEdges(int left, int right) {
        fragmentContainer.setFocusableEdgeLeft(left);
        fragmentContainer.setFocusableEdgeRight(right);
    }

    /**
     * Walks up from the focused view to the ancestor that is a direct child of fragmentContainer,
     * then selects the page whose content view is that child. The walk stops with no change once a
     * view's parent is no longer a View.
     */
    private void selectPageForView(View v) {
        while (v != null && v.getParent() instanceof View) {
            if (v.getParent() == fragmentContainer) {
                for (int i = pages.length - 1; i >= 0; i--) {
                    if (pages[i].getContentView() == v) {
                        if (i != currentPage) {
                            selectPage(i);
                        }
                        break;
                    }
                }
                break;
            }
            v = (View) v.getParent();
        }
    }

    private void removeFragments() {
        if (pages != null) {
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            for (int i = 0; i < pages.length; i++) {
                trans.remove(pages[i]);
            }
            trans.commit();
            // Runs the removal at once, so a following replace into the same container ids does
            // not race with the old fragments.
            getFragmentManager().executePendingTransactions();
        }
    }

    private void bindViews() {
        scrollView = (LesoHorizontalScrollView) findViewById(R.id.star_detail_scoll_view);
        scrollView.setOnTouchEventListener(this);

        fragmentContainer = (FocusRangeLinearLayout) findViewById(R.id.star_detail_fragment_container);
        topTabsContainer = (LinearLayout) findViewById(R.id.star_detail_top_tabs_container);

        // This listener is removed again in onDestroy.
        scrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        // page indicator
        pageIndexView = (TextView) findViewById(R.id.star_detail_page_index);
        pageTotalView = (TextView) findViewById(R.id.star_detail_page_total);
    }

    private void loadDetail() {
        logger.info("loadDetail");
        showLoading(true);
        final StarDetailRequest request = new StarDetailRequest(this, new StarDetailResponseCallback(this));
        request.execute(new StarDetailParameter(starSid).build());

    }

    /**
     * Requests the star's videos with a parameter built only from starSid; the response goes to a
     * StarVideosResponseCallback that holds this activity.
     */
    final void loadVideos() {

        final StarVideosRequest starVideoRequest = new StarVideosRequest(this, new StarVideosResponseCallback(this));
        final StarVideosParameter emptyParam = new StarVideosParameter(starSid);
        starVideoRequest.execute(emptyParam.build());
    }

    private void selectPage(int index) {
        // On a real change it moves the focus range and scrolls smoothly. If the page is already
        // current, it only scrolls back when the scroll position has drifted from the page start.
        if (currentPage != index) {
            currentPage = index;
            int offset = getPageOffset(index);
            setFocusableEdges(offset, offset + pages[index].getGridWidth(this));
            scrollView.smoothScrollToX(offset);

            // set index
            if (currentPage == 0) {
                // The indicator shows 1 for the profile page and 2 for the works page;
                // onVideoPageChanged raises the number later for video subpages.
                pageIndexView.setText(getString(R.string.page_index, 1));
            } else if (currentPage == 1) {
                pageIndexView.setText(getString(R.string.page_index, 2));
            }
        } else {
            int offset = getPageOffset(index);
            if (scrollView.getScrollX() != offset) {
                scrollView.smoothScrollToX(offset);
            }
        }
    }

    /**
     * Sums the grid widths of the pages before pageIndex. With widths of 600 and 1200, page 0
     * starts at 0 and page 1 at 600.
     */
    private int getPageOffset(int pageIndex) {
        int offset = 0;
        for (int i = 0; i < pageIndex; i++) {
            offset += pages[i].getGridWidth(this);
        }
        return offset;
    }

    /**
     * Snap to the page with minimum distance.
     */
    private void snapToNearestPage() {
        // With no pages or only a single page there is nothing to snap between.
        if (pages == null || pages.length == 1) {
            return;
        }

        int currentOffset = scrollView.getScrollX();
        int pageIndex = 0;
        int minDelta = Integer.MAX_VALUE;
        // Picks the page start closest to the scroll position. At scrollX 400 with starts at 0 and
        // 600, the deltas are 400 and 200, so page 1 wins. On a tie, the lower index is kept.
        for (int i = 0; i < pages.length; i++) {
            int offset = getPageOffset(i);
            int delta = Math.abs(offset - currentOffset);
            if (delta < minDelta) {
                minDelta = delta;
                pageIndex = i;
            }
        }
        int oldPage = currentPage;
        selectPage(pageIndex);
        // Focus moves into the new page only when the page really changed; otherwise the user's
        // current focus is kept.
        if (oldPage != pageIndex) {
            pages[pageIndex].requestFirstFocus();
        }
    }

    private void reportPvStatistics() {

        final PvReportModel pvReportModel = PvReportBuilder.getInstance().build(false, "6640006_11", null);

        final ReportSender sender = ReportSender.getInstance();
        sender.send(pvReportModel);
    }

    private void selectPageByKey(int direction) {
        if (pages == null || pages.length == 1) {
            return;
        }
        // Direction 16 selects page 0, and any other nonzero direction selects page 1.
        int newPage = (direction == 16 ? 0 : 1);
        int oldPage = currentPage;
        selectPage(newPage);
        if (oldPage != newPage) {
            pages[newPage].requestFirstFocus();
        }
    }

    @Override
    protected void refreshData() {
        if (isDestroyed) {
            return;
        }

        // While paused, the rebuild is only flagged through refreshPending instead of being done.
        if (paused) {
            refreshPending = true;
        } else {
            // remove old fragments
            removeFragments();

            profileContainer = (FrameLayout) findViewById(R.id.star_detail_profile);
            worksContainer = (FrameLayout) findViewById(R.id.star_detail_works_grid);
            pages = new PlayerDetailsBaseFragment[2];
            FragmentTransaction trans = getFragmentManager().beginTransaction();

            PlayerDetailsBaseFragment page = new PlayerProfileFragment();
            page.setModels(profileModel, videosModel);
            page.setView(profileContainer);
            pages[0] = page;

            page = new PlayerVideosFragment();
            page.setModels(profileModel, videosModel);
            page.setView(worksContainer);
            ((PlayerVideosFragment) page).setCallback((PlayerVideosCallback) this);
            pages[1] = page;

            // Each container is sized to its page's grid width, so the page offsets from
            // getPageOffset match the actual layout positions.
            profileContainer.setLayoutParams(new LinearLayout.LayoutParams(pages[0].getGridWidth(this), LinearLayout.LayoutParams.MATCH_PARENT));
            worksContainer.setLayoutParams(new LinearLayout.LayoutParams(pages[1].getGridWidth(this), LinearLayout.LayoutParams.MATCH_PARENT));
            trans.replace(profileContainer.getId(), pages[0]);
            trans.replace(worksContainer.getId(), pages[1]);
            trans.commit();
            getFragmentManager().executePendingTransactions();

            currentPage = 0;
            // Sets the focus range to page 0's span, from 0 to its grid width.
            setFocusableEdges(getPageOffset(currentPage), getPageOffset(currentPage) + pages[currentPage].getGridWidth(this));
            ((TextView) findViewById(R.id.star_detail_name)).setText(starName);

        }

    }

    @Override
    public void onScrollIdle(int direction) {
        // Direction 0 means there is no direction, so the view snaps to the nearest page; any
        // other value picks a page by key.
        if (direction == 0) {
            snapToNearestPage();
        } else {
            selectPageByKey(direction);
        }
    }

    public void showLoading(boolean show) {
        if (show) {
            LoadingDialogHelper.show(this, getString(R.string.loading));
        } else {
            LoadingDialogHelper.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Removes the old star's fragments before the new id is stored and the detail is reloaded.
        removeFragments();
        starSid = intent.getStringExtra("star_sid");
        loadDetail();
    }

    @Override
    public void onBackPressed() {
        // Removes the fragments before super finishes the activity.
        if (pages != null) {
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            for (int i = 0; i < pages.length; i++) {
                trans.remove(pages[i]);
            }
            trans.commit();
            getFragmentManager().executePendingTransactions();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        reportPvStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scrollView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onScrollRelease(int direction) {
        if (direction == 0) {
            snapToNearestPage();
        } else {
            selectPageByKey(direction);
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        selectPageForView(newFocus);
    }

    @Override
    public void onPagesCounted(int count) {
        pageIndexView.setText(getString(R.string.page_index, 1));
        // The total is count + 1, which counts the profile page plus the count pages reported by
        // the videos fragment.
        pageTotalView.setText(getString(R.string.total_page, count + 1));
    }

    @Override
    public void onVideoPageChanged(int page) {
        // Updates the indicator only while the works page is current; page 0 of the videos shows
        // 2, after the profile's 1.
        if (currentPage == 1) {
            pageIndexView.setText(getString(R.string.page_index, page + 2));
        }
    }
}

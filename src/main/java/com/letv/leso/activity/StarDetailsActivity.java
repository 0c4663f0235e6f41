/*
 * Shows a star's detail page as two horizontally scrolled pages, a profile fragment on the left
 * and a works grid on the right, with one tab per works category. onCreate reads the star id and
 * starts loadDetail; loadStarWorks and loadCategoryDetails continue the chain, and once every
 * category has its data list, refreshData builds a profile and works fragment for each category
 * and shows the pair for a category chosen from the star's professions. activeFragments,
 * currentCategory and currentPage are the shared state, and getPageOffset turns them into scroll
 * positions. Focus changes, scroll callbacks and tab focus all end in setCurrentPage or
 * switchCategory, which keep scroll position, focusable edges and the page label in step.
 */
package com.letv.leso.activity;

import com.app.res.R;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.letv.core.log.Logger;
import com.letv.core.utils.StringUtils;
import com.letv.leso.data.loader.StarDetailLoader;
import com.letv.leso.data.loader.StarWorksLoader;
import com.letv.leso.data.request.StarDetailRequest;
import com.letv.leso.data.request.StarWorksRequest;
import com.letv.leso.utils.LoadingDialogHelper;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.fragment.StarDetailsBaseFragment;
import com.letv.leso.fragment.StarProfileCallback;
import com.letv.leso.fragment.StarProfileFragment;
import com.letv.leso.fragment.StarWorksCallback;
import com.letv.leso.fragment.StarWorksGridFragment;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.StarCategoryInfoModel;
import com.letv.leso.model.StarProfileModel;
import com.letv.leso.model.StarWorksInfoModel;
import com.letv.leso.view.FocusRangeLinearLayout;
import com.letv.leso.view.LesoHorizontalScrollView;
import com.letv.leso.view.TabView;
import com.letv.leso.view.TouchEventListener;
import com.letv.leso.view.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(11)
public class StarDetailsActivity extends DetailPageRootActivity implements ViewTreeObserver.OnGlobalFocusChangeListener, StarProfileCallback, StarWorksCallback, TouchEventListener {

    final Logger logger = new Logger("devuser");

    private LesoHorizontalScrollView scrollView;
    private TextView pageIndexView;
    private TextView pageTotalView;
    private FrameLayout profileContainer;

    private FrameLayout worksContainer;

    private FocusRangeLinearLayout fragmentContainer;
    private LinearLayout topTabsContainer;

    /**
     * One tab per works category, in the same order as the category list; rebuilt by every
     * refreshData that finds categories.
     */
    private TabView[] tabViews;

    /**
     * When categories exist this holds exactly two fragments: index 0 is the profile page and
     * index 1 the works page. It stays null until refreshData first finds categories, which is why
     * the focus and scroll handlers check it before use.
     */
    private StarDetailsBaseFragment[] activeFragments;

    /**
     * Index into the category list and tabViews; the matching fragments sit at allFragments[2 *
     * currentCategory] and allFragments[2 * currentCategory + 1].
     */
    private int currentCategory;
    /**
     * 0 while the profile page is shown, 1 while the works page is shown; used as an index into
     * activeFragments.
     */
    private int currentPage;

    private int initialCategoryIndex = 0;

    /**
     * Profession name to a comma-separated list of category ids, filled by isPagedActivity and
     * read by computeInitialCategory.
     */
    private HashMap<String, String> professionalCategories;

    /**
     * Category i keeps its profile fragment at 2i and its works grid at 2i + 1; with 3 categories
     * the array has 6 entries and category 2 uses entries 4 and 5.
     */
    private StarDetailsBaseFragment[] allFragments;

    private String starSid;
    /**
     * profile and worksInfo must be set before computeInitialCategory and refreshData run, since
     * both read them without null checks.
     */
    StarProfileModel profile;
    StarWorksInfoModel worksInfo;

    /**
     * Used as the key of the works request and as the text of the name label.
     */
    String starName;//明星名字

    /**
     * Needs the layout from setContentView to be in place; the focus listener registered here is
     * removed again in onDestroy.
     */
    private void bindViews() {
        this.scrollView = (LesoHorizontalScrollView) findViewById(R.id.star_detail_scoll_view);
        this.scrollView.setOnTouchEventListener(this);
        this.fragmentContainer = (FocusRangeLinearLayout) findViewById(R.id.star_detail_fragment_container);
        this.topTabsContainer = (LinearLayout) findViewById(R.id.star_detail_top_tabs_container);
        //滚动监听到碎片焦点的变化，并且保持当前的activeFragment
        scrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        this.pageIndexView = (TextView) findViewById(R.id.star_detail_page_index);
        this.pageTotalView = (TextView) findViewById(R.id.star_detail_page_total);
        this.profileContainer = (FrameLayout) findViewById(R.id.star_detail_profile);

        this.worksContainer = (FrameLayout) findViewById(R.id.star_detail_works_grid);
    }

    private void bindTabFocusListeners() {
        for (int i = tabViews.length - 1; i >= 0; i--) {
            tabViews[i].setOnFocusChangeListener(new TabFocusChangeListener(this, i));
        }
    }

    /**
     * Limits focus inside the fragment container to the horizontal pixel span [left, right], which
     * callers set to the span of the current page.
     */
    private void setFocusableEdges(int left, int right) {
        this.fragmentContainer.setFocusableEdgeLeft(left);
        this.fragmentContainer.setFocusableEdgeRight(right);
    }

    /**
     * 焦点发生变化后 更新页index
     */
    private void scrollToFocusedPage(View focusedView) {
        if (activeFragments == null) {
            return;
        }
        // Walks up from the focused view until its parent is the fragment container, finding the
        // direct child that holds focus. For example, focus inside the works grid climbs to
        // worksContainer, which matches activeFragments[1], so page 1 becomes current. The walk
        // stops at the root if the container is never met.
        while ((focusedView != null) && ((focusedView.getParent()) instanceof View)) {
            if (focusedView.getParent() == this.fragmentContainer) {
                for (int i = (activeFragments.length - 1); i >= 0; i--) {
                    if (activeFragments[i].getContentView() == focusedView) {
                        if (i != currentPage) {
                            setCurrentPage(i);
                        }
                        break;
                    }
                }
                // Ends the walk once the container level is reached, whether or not a fragment
                // matched.
                break;
            }
            focusedView = (View) focusedView.getParent();
        }
    }

    /**
     * Hides the loading dialog, shows a toast and closes the screen; skipped when the activity is
     * already finishing, so a second failure does not toast again.
     */
    final void onLoadFailed() {
        if (!isFinishing()) {
            showLoading(false);
            ToastUtils.makeText(this, getString(R.string.load_detail_failed), 0).show();
            finish();
        }
    }

    /**
     * Only the active pair is removed, because only that pair is ever attached.
     * executePendingTransactions makes the removal take effect before new fragments are added.
     */
    private void clearFragments() {
        topTabsContainer.removeAllViews();
        if (activeFragments != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (int i = 0; i < activeFragments.length; i++) {
                transaction.remove(activeFragments[i]);
            }
            transaction.commit();
            getFragmentManager().executePendingTransactions();//立即执行等待中的事务
        }
    }

    /**
     * 职业 -> 分类 映射
     */
    private void isPagedActivity() {
        // Pairs the two string arrays by index. A key with no value at the same index is dropped;
        // for example, 5 keys and 4 values leave the fifth key unmapped. A repeated key keeps the
        // later value.
        professionalCategories = new HashMap<String, String>();
        String[] professionalKeys = getResources().getStringArray(R.array.star_professional);
        String[] professionalValues = getResources().getStringArray(R.array.star_works_category_id);
        for (int i = 0; i < professionalKeys.length; i++) {
            if (i < professionalValues.length) {
                professionalCategories.put(professionalKeys[i], professionalValues[i]);
            }
        }
    }

    /**
     * Does nothing when the category is unchanged. Otherwise it resets to the profile page, swaps
     * both containers to the new category's pair, sizes each container to its fragment's grid
     * width, scrolls back to x = 0 and marks the tab.
     */
    final void switchCategory(int position) {
        if (currentCategory != position) {
            showLoading(true);
            currentCategory = position;
            currentPage = 0;
            FragmentTransaction trasaction = getFragmentManager().beginTransaction();
            // For example, position 2 takes allFragments[4] as the profile page and
            // allFragments[5] as the works page.
            activeFragments[currentPage] = allFragments[2 * currentCategory];
            activeFragments[currentPage + 1] = allFragments[2 * currentCategory + 1];
            trasaction.replace(profileContainer.getId(), activeFragments[currentPage]);
            profileContainer.setLayoutParams(new LayoutParams(activeFragments[currentPage].getGridWidth(this), LayoutParams.MATCH_PARENT));
            trasaction.replace(worksContainer.getId(), activeFragments[currentPage + 1]);
            // Page 0 has offset 0, so focus is limited to the span from 0 to the profile
            // fragment's grid width.
            setFocusableEdges(getPageOffset(currentPage), getPageOffset(currentPage) + activeFragments[currentPage].getGridWidth(this));
            worksContainer.setLayoutParams(new LayoutParams(activeFragments[currentPage + 1].getGridWidth(this), LayoutParams.MATCH_PARENT));
            trasaction.commit();
            // Runs the replacement at once so the new fragments are attached before the scroll
            // reset.
            getFragmentManager().executePendingTransactions();
            scrollView.scrollTo(0, this.scrollView.getScrollY());
            updateTabSelection(position);
        }
    }


    /**
     * When the page changes, this records it, limits focus to the page's span, scrolls to its
     * offset and sets the label to 1 or 2. When the page is the same, it only scrolls back if the
     * scroll X has drifted from the page offset, which is how a partial drag snaps back.
     */
    private void setCurrentPage(int pageIdx) {
        if (this.currentPage != pageIdx) {
            this.currentPage = pageIdx;
            int pageOffset = getPageOffset(pageIdx);
            setFocusableEdges(pageOffset, pageOffset + activeFragments[pageIdx].getGridWidth(this));
            this.scrollView.scrollToOffset(pageOffset);
            if(currentPage == 0){
                this.pageIndexView.setText(this.getString(R.string.page_index, 1));
            }else if(currentPage == 1){
                this.pageIndexView.setText(this.getString(R.string.page_index, 2));
            }
        } else {
            int tmpPageOffset = getPageOffset(pageIdx);
            if (this.scrollView.getScrollX() != tmpPageOffset) {
                this.scrollView.scrollToOffset(tmpPageOffset);
            }
        }
    }

    /**
     * 根据职业，选择默认的分类
     */
    private void computeInitialCategory() {
        // Defaults to the first category. It stays there when the profession is empty or unmapped,
        // or when no category in the list matches.
        initialCategoryIndex = 0;
        if (!StringUtils.isEmpty(profile.getProfessional())) {//职业
            String[] professionalItems = profile.getProfessional().split(",");
            // A single profession with a single category id picks the first list entry with that
            // id. Several ids pick the matching entry with the largest count, and ties keep the
            // earlier id.
            if (professionalItems.length == 1) {//不具备多职业
                String categories = professionalCategories.get(professionalItems[0]);
                if (!StringUtils.isEmpty(categories)) {
                    String[] categoryIds = categories.split(",");
                    if (categoryIds.length == 1) {//不具备多分类
                        for (int i = 0; i < worksInfo.getCategory_count_list().size(); i++) {
                            StarCategoryInfoModel categoryInfo = worksInfo.getCategory_count_list().get(i);
                            if (categoryIds[0].equals(categoryInfo.getCategory())) {//匹配到相关分类
                                this.initialCategoryIndex = i;
                                break;
                            }
                        }
                    } else {//具备多分类，显示默认分类 （根据 各个分类下的影视 数量）
                        // Starts at 0, so a category whose count is 0 is never chosen this way.
                        // For example, ids "1,2" with counts 5 at list index 0 and 9 at list index
                        // 3 give initialCategoryIndex = 3.
                        int maxNum = 0;
                        for (int tmpIndex = 0; tmpIndex < categoryIds.length; tmpIndex++) {
                            for (int i = 0; i < worksInfo.getCategory_count_list().size(); i++) {
                                StarCategoryInfoModel categoryInfo = worksInfo.getCategory_count_list().get(i);
                                if (categoryIds[tmpIndex].equals(categoryInfo.getCategory()) && categoryInfo.getCount() > maxNum) {
                                    maxNum = categoryInfo.getCount();
                                    this.initialCategoryIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                }

            } else {//具备多职业，显示默认分类（根据 各个分类下的影视 数量）
                // Gathers every category id of every mapped profession, duplicates included;
                // unmapped professions add nothing.
                List<String> categories = new ArrayList<String>();
                for (int tmpIdx = 0; tmpIdx < professionalItems.length; tmpIdx++) {
                    String tmpCategories = professionalCategories.get(professionalItems[tmpIdx]);
                    if (!StringUtils.isEmpty(tmpCategories)) {
                        String[] categoryIds = tmpCategories.split(",");
                        for (int j = 0; j < categoryIds.length; j++) {
                            categories.add(categoryIds[j]);
                        }
                    }
                }

                int maxNum = 0;
                for (int i = 0; i < categories.size(); i++) {
                    for (int j = 0; j < worksInfo.getCategory_count_list().size(); j++) {
                        StarCategoryInfoModel categoryInfo = worksInfo.getCategory_count_list().get(j);
                        if (categories.get(i).equals(categoryInfo.getCategory()) && categoryInfo.getCount() > maxNum) {
                            maxNum = categoryInfo.getCount();
                            this.initialCategoryIndex = j;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects only the tab at currentIndex; an index outside the tab range clears every tab.
     */
    private void updateTabSelection(int currentIndex) {
        for (int i = tabViews.length - 1; i >= 0; i--) {
            tabViews[i].setSelected(i == currentIndex);
        }
    }

    /**
     * Adds up the grid widths of the pages before pageIdx. Page 0 is always 0; with a profile
     * width of 600, page 1 is at 600.
     */
    private int getPageOffset(int pageIdx) {
        int offset = 0;
        for (int i = 0; i < pageIdx; i++) {
            offset += activeFragments[i].getGridWidth(this);
        }
        return offset;
    }

    /**
     * Shows the loading dialog and starts the asynchronous detail request for starSid;
     * StarDetailLoadListener receives the result and holds this activity.
     */
    private void loadDetail() {
        logger.debug("loadDetail");
        showLoading(true);
        StarDetailLoader loader = new StarDetailLoader(this, new StarDetailLoadListener(this));
        loader.execute(new StarDetailRequest(starSid).build());
    }

    /**
     * Nothing to do before fragments exist or with a single page.
     */
    private void handleNavigation(int currentIdx) {
        if (activeFragments == null || activeFragments.length == 1) {
            return;
        } else {
            // A value of 16 selects page 0; any other value selects page 1.
            int index = currentIdx == 16 ? 0 : 1;//index 0 代表左面，index 1 代表右面
            int lastPageIndex = currentPage;
            setCurrentPage(index);
            // First focus is requested only on an actual page change, so repeated triggers on the
            // same page leave focus where it is.
            if (lastPageIndex != index) {
                activeFragments[index].requestFirstFocus();//请求焦点
            }
        }
    }

    /**
     * The works request is keyed by starName rather than starSid, so the name must already be set.
     */
    final void loadStarWorks() {
        StarWorksLoader loader = new StarWorksLoader(this, new StarWorksLoadListener(this));
        loader.execute(new StarWorksRequest(starName).build());
    }

    /**
     * Returns as soon as any category still has no data list, so refreshData runs only when the
     * last one arrives. An empty category list counts as fully loaded and leads to the
     * profile-only layout.
     */
    final void loadCategoryDetails() {
        boolean isAllLoad = true;
        for (StarCategoryInfoModel category : worksInfo.getCategory_count_list()) {
            if (category.getDataList() == null) {
                isAllLoad = false;
                return;
            }
        }
        if (isAllLoad) {//当所有的Category 加载完成(只要有一个Category 未加载完成，不会显示刷新)
            computeInitialCategory();
            refreshData();
        }
    }

    /**
     * Picks the page whose offset is closest to the current scroll X; strict < means a tie goes to
     * the lower page. For example, with a profile width of 600 and scrollX 350, the gaps are 350
     * and 250, so page 1 wins.
     */
    private void snapToNearestPage() {
        if (activeFragments == null || activeFragments.length == 1) {
            return;
        } else {
            int newPage = 0;
            int minDistance = Integer.MAX_VALUE;
            int scrollX = this.scrollView.getScrollX();

            for (int i = 0; i < activeFragments.length; i++) {
                int gap = Math.abs(this.getPageOffset(i) - scrollX);
                if (gap < minDistance) {
                    minDistance = gap;
                    newPage = i;
                }
            }

            int lastPage = this.currentPage;
            this.setCurrentPage(newPage);
            if (lastPage != newPage) {
                this.activeFragments[newPage].requestFirstFocus();
            }
        }
    }

    /**
     * Sends a page-view report with a fixed parameter string; onResume calls this, so each resume
     * reports again.
     */
    private void reportPageView() {
        String params = "6640006_8";
        PvReportModel pvReportModel = PvReportBuilder.getInstance().build(false, params, null);
        ReportSender.getInstance().send(pvReportModel);
    }

    /**
     * Skipped after destroy. While paused it only sets refreshPending and builds nothing.
     */
    @Override
    protected void refreshData() {
        if (isDestroyed) {
            return;
        }
        if (paused) {
            refreshPending = true;
        } else {
            clearFragments();
            int starCategoryInfoSize = worksInfo.getCategory_count_list().size();
            // With no works, only a profile fragment with a null category fills the profile
            // container; tabs and activeFragments are not rebuilt here.
            if (starCategoryInfoSize == 0) {//判断是否有作品
                StarProfileFragment profileFragment = new StarProfileFragment();
                profileFragment.setData(profile, null);
                profileFragment.setContentView(profileContainer);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(profileContainer.getId(), profileFragment);
                transaction.commit();
                getFragmentManager().executePendingTransactions();
                profileFragment.setFocusOnLoad(true);
                profileFragment.setCallback(this);
            } else {
                // tabViews must be allocated before addTab, which stores each new tab into it.
                tabViews = new TabView[starCategoryInfoSize];//需要的tabView的数量
                activeFragments = new StarDetailsBaseFragment[2];//需要的碎片的数量
                allFragments = new StarDetailsBaseFragment[starCategoryInfoSize * 2];
                //加载tabViews，并且创建对应的碎片 StarProfileFragment StarWorksGridFragment
                for (int fragmentIdx = 0; fragmentIdx < worksInfo.getCategory_count_list().size(); fragmentIdx++) {
                    TabView tabView = addTab(worksInfo.getCategory_count_list().get(fragmentIdx).getCategory_name(), fragmentIdx);
                    tabView.setId(fragmentIdx);
                    StarDetailsBaseFragment starProfileFragment = new StarProfileFragment();
                    ((StarProfileFragment) starProfileFragment).setCallback(this);
                    starProfileFragment.setData(profile, worksInfo.getCategory_count_list().get(fragmentIdx));//简介碎片
                    allFragments[fragmentIdx * 2] = starProfileFragment;
                    // Each fragment of a pair is tied to its category's tab.
                    starProfileFragment.setAnchorView(tabView);
                    starProfileFragment.setContentView(profileContainer);
                    StarDetailsBaseFragment starWorksGridFragment = new StarWorksGridFragment();
                    starWorksGridFragment.setData(profile, worksInfo.getCategory_count_list().get(fragmentIdx));//作品碎片
                    allFragments[fragmentIdx * 2 + 1] = starWorksGridFragment;
                    starWorksGridFragment.setAnchorView(tabView);
                    starWorksGridFragment.setContentView(worksContainer);
                    ((StarWorksGridFragment) starWorksGridFragment).setCallback(this);
                }
                currentCategory = initialCategoryIndex;//当前分类是 默认分类  简介+作品
                allFragments[currentCategory * 2].setFocusOnLoad(true);//优先获得焦点
                // Containers are sized to the chosen pair before it is attached.
                profileContainer.setLayoutParams(new LayoutParams(allFragments[currentCategory * 2].getGridWidth(this), LayoutParams.MATCH_PARENT));
                worksContainer.setLayoutParams(new LayoutParams(allFragments[currentCategory * 2 + 1].getGridWidth(this), LayoutParams.MATCH_PARENT));
                activeFragments[0] = allFragments[currentCategory * 2];
                activeFragments[1] = allFragments[currentCategory * 2 + 1];
                FragmentTransaction trasaction = getFragmentManager().beginTransaction();
                trasaction.replace(profileContainer.getId(), allFragments[currentCategory * 2]);
                trasaction.replace(worksContainer.getId(), allFragments[currentCategory * 2 + 1]);
                trasaction.commit();
                getFragmentManager().executePendingTransactions();
                //移动到默认页
                currentPage = 0;
                // Focus is requested before bindTabFocusListeners, so this first focus does not
                // reach a TabFocusChangeListener.
                tabViews[currentCategory].requestFocus();//优先获得焦点 简介
                tabViews[currentCategory].setSelected(true);
                setFocusableEdges(getPageOffset(currentPage), getPageOffset(currentPage) + activeFragments[currentPage].getGridWidth(this));
                bindTabFocusListeners();
                ((TextView) findViewById(R.id.star_detail_name)).setText(starName);
            }
        }
    }

    /**
     * Every tab except the first gets a left margin; the tab is stored at tabViews[position].
     */
    private TabView addTab(String text, int position) {
        TabView localTabView = new TabView(this);
        Resources resources = getResources();
        localTabView.setText(text);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (topTabsContainer.getChildCount() > 0) {
            params.leftMargin = resources.getDimensionPixelSize(R.dimen.dimen_33_3dp);
        }
        topTabsContainer.addView(localTabView, params);
        tabViews[position] = localTabView;
        return localTabView;
    }

    /**
     * 0 snaps to the nearest page; any other value goes to handleNavigation, where 16 picks the
     * profile page.
     */
    @Override
    public void onScrollIdle(int pageIdx) {
        if (pageIdx == 0) {
            snapToNearestPage();
        } else {
            handleNavigation(pageIdx);
        }
    }

    public void showLoading(boolean showLoading) {
        if (showLoading) {
            LoadingDialogHelper.show(this, getString(R.string.loading));
        } else {
            LoadingDialogHelper.dismiss();
        }
    }

    @Override
    public void onRetry() {
        showLoading(false);
        showFocusView();
    }

    /**
     * Order matters: the layout comes before bindViews, and the profession map is built before any
     * load result can need it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_detail);
        this.starSid = getIntent().getStringExtra("star_sid");
        bindViews();
        isPagedActivity();
        loadDetail();
        hideFocusView();
    }

    /**
     * Removes the global focus listener that bindViews registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        scrollView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocusView, View newFocusView) {
        scrollToFocusedPage(newFocusView);
    }

    @Override
    public void onScrollRelease(int pageIdx) {
        if (pageIdx == 0) {
            snapToNearestPage();
        } else {
            handleNavigation(pageIdx);
        }
    }

    /**
     * Resets the label to the first page. A reported count of 3 shows a total of 4; since
     * onPageScrolled shows grid page 0 as 2, the profile page counts as page 1.
     */
    @Override
    public void onTotalPages(int mTotalPages) {
        pageIndexView.setText(this.getString(R.string.page_index, 1));
        pageTotalView.setText(this.getString(R.string.total_page, mTotalPages+1));
    }

    @Override
    public void onPageScrolled(int pageIdx) {
        // The label follows grid scrolling only while the works page is current.
        if(currentPage == 1){
            pageIndexView.setText(this.getString(R.string.page_index, pageIdx+2));
        }
    }

    /**
     * Reuses this screen for another star: clears the old fragments, reads the new id, reloads,
     * resets the scroll to x = 0 and blanks the name label until new data arrives.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        clearFragments();
        starSid = intent.getStringExtra("star_sid");
        loadDetail();
        scrollView.scrollTo(0, scrollView.getScrollY());
        hideFocusView();
        ((TextView) findViewById(R.id.star_detail_name)).setText(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPageView();
    }

}

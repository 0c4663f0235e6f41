/*
 * Shows four hit lists (movie, drama, animation, variety) as pages of a ViewPager under a
 * RadioGroup of tabs, all driven by the D-pad. onCreateView builds the views, then loadData shows
 * a loading tip, registers two broadcast receivers and starts the load on TaskExecutor; the
 * success receiver reveals the pager and refreshes all four adapters, and the failure receiver
 * shows a failure text. Tab, page and cursor stay in step through currentTab: checking a tab
 * slides the cursor, turns the pager and refreshes the current list, while swipes and grid edge
 * keys check the neighbouring tab. Key listeners on tabs and grids stop focus at the outer edges
 * with a boundary effect.
 */
package com.belviza.tvlive2.demand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belviza.base.task.TaskExecutor;
import com.belviza.bi.BiReporter;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.fragment.BaseFragment;
import com.belviza.tvlive2.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The fragment is itself the click, focus, key and item listener for all four tabs and grids, and
 * tells them apart by view id.
 */
public class HitRecommendFragment extends BaseFragment implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Pages are added in the order movie, drama, animation, variety, so a page index equals its
     * tab index.
     */
    ViewPager pager;

    RadioGroup tabGroup;

    /**
     * Holds the cursor; shown while a tab has focus and hidden once a grid takes the focus.
     */
    LinearLayout tabLine;

    private Button cursor;

    /**
     * Shows the downloading or failure text while the pager is hidden.
     */
    TextView loadTip;

    private ArrayList<FrameLayout> pageViews;

    // 电影
    private FrameLayout moviePage;

    GridView movieGrid;

    private RadioButton movieTab;

    private HitListAdapter movieAdapter;

    // 电视剧
    private FrameLayout dramaPage;

    GridView dramaGrid;

    private RadioButton dramaTab;

    private HitListAdapter dramaAdapter;

    // 动漫
    private FrameLayout animationPage;

    GridView animationGrid;

    private RadioButton animationTab;

    private HitListAdapter animationAdapter;

    // 综艺
    private FrameLayout varietyPage;

    GridView varietyGrid;

    private RadioButton varietyTab;

    private HitListAdapter varietyAdapter;

    /**
     * Set only in loadData; initViews checks a tab before that, which is why TabCheckListener
     * tests this for null.
     */
    DemandDataManager dataManager;

    /**
     * Index 0 to 3 of the checked tab, written only by TabCheckListener and read by the refresh,
     * key and hidden-state code.
     */
    int currentTab = 0;

    /**
     * Both receivers are created once and reused each time registerReceivers runs again.
     */
    private DemandDataReceiver demandReceiver;

    private UpdateFailReceiver updateReceiver;

    Handler handler;

    /**
     * Maps a tab index to its RadioButton id; any value outside 0 to 3 falls back to the movie
     * tab.
     */
    private int getTabViewId(int tabType) {
        if (tabType == 0) {
            return R.id.rb_hit_tab_movie;
        } else if (tabType == 1) {
            return R.id.rb_hit_tab_drama;
        } else if (tabType == 2) {
            return R.id.rb_hit_tab_animation;
        } else if (tabType == 3) {
            return R.id.rb_hit_tab_variety;
        } else {
            return R.id.rb_hit_tab_movie;
        }
    }

    public static HitRecommendFragment newInstance() {
        return new HitRecommendFragment();
    }

    /**
     * The four pages come from the same layout, so each grid is found by the same id inside its
     * own page.
     */
    private void initViews(View view) {
        pager = (ViewPager) findView(view, R.id.vp_hit_recommend);
        tabGroup = (RadioGroup) findView(view, R.id.radio_group_hit_tab);
        tabLine = (LinearLayout) findView(view, R.id.linear_tab_line);
        cursor = (Button) findView(view, R.id.cursor_variety);
        loadTip = (TextView) findView(view, R.id.tv_hit_load_tip);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; HitPagerAdapter attaches the pages to the pager.
        moviePage = (FrameLayout) inflater.inflate(R.layout.viewpager_page,
                null);
        movieGrid = (GridView) moviePage.findViewById(R.id.gv_hit);
        movieTab = (RadioButton) findView(view, R.id.rb_hit_tab_movie);

        dramaPage = (FrameLayout) inflater.inflate(R.layout.viewpager_page,
                null);
        dramaGrid = (GridView) dramaPage.findViewById(R.id.gv_hit);
        dramaTab = (RadioButton) findView(view, R.id.rb_hit_tab_drama);

        animationPage = (FrameLayout) inflater.inflate(R.layout.viewpager_page,
                null);
        animationGrid = (GridView) animationPage.findViewById(R.id.gv_hit);
        animationTab = (RadioButton) findView(view, R.id.rb_hit_tab_animation);

        varietyPage = (FrameLayout) inflater.inflate(R.layout.viewpager_page,
                null);
        varietyGrid = (GridView) varietyPage.findViewById(R.id.gv_hit);
        varietyTab = (RadioButton) findView(view, R.id.rb_hit_tab_variety);

        // ColorDrawable(0) is fully transparent, so the grids draw no default selector highlight.
        movieGrid.setSelector(new ColorDrawable(0));
        dramaGrid.setSelector(new ColorDrawable(0));
        animationGrid.setSelector(new ColorDrawable(0));
        varietyGrid.setSelector(new ColorDrawable(0));
        // Left from the first grid leaves this layout for the menu view; up from each grid returns
        // to its own tab.
        movieGrid.setNextFocusLeftId(R.id.linear_menu_first_hit_recommend);
        movieGrid.setNextFocusUpId(R.id.rb_hit_tab_movie);
        dramaGrid.setNextFocusUpId(R.id.rb_hit_tab_drama);
        animationGrid.setNextFocusUpId(R.id.rb_hit_tab_animation);
        varietyGrid.setNextFocusUpId(R.id.rb_hit_tab_variety);
        movieTab.setOnFocusChangeListener(this);
        dramaTab.setOnFocusChangeListener(this);
        animationTab.setOnFocusChangeListener(this);
        varietyTab.setOnFocusChangeListener(this);
        movieTab.setOnKeyListener(this);
        dramaTab.setOnKeyListener(this);
        animationTab.setOnKeyListener(this);
        varietyTab.setOnKeyListener(this);
        // Only the variety grid is marked last, so right on its last column shows the boundary
        // instead of moving on.
        setGridKeyListener(movieGrid, false);
        setGridKeyListener(dramaGrid, false);
        setGridKeyListener(animationGrid, false);
        setGridKeyListener(varietyGrid, true);
        movieGrid.setOnItemClickListener(this);
        dramaGrid.setOnItemClickListener(this);
        animationGrid.setOnItemClickListener(this);
        varietyGrid.setOnItemClickListener(this);
        movieGrid.setOnItemSelectedListener(this);
        dramaGrid.setOnItemSelectedListener(this);
        animationGrid.setOnItemSelectedListener(this);
        varietyGrid.setOnItemSelectedListener(this);
        movieTab.setOnClickListener(this);
        dramaTab.setOnClickListener(this);
        animationTab.setOnClickListener(this);
        varietyTab.setOnClickListener(this);
        // Listeners are bound before the first check so that check runs TabCheckListener and lines
        // up pager and cursor.
        bindListeners();
        tabGroup.check(getTabViewId(currentTab));
    }

    /**
     * 
     * <p>
     * Title: animateCursorTo
     * </p>
     * <p>
     * Description: RadioGroup游标的移动动画
     * </p>
     * 
     * @param last
     *            上一个选项
     * @param current
     *            当前选中的选项
     */
    private void animateCursorTo(View last, View current) {
        // Offsets are measured from the cursor's own screen x: with the cursor at 100, the last
        // tab at 300 and the current one at 500, the cursor slides from offset 200 to offset 400
        // and, with fill-after, stays there when the 50 ms run ends.
        int[] oldLocation = new int[2];
        last.getLocationOnScreen(oldLocation);
        int oldX = oldLocation[0];
        int[] currentLocation = new int[2];
        current.getLocationOnScreen(currentLocation);
        int currentX = currentLocation[0];
        int[] cursorLocation = new int[2];
        cursor.getLocationOnScreen(cursorLocation);
        int cursorX = cursorLocation[0];
        TranslateAnimation move = new TranslateAnimation(oldX - cursorX,
                currentX - cursorX, 0.0f, 0.0f);
        move.setFillEnabled(true);
        move.setFillAfter(true);
        move.setDuration(50);
        move.setAnimationListener(new CursorAnimationListener(this));
        // The line holding the cursor must be visible while it moves; CursorAnimationListener
        // hides it again if the pager has focus.
        if (tabLine.getVisibility() == View.INVISIBLE) {
            tabLine.setVisibility(View.VISIBLE);
        }
        cursor.startAnimation(move);
    }

    private void setGridKeyListener(GridView grid, boolean isVar) {
        GridEdgeKeyListener keyListener = new GridEdgeKeyListener(this, isVar);
        grid.setOnKeyListener(keyListener);
    }

    /**
     * Assumes four columns and consumes the key when the selection is on the last row, so focus
     * cannot leave the grid downward.
     */
    private boolean isOnLastRow(int position, GridView view) {
        int col = 4;
        int count = view.getCount();
        int rowsBeforeLast;
        int beforeLastRow;
        boolean handled = false;
        // With 10 items this gives 2 rows before the last and beforeLastRow 7, so positions 8 and
        // 9 are the last row; with 8 items the full last row drops it to 1, beforeLastRow 3,
        // positions 4 to 7.
        rowsBeforeLast = count / col;
        // An empty grid gives -1 rows and beforeLastRow -5, so any position, -1 for no selection
        // included, counts as the last row.
        if (count % col <= 0) {
            rowsBeforeLast--;
        }
        // index of the last item before the last row
        beforeLastRow = rowsBeforeLast * col - 1;
        if (position > beforeLastRow) {
            View current = view.getSelectedView();
            ToastUtil.showBoundaryEffect(context, current, KeyEvent.KEYCODE_DPAD_DOWN);
            handled = true;
        }
        return handled;
    }

    /**
     * 
     * <p>
     * Title: getTabButton
     * </p>
     * <p>
     * Description: 得到对应的RadioButton
     * </p>
     * 
     * @param type
     *            0 电影;<br>
     *            1 电视剧;<br>
     *            2 动漫;<br>
     *            3 综艺;<br>
     * @return RadioButton
     */
    final RadioButton getTabButton(int type) {
        // Any type outside 0 to 3 leaves null, which TabCheckListener tests before animating.
        RadioButton retButton = null;
        if (type == 0) {
            retButton = movieTab;
        } else if (type == 1) {
            retButton = dramaTab;
        } else if (type == 2) {
            retButton = animationTab;
        } else if (type == 3) {
            retButton = varietyTab;
        }
        return retButton;
    }

    /**
     * The two listeners feed each other: a check turns the page and a page change checks the tab.
     */
    private void bindListeners() {
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * The load is started first, then adapters are built from whatever the manager already holds;
     * the success broadcast refreshes them later.
     */
    private void loadData() {
        handler = new Handler();
        registerReceivers();
        dataManager = DemandDataManager.getInstance(context);
        animationAdapter = new HitListAdapter(context,
                dataManager.getHitList("动漫榜"));
        // The tab name on each adapter is what onItemClick reports as the clicked list.
        animationAdapter.setTabName("动漫榜");
        dramaAdapter = new HitListAdapter(context,
                dataManager.getHitList("电视剧榜"));
        dramaAdapter.setTabName("电视剧榜");
        movieAdapter = new HitListAdapter(context,
                dataManager.getHitList("电影榜"));
        movieAdapter.setTabName("电影榜");
        varietyAdapter = new HitListAdapter(context,
                dataManager.getHitList("综艺榜"));
        varietyAdapter.setTabName("综艺榜");
        movieGrid.setAdapter(movieAdapter);
        dramaGrid.setAdapter(dramaAdapter);
        animationGrid.setAdapter(animationAdapter);
        varietyGrid.setAdapter(varietyAdapter);
        pageViews = new ArrayList<FrameLayout>();
        pageViews.add(moviePage);
        pageViews.add(dramaPage);
        pageViews.add(animationPage);
        pageViews.add(varietyPage);
        pager.setAdapter(new HitPagerAdapter(this, pageViews));
    }

    /**
     * Hides the pager behind the downloading tip until a broadcast arrives; onHiddenChanged calls
     * this again while the data is not loaded.
     */
    private void registerReceivers() {
        pager.setVisibility(View.INVISIBLE);
        loadTip.setText(R.string.downloading);
        loadTip.setVisibility(View.VISIBLE);
        if (null == demandReceiver) {
            demandReceiver = new DemandDataReceiver(this);
        }
        if (null == updateReceiver) {
            updateReceiver = new UpdateFailReceiver(this);
        }
        context.registerReceiver(updateReceiver, new IntentFilter("com.belviza.base.action. ACTION_UPDATA_DATA_FAIL"));
        context.registerReceiver(demandReceiver, new IntentFilter("com.belviza.base.action. ACTION_UPDATA_DEMAND_DATA"));
        // The load runs off the main thread; the fragment learns its outcome only through the two
        // broadcasts registered above.
        TaskExecutor.getInstance().execute(new DemandLoadCallback(context));
    }

    /**
     * Refreshes only the current tab's list; any index above 2 is treated as variety.
     */
    final void refreshAdapter() {
        if (currentTab == 0) {
            refreshMovieAdapter();
        } else if (currentTab == 1) {
            refreshDramaAdapter();
        } else if (currentTab == 2) {
            refreshAnimationAdapter();
        } else {
            refreshVarietyAdapter();
        }
    }

    /**
     * Creates and sets the adapter if none exists yet, otherwise swaps in the manager's latest
     * list and notifies the grid; the other three refresh methods follow the same pattern.
     */
    private void refreshMovieAdapter() {
        if (movieAdapter == null) {
            movieAdapter = new HitListAdapter(context,
                    dataManager.getHitList("电影榜"));
            movieGrid.setAdapter(movieAdapter);
        } else {
            movieAdapter.setData(dataManager.getHitList("电影榜"));
            movieAdapter.notifyDataSetChanged();
        }
    }

    private void refreshDramaAdapter() {
        if (dramaAdapter == null) {
            dramaAdapter = new HitListAdapter(context,
                    dataManager.getHitList("电视剧榜"));
            dramaGrid.setAdapter(dramaAdapter);
        } else {
            dramaAdapter.setData(dataManager.getHitList("电视剧榜"));
            dramaAdapter.notifyDataSetChanged();
        }
    }

    private void refreshAnimationAdapter() {
        if (animationAdapter == null) {
            animationAdapter = new HitListAdapter(context,
                    dataManager.getHitList("动漫榜"));
            animationGrid.setAdapter(animationAdapter);
        } else {
            animationAdapter
                    .setData(dataManager.getHitList("动漫榜"));
            animationAdapter.notifyDataSetChanged();
        }
    }

    private void refreshVarietyAdapter() {
        if (varietyAdapter == null) {
            varietyAdapter = new HitListAdapter(context,
                    dataManager.getHitList("综艺榜"));
            varietyGrid.setAdapter(varietyAdapter);
        } else {
            varietyAdapter
                    .setData(dataManager.getHitList("综艺榜"));
            varietyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A tab click goes through tabGroup.check so it follows the same TabCheckListener path as
     * focus and swipes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rb_hit_tab_movie:
            tabGroup.check(getTabViewId(0));
            break;
        case R.id.rb_hit_tab_drama:
            tabGroup.check(getTabViewId(1));
            break;
        case R.id.rb_hit_tab_animation:
            tabGroup.check(getTabViewId(2));
            break;
        case R.id.rb_hit_tab_variety:
            tabGroup.check(getTabViewId(3));
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initViews must run before loadData, which sets adapters on the grids and pager found
        // there.
        View view = inflater.inflate(
                R.layout.fragment_menu_second_hit, null);
        initViews(view);
        loadData();
        return view;
    }

    /**
     * Unregisters both receivers that registerReceivers put on the context.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != demandReceiver) {
            context.unregisterReceiver(demandReceiver);
        }
        if (null != updateReceiver) {
            context.unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Focusing a tab checks it, so moving left and right over the tabs turns the pages; when its
     * own grid takes the focus the tab line hides and the grid selects its first item.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
        case R.id.rb_hit_tab_movie:
            if (hasFocus) {
                tabGroup.check(R.id.rb_hit_tab_movie);
                tabLine.setVisibility(View.VISIBLE);
            } else if (movieGrid.hasFocus()) {
                tabLine.setVisibility(View.INVISIBLE);
                movieGrid.setSelection(0);
            } else {
                tabLine.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.rb_hit_tab_drama:
            if (hasFocus) {
                tabGroup.check(R.id.rb_hit_tab_drama);
                tabLine.setVisibility(View.VISIBLE);
            } else if (dramaGrid.hasFocus()) {
                dramaGrid.setSelection(0);
                tabLine.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.rb_hit_tab_animation:
            if (hasFocus) {
                tabGroup.check(R.id.rb_hit_tab_animation);
                tabLine.setVisibility(View.VISIBLE);
            } else if (animationGrid.hasFocus()) {
                animationGrid.setSelection(0);
                tabLine.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.rb_hit_tab_variety:
            if (hasFocus) {
                tabGroup.check(R.id.rb_hit_tab_variety);
                tabLine.setVisibility(View.VISIBLE);
            } else if (varietyGrid.hasFocus()) {
                varietyGrid.setSelection(0);
                tabLine.setVisibility(View.INVISIBLE);
            }
            break;
        default:
            break;
        }
    }

    /**
     * When shown again, the current tab is re-checked to line up pager and cursor, and the load
     * restarts if the data is still missing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            tabLine.setVisibility(View.INVISIBLE);
        } else {
            tabGroup.check(getTabViewId(currentTab));
            if (!dataManager.isDataLoaded()) {
                registerReceivers();
            }
        }
    }

    /**
     * Reports the click with tab name, id and title, logs an analytics event, then passes the
     * item's source as a string and its id to the launcher.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        HitListAdapter adapter = (HitListAdapter) parent.getAdapter();
        Demand item = (Demand) adapter.getItem(pos);
        String tabname = adapter.getTabName();
        BiReporter.getInstance().reportDemandClick(tabname, item.getId(), item.getTitle());
        MobclickAgent.onEvent(getActivity(), "leso_launcher");
        com.letv.leso.launch.LesoLauncher.launch(String.valueOf(item.getSrc()), item.getId());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        // The grid's parent is the page inflated from viewpager_page, which also holds the page_1
        // and page_2 markers.
        FrameLayout fLayout = (FrameLayout) parent.getParent();
        TextView page1 = (TextView) fLayout.findViewById(R.id.page_1);
        TextView page2 = (TextView) fLayout.findViewById(R.id.page_2);
        // With four columns, a first visible position of 8 or more means two rows have scrolled
        // off; then page_1 turns white and page_2 takes the crumbs colour, and otherwise the
        // reverse.
        if (parent.getFirstVisiblePosition() >= 8) {
            page1.setTextColor(getResources().getColor(R.color.white));
            page2.setTextColor(getResources().getColor(R.color.text_crumbs));
        } else {
            page1.setTextColor(getResources().getColor(R.color.text_crumbs));
            page2.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Handles only key-down on the tabs and returns true to consume it: up on any tab and right on
     * the variety tab show the boundary, and down moves focus into that tab's grid.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (view.getId()) {
            case R.id.rb_hit_tab_movie:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ToastUtil.showBoundaryEffect(context, view, keyCode);
                    handled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    movieGrid.requestFocusFromTouch();
                    handled = true;
                }
                break;
            case R.id.rb_hit_tab_drama:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ToastUtil.showBoundaryEffect(context, view, keyCode);
                    handled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    dramaGrid.requestFocusFromTouch();
                    handled = true;
                }
                break;
            case R.id.rb_hit_tab_animation:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ToastUtil.showBoundaryEffect(context, view, keyCode);
                    handled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    animationGrid.requestFocusFromTouch();
                    handled = true;
                }
                break;
            case R.id.rb_hit_tab_variety:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ToastUtil.showBoundaryEffect(context, view, keyCode);
                    handled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    varietyGrid.requestFocusFromTouch();
                    handled = true;
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtil.showBoundaryEffect(context, view, keyCode);
                    handled = true;
                }
                break;
            default:
                break;
            }
        }
        return handled;
    }


    /**
     * Inverse of getTabViewId; any unknown id, -1 included, maps to tab 0.
     */
    static int getTabIndex(int viewId) {
        if (viewId == R.id.rb_hit_tab_drama) {
            return 1;
        } else if (viewId == R.id.rb_hit_tab_animation) {
            return 2;
        } else if (viewId == R.id.rb_hit_tab_variety) {
            return 3;
        }
        return 0;
    }

    /**
     * A tab was checked: the cursor slides to it and its page and list come up.
     */
    static class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
        private final HitRecommendFragment fragment;

        TabCheckListener(HitRecommendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The last tab is read before currentTab is overwritten, so the cursor animates from
            // the old tab to the new one.
            int index = getTabIndex(checkedId);
            RadioButton last = fragment.getTabButton(fragment.currentTab);
            RadioButton current = fragment.getTabButton(index);
            fragment.currentTab = index;
            if (last != null && current != null) {
                fragment.animateCursorTo(last, current);
            }
            // Without this test the pager would be set again when a swipe checks the tab;
            // RadioGroup.check also ignores the already checked id, so the two listeners do not
            // loop.
            if (fragment.pager.getCurrentItem() != index) {
                fragment.pager.setCurrentItem(index);
            }
            // Skipped while loadData has not yet run.
            if (fragment.dataManager != null) {
                fragment.refreshAdapter();
            }
        }
    }

    /** The page was swiped: its tab is checked. */
    static class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final HitRecommendFragment fragment;

        TabPageChangeListener(HitRecommendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            fragment.tabGroup.check(fragment.getTabViewId(position));
        }
    }

    /** The cursor has reached its tab: the tab line goes while a list has the focus. */
    static class CursorAnimationListener implements Animation.AnimationListener {
        private final HitRecommendFragment fragment;

        CursorAnimationListener(HitRecommendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The pager has focus when a grid on one of its pages does.
            if (fragment.pager.hasFocus()) {
                fragment.tabLine.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The grids' edges: down on the last row shows the boundary; right on the last column goes to
     * the next list (the last list shows the boundary), left on the first column to the list
     * before.
     */
    static class GridEdgeKeyListener implements View.OnKeyListener {
        private final HitRecommendFragment fragment;
        private final boolean last;

        GridEdgeKeyListener(HitRecommendFragment fragment, boolean last) {
            this.fragment = fragment;
            this.last = last;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled; key-up and other actions go on to the grid's default
            // handling.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            GridView grid = (GridView) v;
            int position = grid.getSelectedItemPosition();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return fragment.isOnLastRow(position, grid);
            }
            // Column index is position % 4, so position 7 is a right edge; in a 6-item grid
            // position 5 is the last item and also counts as one.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && (position % 4 == 3 || position == grid.getCount() - 1)) {
                if (last) {
                    ToastUtil.showBoundaryEffect(fragment.context, grid.getSelectedView(), keyCode);
                } else {
                    // Checking the next tab turns the pager through TabCheckListener.
                    fragment.tabGroup.check(fragment.getTabViewId(fragment.currentTab + 1));
                }
                return true;
            }
            // Position 4 is on the first column and goes to the previous tab; on the movie tab the
            // key is not consumed, so the grid's next-left focus to the menu takes over.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position % 4 == 0 && fragment.currentTab > 0) {
                fragment.tabGroup.check(fragment.getTabViewId(fragment.currentTab - 1));
                return true;
            }
            return false;
        }
    }

    /** Loads the hit lists off the main thread. */
    static class DemandLoadCallback implements Runnable {
        private final Context context;

        DemandLoadCallback(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Runs on a TaskExecutor thread, not the main thread.
            DemandDataManager.getInstance(context).load();
        }
    }

    /** The lists arrived: the pages show them. */
    static class DemandDataReceiver extends BroadcastReceiver {
        private final HitRecommendFragment fragment;

        DemandDataReceiver(HitRecommendFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Refreshes all four lists, not just the current one, since one load fills them all.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.loadTip.setVisibility(View.GONE);
            fragment.pager.setVisibility(View.VISIBLE);
            fragment.refreshMovieAdapter();
            fragment.refreshDramaAdapter();
            fragment.refreshAnimationAdapter();
            fragment.refreshVarietyAdapter();
        }
    }

    /** The lists could not be had: the tip says so. */
    static class UpdateFailReceiver extends BroadcastReceiver {
        private final HitRecommendFragment fragment;

        UpdateFailReceiver(HitRecommendFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The pager stays hidden; only the tip text changes.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.loadTip.setText(R.string.load_failed);
            fragment.loadTip.setVisibility(View.VISIBLE);
        }
    }
}

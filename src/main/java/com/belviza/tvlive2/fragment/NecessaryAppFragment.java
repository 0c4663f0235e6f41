/*
 * Shows a TV menu page of recommended apps: six fixed tiles at the top and, below them, one grid
 * per app category, all inside a single scroll view. AppDataCallback loads the data on a
 * TaskExecutor thread and posts the result back through the main-thread handler, where
 * bindRecommendedApps fills the tiles; the category grids are built only when the first tile first
 * gains focus. D-pad keys arrive in onKey, which routes them to a handler for each tile or to
 * handleGridKey; these move focus between tiles and grids and show edge hints where nothing lies
 * beyond. A click opens InstallAppDialogFragment with this fragment's handler, and that handler's
 * messages update the progress bar of the view registered for the package and install the finished
 * APK. The DownloadManager singleton is the shared store for square views, grids, categories and
 * views keyed by package, and the registered receivers refresh installed badges when packages are
 * added or removed.
 */
package com.belviza.tvlive2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belviza.base.util.AppUtils;
import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;
import com.letv.core.scaleview.ScaleManager;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.adapter.AppGridAdapter;
import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.entity.AppCategory;
import com.belviza.tvlive2.receiver.AppDownloadReceiver;
import com.belviza.tvlive2.utils.ApkLocator;
import com.belviza.tvlive2.utils.DownloadManager;
import com.belviza.tvlive2.utils.ToastUtil;
import com.belviza.tvlive2.ui.AppCategoryView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that serves as the click, focus, key and grid-item listener for every tile and category
 * grid it creates, so each callback branches on the view id.
 */
public class NecessaryAppFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {// 必备APP推荐

    private static final String TAG = "NecessaryAppFragment";
    /**
     * Menu that takes focus back on a left move from the first column, on scrollToTop and on a
     * load failure; while it is null, those moves are not consumed.
     */
    public MenuFocusable callback;
    private RelativeLayout firstAppLayout;
    private ImageView firstAppIcon;
    private TextView firstAppName;
    private ImageView fifthAppIcon;
    private TextView fifthAppName;
    /**
     * Created with the fragment and given to every install dialog, so download reports come back
     * to dispatchMessage on the main thread.
     */
    private final Handler handler = new FragmentHandler(this);
    private RelativeLayout fifthAppLayout;
    private ImageView sixthAppIcon;
    private TextView sixthAppName;
    private RelativeLayout sixthAppLayout;
    /**
     * Set once the category grids have been built, which keeps buildCategoryGrids from adding them
     * twice; it also stops bindAppItem from rewriting a tile's name, icon and tag.
     */
    boolean categoriesLoaded = false;
    private PackageChangeReceiver packageReceiver = null;
    private AppDownloadReceiver downloadReceiver = null;
    public LinearLayout categoryParent;
    /**
     * Written on the main thread by AppDataCallback; while false, every hidden-state change starts
     * a new fetch.
     */
    public boolean loaded = false;
    private ImageView firstAppBg;
    private RelativeLayout secondAppLayout;
    private ImageView firstAppImage;
    private TextView loadFailedText;
    private ImageView secondAppIcon;
    private TextView secondAppName;
    private RelativeLayout thirdAppLayout;
    private ImageView thirdAppIcon;
    private TextView thirdAppName;
    private RelativeLayout fourthAppLayout;
    private ImageView fourthAppIcon;

    public LinearLayout appListParent;
    private Activity activity;
    /**
     * UI
     */
    private ScrollView scrollView;

    /**
     * 获取对应id控件
     *
     * @param id
     * @param <E>
     * @return
     */
    private <E extends View> E findView(final int id) {
        // Searches only inside scrollView, so it gives null until initViews has assigned
        // scrollView.
        return (E) scrollView.findViewById(id);
    }

    /**
     * Only way the callback gets set, so fragments made through the no-argument constructor alone
     * never hand focus back to the menu.
     */
    public static NecessaryAppFragment newInstance(MenuFocusable callback) {
        NecessaryAppFragment fragment = new NecessaryAppFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * 从第一个分类的第一行向上移动时，聚焦到上方对应的推荐项
     */
    private boolean focusCategoryByKey(int position){
        // The tile is chosen from the grid column, so the focus moves up to the tile above that
        // column: columns 3 and 4 give tag 5, columns 1 and 2 give 4, and column 0 gives 3. For
        // example, UP at position 4 asks for square view 5.
        int tagId = 0;
        if(position == 3 || position == 4){
            tagId = 5;
        } else if(position == 1 || position == 2){
            tagId = 4;
        } else if(position == 0){
            tagId = 3;
        }
        View v = DownloadManager.getInstance(context)
                .getSquareView(tagId);
        // If no square view is found, false lets the GridView handle the key itself.
        if(v != null){
            v.requestFocusFromTouch();
            return true;
        }
        return false;
    }

    private boolean handleGridKey(int keyCode, View v) {

        // Only category grids are handled; a false return passes the key on to default handling.
        if(!(v instanceof GridView)){
            return false;
        }

        ArrayList<AppCategory> categories = DownloadManager.getInstance(context)
                .getAppCategories();
        GridView gridView = (GridView) v;
        // Item positions run across rows of five, so the row is position / 5 and the column is
        // position % 5.
        int position = gridView.getSelectedItemPosition();

        final int rowValue = 5;// every row has 5 app
        // The grid's category index; it ties the grid to categories.get(index) and to
        // DownloadManager.getGridView(index).
        int index = (int) gridView.getTag(R.id.tag_gridview_index);
        GridView currentGrid = DownloadManager.getInstance(context).getGridView(index);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // first row
                if(index == 0 && position < rowValue){
                    // The first row of the first grid goes up to the fixed tiles instead of to
                    // another grid.
                    return focusCategoryByKey(position);
                }
                if (position > rowValue - 1) {// 不是第一行
                    return false;
                }

                // Here index is above 0 and the focus is in the first row, so it moves into the
                // grid above.
                GridView prevGrid = DownloadManager.getInstance(context)
                        .getGridView(index - 1);
                int prevCount = prevGrid.getCount();
                // Column of the last item in the grid above. For example, with prevCount 12 the
                // last row holds positions 10 and 11, so modValue = 11 % 5 = 1.
                int modValue = (prevCount - 1) % rowValue;// 最后一个位置所在的列

                // If that column exists in the last row above, the same column is selected: with
                // prevCount 12 and position 0, offset = 11 - 1 = 10 and position 10 is selected.
                // Otherwise, for example at position 3, the last item (11) is selected because the
                // short row has no item above.
                if (position < modValue) {
                    // move to the last row of the previous grid view
                    int offset = prevCount - 1 - modValue;// 上一个grid需要减掉的数目
                    prevGrid.setSelection(offset + position);
                    prevGrid.requestFocusFromTouch();
                } else {
                    // move to the previous grid view to last position
                    prevGrid.setSelection(prevCount - 1);
                    prevGrid.requestFocusFromTouch();
                }

                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // last category
                if (index == categories.size() - 1 && position - position % rowValue + rowValue >= currentGrid.getCount()) {
                    // The last row of the last category has nothing below it, so both the icon and
                    // the name of the item get the edge hint and the key is consumed.
                    ToastUtil.showEdgeHint(context, currentGrid.getChildAt(position).findViewById(R.id.iv_app_grid_icon),
                            keyCode);
                    ToastUtil.showEdgeHint(context, currentGrid.getChildAt(position).findViewById(R.id.tv_app_grid_name),
                            keyCode);
                    return true;
                }

                modValue = position % rowValue;
                int actualCount = currentGrid.getCount();

                // the current grid still has a next row
                if (position - modValue + rowValue < actualCount) {
                    return false;
                }

                GridView nextGrid = DownloadManager.getInstance(context)
                        .getGridView(index + 1);
                int nextCount = nextGrid.getCount();

                // The focus goes down to the same column in the next grid, but only if that grid
                // has an item in that column; otherwise false leaves the key to default handling.
                if (nextCount > modValue) {
                    nextGrid.setSelection(modValue);
                    nextGrid.requestFocusFromTouch();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // first col
                if (position % rowValue == 0 && callback != null) {
                    scrollToTop();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // RIGHT on a grid's last item moves to the first item of the next category's grid.
                // On the last grid it shows the edge hint instead.
                if (position == currentGrid.getCount() - 1 && index < categories.size() - 1) {
                    focusCategoryGrid(index, false);
                    return true;
                }
                if (position == currentGrid.getCount() - 1 && index == categories.size() - 1) {
                    ToastUtil.showEdgeHint(context, currentGrid.getChildAt(position).findViewById(R.id.iv_app_grid_icon),
                            keyCode);
                    ToastUtil.showEdgeHint(context, currentGrid.getChildAt(position).findViewById(R.id.tv_app_grid_name),
                            keyCode);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The app is taken from the category data by adapter position, not from the view.
                AppCategory category = categories.get(index);
                App app = category.getAppList()
                        .get(position);

                View tmp = gridView.getChildAt(position);
                if (app != null) {
                    tmp.setTag(R.id.btn_app_options_reusable, app);
                    showInstallDialog(app);
                }
                // The clicked view is recorded even when the list holds no app at that position.
                DownloadManager.getInstance(context)
                        .setClickedView(tmp);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * With addListener the target grid's last item is selected; otherwise the given position is
     * selected and focus is requested again after the selection.
     */
    private void focusGridRow(int index, int row, boolean addListener) {
        final GridView nextGrid = DownloadManager.getInstance(context)
                .getGridView(index);
        nextGrid.requestFocusFromTouch();// 获得焦点

        if (addListener) {
            nextGrid.setSelection(nextGrid.getCount() - 1);
        } else {
            // next row
            nextGrid.setSelection(row);
            nextGrid.requestFocusFromTouch();
        }
    }

    /**
     * Moves focus to position 0 of the grid after index.
     */
    private void focusCategoryGrid(int index, boolean addListener) {
        focusGridRow(index + 1, 0, addListener);
    }

    private void dispatchMessage(Message msg) {
        // Codes 1 and 3 come from the install dialog's download through handler; any other code is
        // ignored.
        switch (msg.what) {
            case 1:
                updateDownloadProgress(msg);
                break;
            case 3:
                handleInstallComplete(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     *
     * @param parent
     */
    private void initViews(View parent) {

        // Must come first, because the one-argument findView searches inside scrollView.
        scrollView = (ScrollView) parent.findViewById(R.id.sv_menu_second_app_recommend_layout);
        appListParent = findView(R.id.linear_app_parent);
        categoryParent = findView(R.id.linear_app_category_parent);
        loadFailedText = findView(R.id.tv_app_load_failed);

        firstAppLayout = findView(R.id.relative_app_first);
        firstAppIcon = (ImageView) findView(firstAppLayout, R.id.iv_app_icon);
        firstAppBg = (ImageView) findView(firstAppLayout, R.id.iv_app_first_bg);
        firstAppName = (TextView) findView(firstAppLayout, R.id.tv_app_name);
        firstAppImage = (ImageView) findView(firstAppLayout, R.id.iv_app_first_app);
        firstAppImage.setOnFocusChangeListener(this);
        firstAppImage.setOnKeyListener(this);

        secondAppLayout = findView(R.id.relative_app_second);
        secondAppIcon = (ImageView) findView(secondAppLayout, R.id.iv_app_icon);
        secondAppName = (TextView) findView(secondAppLayout, R.id.tv_app_name);
        // A limit of 0 keeps this name still until onFocusChange sets an endless marquee on focus.
        secondAppName.setMarqueeRepeatLimit(0);

        thirdAppLayout = findView(R.id.relative_app_third);
        thirdAppIcon = (ImageView) findView(thirdAppLayout, R.id.iv_app_icon);
        thirdAppName = (TextView) findView(thirdAppLayout, R.id.tv_app_name);

        fourthAppLayout = findView(R.id.relative_app_fourth);
        fourthAppIcon = (ImageView) findView(fourthAppLayout, R.id.iv_app_icon);

        fifthAppLayout = findView(R.id.relative_app_fifth);
        fifthAppIcon = (ImageView) findView(fifthAppLayout, R.id.iv_app_icon);
        fifthAppName = (TextView) findView(fifthAppLayout, R.id.tv_app_name);

        sixthAppLayout = findView(R.id.relative_app_sixth);
        sixthAppIcon = (ImageView) findView(sixthAppLayout, R.id.iv_app_icon);
        sixthAppName = (TextView) findView(sixthAppLayout, R.id.tv_app_name);

        firstAppLayout.setOnFocusChangeListener(this);
        firstAppImage.setOnFocusChangeListener(this);
        secondAppLayout.setOnFocusChangeListener(this);
        thirdAppLayout.setOnFocusChangeListener(this);
        fourthAppLayout.setOnFocusChangeListener(this);
        fifthAppLayout.setOnFocusChangeListener(this);
        sixthAppLayout.setOnFocusChangeListener(this);

        firstAppLayout.setOnClickListener(this);
        firstAppImage.setOnClickListener(this);
        secondAppLayout.setOnClickListener(this);
        thirdAppLayout.setOnClickListener(this);
        fourthAppLayout.setOnClickListener(this);
        fifthAppLayout.setOnClickListener(this);
        sixthAppLayout.setOnClickListener(this);

        firstAppLayout.setOnKeyListener(this);
        firstAppImage.setOnKeyListener(this);
        secondAppLayout.setOnKeyListener(this);
        thirdAppLayout.setOnKeyListener(this);
        fourthAppLayout.setOnKeyListener(this);
        fifthAppLayout.setOnKeyListener(this);
        sixthAppLayout.setOnKeyListener(this);

        // The squares are added in this order: first image, then second to sixth layout.
        // focusCategoryByKey looks them up by number through getSquareView.
        DownloadManager mgr = DownloadManager.getInstance(context);
        mgr.addSquareView(firstAppImage);
        mgr.addSquareView(secondAppLayout);
        mgr.addSquareView(thirdAppLayout);
        mgr.addSquareView(fourthAppLayout);
        mgr.addSquareView(fifthAppLayout);
        mgr.addSquareView(sixthAppLayout);
    }

    /**
     * On a failed load the list is hidden and the error text shown; focus goes back to the menu
     * only if the fragment is visible, so a hidden page never takes focus.
     */
    final void showLoadFailed() {
        appListParent.setVisibility(View.GONE);
        loadFailedText.setVisibility(View.VISIBLE);

        if (callback == null) {
            return;
        }

        if (!isHidden()) {
            callback.requestMenuFocus();
        }
    }

    final void showContent() {
        appListParent.setVisibility(View.VISIBLE);
        loadFailedText.setVisibility(View.GONE);
    }

    /**
     * 到达边界时提示这两个控件
     *
     * @param firstTitle
     * @param lastTitle
     * @param keyCode
     */
    private void updateIconPair(View firstTitle, View lastTitle, int keyCode) {

        // Both views get the hint, for example an item's icon and its name.
        ToastUtil.showEdgeHint(context, firstTitle, keyCode);
        ToastUtil.showEdgeHint(context, lastTitle, keyCode);
    }

    private void scrollToTop() {
        // With no callback nothing happens, not even the scroll.
        if (callback != null) {
            callback.requestMenuFocus();
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * 跳转到相应的位置
     */
    private void scrollToItem(AdapterView<?> parent, View view) {

        // The tag is the grid's vertical offset set in buildCategoryGrids, the sum of the heights
        // of all earlier category views; an untagged parent counts as 0.
        Object tag = parent.getTag();
        int extraLength = tag != null ? (Integer) tag : 0;

        int p_280 = 0;
        try {

            // Target scroll = grid offset + the scaled p_820 dimension + the item's Y inside the
            // grid. For example, the first grid has offset 0, so only the dimension and the item's
            // Y count.
            int p_820 = (int) context.getResources().getDimension(R.dimen.p_820);
            p_820 = ScaleManager.getInstance().scaleHeight(p_820);
            p_280 = p_820 + (int) view.getY();

            scrollView.smoothScrollTo(0, extraLength + p_280);
        }catch (Exception e){
            Logger.error(TAG,e.getMessage());
        }

    }

    /**
     * 填充数据
     *
     * @param parent
     * @param app
     */
    private void bindAppItem(View parent, App app) {
        ImageLoader loader = ImageLoader.getInstance();
        if (app != null) {
            // Registers the tile under its package so that progress and install messages can find
            // its progress bar.
            DownloadManager.getInstance(context)
                    .putPackageView(app.getAppPkg(),parent);
            TextView name = (TextView) findView(parent, R.id.tv_app_name);
            ImageView icon = (ImageView) findView(parent, R.id.iv_app_icon);
            ImageView installed = (ImageView) findView(parent, R.id.iv_app_is_install);
            // The installed badge is set on every call, so refreshAdapters can update it after a
            // package change.
            int visible = DownloadManager.getInstance(context)
                    .isInstalled(app.getAppPkg()) ? View.VISIBLE : View.GONE;
            installed.setVisibility(visible);
            // Name, icon and click tag are set only before the category grids exist; later calls
            // change only the badge.
            if (!categoriesLoaded) {
                name.setText("" + app.getAppName());
                loader.displayImage(app.getAppLogo(), icon);
                Object objTag = app;
                parent.setTag(R.id.btn_app_options_reusable, objTag);
            }
        }
    }

    private void showInstallDialog(App app) {
        InstallAppDialogFragment dialog = InstallAppDialogFragment.getInstance(app);
        dialog.setHandler(handler);
        // The transaction made here is not committed; dialog.show runs its own transaction.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.left_in, R.anim.left_out);
        dialog.show(getFragmentManager(), dialog.getTag());
    }

    /**
     * 处理第一个app的按键事件
     *
     * @param keyCode
     */
    private boolean handleFirstAppKey(int keyCode) {

        // UP shows the edge hint, ENTER and CENTER open the install dialog, and LEFT returns to
        // the menu. LEFT is consumed even when callback is null, but other keys are not.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                updateIconPair(firstAppIcon, firstAppName, keyCode);
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handleAppClick(firstAppLayout);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // 返回到 主菜单
                if (callback != null) {
                    scrollToTop();
                }
                break;
            default:
                handled = false;
                break;

        }
        return handled;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept so that the receivers can be registered in onCreateView and unregistered in
        // onDestroy on the same activity.
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * 展示安装 对话框
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Tiles with no App tag yet, because data has not loaded, ignore clicks.
        Object object = v.getTag(R.id.btn_app_options_reusable);
        if (object != null && object instanceof App) {
            App app = (App) object;
            showInstallDialog(app);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.debug(TAG, "onCreateView");
        // Set-up order matters: the views are found first, then the fetch starts, then the
        // receivers are registered. The package receiver must exist before registerReceivers uses
        // it.
        View contentView = inflater.inflate(R.layout.fragment_menu_second_app_recommend, null);
        initViews(contentView);
        fetchAppData();
        packageReceiver = new PackageChangeReceiver(this);
        registerReceivers();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both receivers are registered together in onCreateView, so each is unregistered here if
        // it was created.
        if (packageReceiver != null) {
            activity.unregisterReceiver(packageReceiver);
        }

        if (downloadReceiver != null) {
            activity.unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Views with no name text, such as a category grid, give null and skip the marquee part.
        TextView text = (TextView) findView(v, R.id.tv_app_name);

        if (hasFocus) {
            switch (v.getId()) {
                case R.id.relative_app_first:
                case R.id.iv_app_first_app:
                    // First focus on the top tile builds the category grids once, then falls
                    // through to the scroll-to-top case.
                    if (!categoriesLoaded) {
                        buildCategoryGrids();
                        categoriesLoaded = true;
                    }
                case R.id.relative_app_second:
                case R.id.relative_app_third:
                    if (scrollView.getScrollY() != 0) {
                        scrollView.smoothScrollTo(0, 0);
                    }
                    break;
                case R.id.relative_app_fourth:
                case R.id.relative_app_sixth:
                case R.id.relative_app_fifth:
                    // Tiles four to six scroll the page down by the p_280 dimension.
                    int p_280 = (int) context.getResources()
                            .getDimension(R.dimen.p_280);
                    scrollView.smoothScrollTo(0, p_280);

                    break;
                case R.id.gv_app_category_grid_view:

                    if (!(v instanceof GridView)) {
                        return;
                    }

                    GridView g = (GridView) v;
                    View cv = g.getSelectedView();

                    // When a grid gains focus, the page scrolls to its selected item, just as a
                    // selection change does.
                    scrollToItem(g, cv);
                    break;
                default:
                    break;
            }

            if (text != null) {
                text.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 走马灯
                // -1 means the marquee repeats for as long as the view keeps focus; on focus loss
                // the text goes back to an end ellipsis.
                text.setMarqueeRepeatLimit(-1);
                text.setSelected(true);
            }
        } else {
            if (text != null) {
                text.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page is hidden it goes back to the top, so it is shown again from the
        // start.
        if (hidden) {
            scrollView.smoothScrollTo(0, 0);
        }

        // Runs on every hidden-state change, hide or show, until a load succeeds.
        if (!loaded) {
            fetchAppData();
        }
    }

    /**
     * 安装应用
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same lookup as the ENTER key in handleGridKey: category by grid index, app by position.
        int index = (int) parent.getTag(R.id.tag_gridview_index);
        ArrayList<AppCategory> categories = DownloadManager.getInstance(context)
                .getAppCategories();
        AppCategory category = categories.get(index);
        App app = category.getAppList()
                .get(position);
        // The app is tagged on the view first because handleAppClick reads it from this tag.
        view.setTag(R.id.btn_app_options_reusable, app);
        handleAppClick(view);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        scrollToItem(parent, view);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only ACTION_DOWN is routed. Every other action except Back is consumed, so other key-up
        // events never reach the views' default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            GridView grid = DownloadManager.getInstance(context)
                    .getGridView(0);
            // Child count of the first category grid, or 0 before any grid exists. The handlers
            // for tiles four to six get it as grandSon.
            int itemCount = 0;
            if (grid != null) {
                itemCount = grid.getChildCount();
            }
            switch (v.getId()) {
                case R.id.relative_app_first:
                case R.id.iv_app_first_app:
                    handled = handleFirstAppKey(keyCode);
                    break;
                case R.id.relative_app_second:
                    handled = handleSecondAppKey(keyCode);
                    break;
                case R.id.relative_app_third:
                    handled = handleThirdAppKey(keyCode);
                    break;
                case R.id.relative_app_fourth:
                    handled = handleFourthAppKey(keyCode, itemCount, grid);
                    break;
                case R.id.relative_app_fifth:
                    handled = handleFifthAppKey(keyCode, itemCount, grid);
                    break;
                case R.id.relative_app_sixth:
                    handled = handleSixthAppKey(keyCode, itemCount, grid);
                    break;
                case R.id.gv_app_category_grid_view:
                    handled = handleGridKey(keyCode, v);
                    break;
                default:
                    break;
            }
        } else {
            // Back on key-up is not consumed, so it still reaches the system.
            handled = keyCode != KeyEvent.KEYCODE_BACK;
        }
        return handled;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onResume() {
        super.onResume();
    }

    final void refreshAdapters() {
        // Rebinds the fixed tiles, which updates their installed badges, then redraws every grid.
        bindRecommendedApps();
        List<GridView> gridViews = DownloadManager.getInstance(context)
                .getGridViews();
        for (int i = 0; i < gridViews.size(); i++) {
            GridView v = gridViews.get(i);
            // The loop stops at the first missing grid; later grids are not refreshed.
            if (v == null) {
                break;
            }
            ListAdapter adapter = v.getAdapter();
            if (adapter instanceof AppGridAdapter) {
                ((AppGridAdapter) adapter).setRefresh(true);
                ((AppGridAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private boolean handleSecondAppKey(int keyCode) {
        // UP and RIGHT are edges for the second tile and only show the hint. LEFT and DOWN are not
        // consumed and move by default focus.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                updateIconPair(secondAppIcon, secondAppName, keyCode);
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handleAppClick(secondAppLayout);
                // Recorded even when handleAppClick found no App tag, and recorded as the icon
                // rather than the layout.
                DownloadManager.getInstance(context)
                        .setClickedView(secondAppIcon);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * 下载完成，隐藏进度条并安装
     *
     * @param msg
     */
    private void handleInstallComplete(Message msg) {
        String apkPath = msg.getData()
                .getString("key_apk_path");
        String appPkg = msg.getData()
                .getString("key_package");
        String appId = msg.getData()
                .getString("key_app_id");

        // A message with no package cannot be matched to a view, so it is dropped.
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }

        //隐藏进度条
        ProgressBar progressBar = (ProgressBar) findView(DownloadManager.getInstance(context)
                .getPackageView(appPkg), R.id.pb_app_item);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // The install starts only when a file path was sent. The path is stored in ApkLocator
        // under the package even when it is empty or missing.
        if (!TextUtils.isEmpty(apkPath)) {
            File file = new File(apkPath);
            AppUtils.install(context, file);
        }

        ApkLocator.getInstance(context)
                .putApkPath(appPkg, apkPath);
    }

    /**
     * 处理 第六项按键事件
     * @param keyCode
     */
    private boolean handleSixthAppKey(int keyCode, int grandSon, GridView grid) {

        // RIGHT and DOWN with no grid items give the edge hint. With items, RIGHT selects item 0,
        // and DOWN selects item 3, or the last item when there are fewer than 4; for example, 2
        // items give 1.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (grandSon == 0) {
                    updateIconPair(sixthAppIcon, sixthAppName, keyCode);
                    handled = true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        grid.setSelection(0);
                        grid.requestFocusFromTouch();
                        handled = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        grid.setSelection(grandSon >= 4 ? 3 : grandSon - 1);
                        grid.requestFocusFromTouch();

                        handled = true;
                    }
                }


                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handleAppClick(sixthAppLayout);
                DownloadManager.getInstance(context)
                        .setClickedView(sixthAppLayout);
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    /**
     * 更新下载进度
     *
     * @param msg
     */
    private void updateDownloadProgress(Message msg) {
        // A missing progress key reads as 0.
        int progress = msg.getData()
                .getInt("key_progress");
        String appPkg = msg.getData()
                .getString("key_package");

        // Messages without a package are ignored.
        if (TextUtils.isEmpty(appPkg)) {
            //如果包名为空，则不需要更新
            return;
        }

        //更新当前进度
        ProgressBar progressBar = (ProgressBar) findView(DownloadManager.getInstance(context)
                .getPackageView(appPkg), R.id.pb_app_item);

        if (progressBar != null) {
            // The bar is made visible on the first update and stays up until handleInstallComplete
            // hides it.
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }

        // The progress is also stored in DownloadManager by package.
        DownloadManager.getInstance(context)
                .updateProgress(appPkg, progress);
    }

    /**
     * 处理 第五项按键事件
     * @param keyCode
     */
    private boolean handleFifthAppKey(int keyCode, int grandSon, GridView grid) {

        // DOWN with no grid items gives the edge hint. Otherwise it selects item 2, or the last
        // item when there are fewer than 3; for example, 1 item gives 0.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (grandSon == 0) {
                    updateIconPair(fifthAppIcon, fifthAppName, keyCode);
                    handled = true;
                } else {
                    grid.setSelection(grandSon >= 3 ? 2 : grandSon - 1);
                    grid.requestFocusFromTouch();
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handleAppClick(fifthAppLayout);
                DownloadManager.getInstance(context)
                        .setClickedView(fifthAppLayout);
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    /**
     * 点击后展示安装对话框
     * @param v
     */
    private void handleAppClick(View v) {
        Object object = v.getTag(R.id.btn_app_options_reusable);
        // Without an App tag nothing happens and no clicked view is recorded.
        if (object != null && object instanceof App) {
            App app = (App) object;
            showInstallDialog(app);
            DownloadManager.getInstance(context)
                    .setClickedView(v);
        }
    }

    private void setCallback(MenuFocusable callback) {
        this.callback = callback;
    }

    /**
     * 获取app数据信息
     */
    private void fetchAppData() {
        // The fetch runs on a TaskExecutor thread, and the result comes back through handler.
        TaskExecutor.getInstance()
                .execute(new AppDataCallback(this, context));
    }

    /**
     * 填充推荐的应用
     */
    final void bindRecommendedApps() {
        ArrayList<App> apps = DownloadManager.getInstance(context)
                .getRecommendApps();

        // Apps are placed in order on tiles one to six. Index 0 also puts the click tag on
        // firstAppImage and loads its content picture into the background.
        if (apps != null) {

            for (int i = 0; i < apps.size(); i++) {

                App app = apps.get(i);

                AppUtils.isInstalled(context, app.getAppPkg());

                RelativeLayout layout=null;
                switch (i) {
                    case 0:
                        layout = firstAppLayout;
                        ImageLoader loader = ImageLoader.getInstance();
                        firstAppImage.setTag(R.id.btn_app_options_reusable, app);
                        loader.displayImage(app.getContentPic(), firstAppBg);
                        break;
                    case 1:
                        layout = secondAppLayout;
                        break;
                    case 2:
                        layout = thirdAppLayout;
                        break;
                    case 3:
                        layout = fourthAppLayout;
                        break;
                    case 4:
                        layout = fifthAppLayout;
                        break;
                    case 5:
                        layout = sixthAppLayout;
                        break;
                    default:
                        break;
                }


                // A seventh or later app has no tile, and the method returns there.
                if (layout == null) {
                    return;
                }
                bindAppItem(layout, app);
            }
        }
    }

    /**
     * 建立应用栏
     */
    final void buildCategoryGrids() {
        ArrayList<AppCategory> categories = DownloadManager.getInstance(context)
                .getAppCategories();
        if (categories != null) {
            // Running top offset of each category view. For example, heights 400 and 300 give
            // offsets 0, 400 and 700; scrollToItem reads these offsets.
            int offset = 0;
            for (int i = 0; i < categories.size(); i++) {
                AppCategory category = categories.get(i);
                //创建并填充gridview数据
                AppCategoryView view = new AppCategoryView(context, category);
                // Each grid gets its category index and its offset, then this fragment as key,
                // focus, selection and click listener.
                GridView grid = view.getGridView();
                // 设置view的偏移量
                view.setTag(offset);
                //设置gridview对应的下标
                view.setGridViewTag(i);
                //设置grid的偏移量
                grid.setTag(offset);

                int height = view.getViewHeight();
                offset += height;// 叠加偏移量
                //此处创建每个gv并加入parent
                categoryParent.addView(view);
                grid.setOnKeyListener(this);
                grid.setOnFocusChangeListener(this);
                grid.setOnItemSelectedListener(this);
                grid.setOnItemClickListener(this);
            }
        }
    }

    private boolean handleThirdAppKey(int keyCode) {
        // RIGHT is the edge for the third tile. UP, DOWN and LEFT are not consumed.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                updateIconPair(thirdAppIcon, thirdAppName, keyCode);
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handleAppClick(thirdAppLayout);
                DownloadManager.getInstance(context)
                        .setClickedView(thirdAppLayout);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    private boolean handleFourthAppKey(int keyCode, int grandSon, GridView grid) {

        // LEFT goes to the menu, DOWN enters the first grid at item 0 or shows the edge hint when
        // the grid is empty, and ENTER opens the dialog.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (callback != null) {
                    scrollToTop();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (grandSon == 0) {
                    updateIconPair(fourthAppIcon, fourthAppIcon, keyCode);
                } else {
                    grid.setSelection(0);
                    grid.requestFocusFromTouch();
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handleAppClick(fourthAppLayout);
                DownloadManager.getInstance(context)
                        .setClickedView(fourthAppLayout);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    private void registerReceivers() {

        // register package change receiver
        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // not match them.
        pkgFilter.addDataScheme("package");

        // Uses the activity stored in onAttach, which is attached before onCreateView runs.
        activity.registerReceiver(packageReceiver, pkgFilter);

        //register network change receiver
        downloadReceiver = new AppDownloadReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(downloadReceiver, networkFilter);
    }

    /**
     * The install dialog's download reports (progress, done) reach the fragment on the main thread.
     */
    static class FragmentHandler extends Handler {
        private final NecessaryAppFragment fragment;

        FragmentHandler(NecessaryAppFragment fragment) {
            // Tied to the main looper, so messages are handled on the UI thread whichever thread
            // sends them.
            super(android.os.Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            fragment.dispatchMessage(msg);
        }
    }

    /**
     * An app was installed or removed: the installed badges follow.
     */
    static class PackageChangeReceiver extends android.content.BroadcastReceiver {
        private final NecessaryAppFragment fragment;

        PackageChangeReceiver(NecessaryAppFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            Logger.debug(TAG, "package changed: " + intent.getDataString());
            // Any add or remove rebinds the tiles and redraws all grids, whatever the package.
            fragment.refreshAdapters();
        }
    }

    /**
     * Loads the promoted apps off the main thread, then shows them (or that they could not be had).
     */
    static class AppDataCallback implements Runnable {
        private final NecessaryAppFragment fragment;
        private final android.content.Context context;

        AppDataCallback(NecessaryAppFragment fragment, android.content.Context context) {
            this.fragment = fragment;
            this.context = context;
        }

        @Override
        public void run() {
            // Loads the apps on the worker thread; only the success flag crosses to the main
            // thread.
            com.belviza.tvlive2.util.AppManager manager = com.belviza.tvlive2.util.AppManager.getInstance();
            manager.loadApps();
            final boolean loaded = manager.hasApps();
            Logger.debug(TAG, "apps loaded: " + loaded);
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is set before the views change, so onHiddenChanged no longer
                    // refetches once a load has succeeded.
                    fragment.loaded = loaded;
                    if (loaded) {
                        fragment.showContent();
                        fragment.bindRecommendedApps();
                    } else {
                        fragment.showLoadFailed();
                    }
                }
            });
        }
    }
}

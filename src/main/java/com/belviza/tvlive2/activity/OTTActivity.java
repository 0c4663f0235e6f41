/*
 * Shows a TV grid of recommended apps, five per page, taken from the response passed in the
 * launching intent, and lets the user launch, download or install each app. A background task
 * reads the list and posts to the main-thread handler, which fills the first page. The arrows, and
 * left or right keys at the grid's edge items, turn pages by building a new adapter; a delayed
 * runnable then restores the progress overlays. Each app's state comes from getAppState, which
 * combines the installed check with two maps: downloads in progress mapped to their progress view,
 * and finished downloads mapped to their file path. Download tasks report through the handler, and
 * a package receiver refreshes the selected item after an install.
 */
package com.belviza.tvlive2.activity;

import com.ralredor.tvlive2.home.LiveVideoActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviza.base.ActivityStack;
import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;
import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.adapter.AppAdapter;
import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.ott.OTTResponse;
import com.belviza.tvlive2.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OTTActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Set to true in onStart and false in onDestroy; being static, it is shared by every instance.
     */
    public static boolean isForeground = false;
    OTTResponse response;
    private PackageReceiver packageReceiver;
    GridView appGrid;
    AppAdapter appAdapter;

    private ImageView leftArrow;
    private ImageView rightArrow;

    TextView noticeText;
    TextView infoText;

    /**
     * Package name to the progress layout of a download in progress; an entry here means state 3.
     * The entry is removed when the download finishes.
     */
    private Map<String, View> progressViews;
    /**
     * Package name to the downloaded file path; an entry here means state 4 unless the package is
     * already installed.
     */
    private Map<String, String> downloadedPaths;

    List<App> currentApps;
    List<App> allApps;
    /**
     * Number of pages; stays 0 until the app list arrives.
     */
    int pageCount = 0;
    private int pageIndex = 0;

    /**
     * Position within the current page, not within allApps; it is reset to 0 on each page turn.
     */
    int selectedPosition = 0;
    boolean progressShowing = false;

    /**
     * Bound to the main looper, so download messages and posted runnables change views on the UI
     * thread.
     */
    final Handler handler = new ProgressHandler(this);

    private View findProgressLayout(View itemView) {
        if (itemView == null) {
            return null;
        }
        return itemView.findViewById(R.id.progress_bar_layout);
    }

    /**
     * The codes match the download task's messages: 1 carries progress, 3 the finished file; other
     * codes are ignored.
     */
    private void dispatchMessage(Message message) {
        switch (message.what) {
        case 1:
            updateProgress(message);
            break;
        case 3:
            onDownloadFinished(message);
            break;
        default:
        }
    }

    /**
     * 按应用状态处理点击：1 已安装，2 未安装，3 下载中，4 已下载待安装
     */
    private void onAppClick(View view, App app) {
        // State 3 falls through to default, so clicking during a download does nothing. For state
        // 2 the view is put into progressViews before the task starts, so showProgressLayout just
        // after reads state 3 and shows the bar.
        String packageName = app.getAppPkg();
        int state = getAppState(packageName);
        switch (state) {
        case 1:
            AppUtils.launchApp(this, packageName);
            break;
        case 2:
            progressViews.put(packageName, view);
            startDownload(app);
            showProgressLayout(view, packageName);
            break;
        case 4:
            AppUtils.installApk(this,
                    new File(downloadedPaths
                    .get(packageName)));
            break;
        default:
            break;
        }

    }

    private void showProgressLayout(View scanLayout,
            String packageName) {
        progressShowing = false;
        Logger.info("OTTActivity", "showProgressLayout" + "pkg:" + packageName + "layout is null"
                + (scanLayout == null));
        if (scanLayout != null) {
            scanLayout.setVisibility(View.VISIBLE);
            int state = getAppState(packageName);
            Logger.info("OTTActivity", "state:" + state);
            ProgressHolder progressHolder = createHolder(scanLayout);
            updateProgressState(progressHolder, state);
            // Hides the previously selected item's overlay unless it is the same package. This
            // relies on the callers, which update selectedPosition only after this call returns.
            hidePreProgress(packageName);
        }
    }

    private void updateProgressState(
            ProgressHolder progressHolder, int state) {
        // Uses the states from getAppState: installed shows only the icon, not installed only the
        // info text, downloading the bar and the percentage, and downloaded the info text set to
        // the install prompt.
        switch (state) {
        case 1:
            progressHolder.installIcon.setVisibility(View.VISIBLE);
            progressHolder.progressNum.setVisibility(View.GONE);
            progressHolder.progressBar.setVisibility(View.GONE);
            progressHolder.progressInfo.setVisibility(View.GONE);
            break;
        case 2:
            progressHolder.installIcon.setVisibility(View.GONE);
            progressHolder.progressNum.setVisibility(View.GONE);
            progressHolder.progressBar.setVisibility(View.GONE);
            progressHolder.progressInfo.setVisibility(View.VISIBLE);
            break;
        case 3:
            progressHolder.installIcon.setVisibility(View.GONE);
            progressHolder.progressNum.setVisibility(View.VISIBLE);
            progressHolder.progressBar.setVisibility(View.VISIBLE);
            progressHolder.progressInfo.setVisibility(View.GONE);
            break;
        case 4:
            progressHolder.installIcon.setVisibility(View.GONE);
            progressHolder.progressNum.setVisibility(View.GONE);
            progressHolder.progressBar.setVisibility(View.GONE);
            progressHolder.progressInfo.setVisibility(View.VISIBLE);
            progressHolder.progressInfo
                    .setText(R.string.click_install);
            break;
        default:
            break;
        }

    }

    private void startDownload(App app) {
        // The task runs on the shared executor, writes under getAppDir and reports back through
        // handler.
        TaskExecutor.getInstance()
                .execute(
                        new DownloadTask(this,
                                getAppDir(),
                                app.getAppPkg(),
                                app.getDownUrl(),
                                app.getId(),
                                app.getAppVersion(),
                                app.getAppVersionNum(),
                                handler));
    }

    private void hidePreProgress(String pkgNameToShow) {
        if (selectedPosition < 0 || selectedPosition > appGrid.getCount()) {
            return;
        }
        Logger.info("OTTActivity", "hidePreProgress" + "layout" + "mCurrentPosition:"
                + selectedPosition);
        App app = appAdapter.getApp(selectedPosition);
        // An empty target package always hides the previous item's overlay; an item whose download
        // is still running keeps its overlay visible.
        if (TextUtils.isEmpty(pkgNameToShow) || !pkgNameToShow.equals(app.getAppPkg())) {
            View scanView = appGrid.getChildAt(selectedPosition);
            int state = getAppState(app.getAppPkg());
            if (state != 3) {
                findProgressLayout(scanView).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Being installed outranks everything, so a downloaded package that is later installed reports
     * 1; a downloaded path outranks an entry in progressViews.
     */
    private int getAppState(String pkgName) {
        int state;
        if (AppUtils.isInstalled(this, pkgName)) {
            state = 1;
        } else {
            String path = downloadedPaths.get(pkgName);
            if (path != null) {
                state = 4;
            } else if (progressViews.get(pkgName) != null) {
                state = 3;
            } else {
                state = 2;
            }

        }
        return state;
    }

    private ProgressHolder createHolder(View progressLayout) {
        ProgressHolder progressHolder = null;
        // Returns null for a null layout; refreshProgressLayout checks for that before using the
        // holder.
        if (progressLayout != null) {
            progressHolder = new ProgressHolder(this);
            progressHolder.progressInfo = (TextView) progressLayout
                    .findViewById(R.id.tv_progress_info);
            progressHolder.progressNum = (TextView) progressLayout
                    .findViewById(R.id.tv_progress_num);
            progressHolder.installIcon = (ImageView) progressLayout
                    .findViewById(R.id.iv_stop_app_is_install);
            progressHolder.progressBar = (ProgressBar) progressLayout
                    .findViewById(R.id.pb_install);
        }
        return progressHolder;
    }

    private void exitApp() {
        Logger.warn("OTTActivity", "force exit");
        finish();
        // System.exit ends the whole process after finish, so back leaves the app instead of
        // returning to an earlier screen.
        System.exit(0);
    }

    private void updateProgress(Message message) {
        if (progressViews == null) {
            throw new RuntimeException("progress map is not init");
        }
        int progress = message.getData().getInt("key_progress");
        String mPackage = message.getData().getString("key_package");
        View view = progressViews.get(mPackage);
        ProgressHolder objectHolder = createHolder(view);
        // The bar and the text take the same raw value; for example, 42 sets the bar to 42 and the
        // text to "42%".
        objectHolder.progressBar.setProgress(progress);
        objectHolder.progressNum.setText(progress + "%");

    }

    private void refreshProgressLayout(View progressView,
            String pkgName) {
        ProgressHolder objectHolder = createHolder(progressView);
        if (objectHolder != null && pkgName != null) {
            Logger.info("OTTActivity", "the selected layout'state is:" + getAppState(pkgName));
            updateProgressState(objectHolder, getAppState(pkgName));
        }

    }

    private void onDownloadFinished(Message message) {
        if (progressViews == null) {
            throw new RuntimeException("progress map is not init");
        }
        message.getData().getInt("key_progress");
        String mApkPath = message.getData().getString("key_apk_path");
        String mPackage = message.getData().getString("key_package");
        View view = progressViews.get(mPackage);
        // Moving the package from progressViews to downloadedPaths switches its state from 3 to 4
        // before showProgressLayout reads it, so the selected item shows the install prompt.
        downloadedPaths.put(mPackage, mApkPath);
        progressViews.remove(mPackage);
        if (mPackage.equals(getSelectedPackage())) {
            showProgressLayout(view, mPackage);
        } else {
            view.setVisibility(View.GONE);
        }
        // Installation starts at once without a click; the state 4 entry still lets a later click
        // start it again.
        AppUtils.installApk(this,
                new File(downloadedPaths.get(mPackage)));
    }

    final String getSelectedPackage() {
        if (selectedPosition >= 0 && selectedPosition <= appGrid.getCount()) {
            return appAdapter.getApp(selectedPosition).getAppPkg();
        }
        return null;
    }

    final void refreshSelectedProgress() {
        // The child index is used as the position in currentApps.
        View view = appGrid.getChildAt(selectedPosition);
        if (view != null) {
            refreshProgressLayout(findProgressLayout(view), currentApps
                    .get(selectedPosition).getAppPkg());
        }
    }

    private List<App> prevPage() {
        // Returns null on the first page; onClick then sets currentApps to null, but the adapter
        // keeps its old list, so the grid is not rebuilt.
        if (pageIndex == 0 || pageIndex > pageCount - 1) {
            return null;
        }
        pageIndex--;
        return getPageApps();
    }

    private List<App> nextPage() {
        if (pageIndex == pageCount) {
            return null;
        }
        pageIndex++;
        return getPageApps();
    }

    /**
     * 取当前页的应用，每页5个
     */
    final List<App> getPageApps() {
        if (allApps == null) {
            return null;
        }
        List<App> pageApp = new ArrayList<App>();
        // Takes up to five items starting at pageIndex * 5; with 12 apps, page 2 takes indexes 10
        // and 11.
        for (int i = pageIndex * 5;
                i < pageIndex * 5 + 5
                        && i < allApps.size(); i++) {
            pageApp.add(allApps.get(i));
        }
        // An empty slice becomes null, so callers treat a page past the end as no page.
        if (pageApp.size() == 0) {
            return null;
        }
        return pageApp;
    }

    final void updatePageArrows() {
        rightArrow.setVisibility(View.INVISIBLE);
        leftArrow.setVisibility(View.INVISIBLE);
        // The left arrow shows if a page exists before this one and the right arrow if one
        // follows; on page 0 of 3, only the right arrow shows.
        if (pageIndex - 1 >= 0) {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (pageIndex + 1 < pageCount) {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter brings new item views, so the views stored in progressViews point to old
     * layouts. This method re-points each downloading package to its current child and shows its
     * bar, while downloaded items show the info text with the bar hidden.
     */
    final void restoreProgressViews() {
        int prevViewCount = appAdapter.getCount();
        for (int i = 0; i < prevViewCount; i++) {
            App app = appAdapter.getApp(i);
            View progressView;
            if (downloadedPaths.get(app.getAppPkg()) != null) {
                progressView = findProgressLayout(appGrid.getChildAt(i));
                TextView progressInfo = (TextView) progressView
                        .findViewById(R.id.tv_progress_info);
                progressInfo.setVisibility(View.VISIBLE);
                ProgressBar pb = (ProgressBar) progressView
                        .findViewById(R.id.pb_install);
                pb.setVisibility(View.INVISIBLE);
            } else if (progressViews.get(app.getAppPkg()) != null) {
                progressView = findProgressLayout(appGrid.getChildAt(i));
                progressViews.remove(app.getAppPkg());
                progressViews.put(app.getAppPkg(), progressView);
                if (progressView != null) {
                    ProgressBar pb = (ProgressBar) progressView
                            .findViewById(R.id.pb_install);
                    pb.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected String getAppDir() {
        // Downloads go into an app folder under the internal files directory; the method returns
        // null if that directory is unavailable.
        File cacheDir = getFilesDir();
        if (cacheDir == null) {
            return null;
        }
        String absolutePath = cacheDir.getAbsolutePath();
        absolutePath += File.separator + "app";
        return absolutePath;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ott);

        appGrid = (GridView) findView(R.id.gv_activity_oot_app);
        leftArrow = (ImageView) findView(R.id.iv_left);
        rightArrow = (ImageView) findView(R.id.iv_right);
        noticeText = (TextView) findView(R.id.tv_activity_oot_app_notice);
        infoText = (TextView) findView(R.id.tv_activity_oot_app_info);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        appGrid.setOnItemClickListener(this);
        appGrid.setOnFocusChangeListener(this);
        appGrid.setOnItemSelectedListener(this);
        appGrid.setOnKeyListener(this);

    }

    @Override
    protected void bindData() {
        packageReceiver = new PackageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries a package: URI, so the filter needs this scheme to match.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        // Both maps exist before the list task is started, since getAppState and the handler paths
        // read them.
        progressViews = new HashMap<String, View>();
        downloadedPaths = new HashMap<String, String>();

        // The task reads the response off the main thread and posts all view changes back to
        // handler.
        TaskExecutor.getInstance().execute(
                new AppListCallback(this, this));
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left:
            currentApps = prevPage();
            appAdapter.notifyDataSetChanged();
            break;
        case R.id.iv_right:
            currentApps = nextPage();
            appAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
        // The page is rebuilt only when the turn produced a non-empty page; selection then returns
        // to the first item.
        if (currentApps != null && currentApps.size() != 0) {
            selectedPosition = 0;
            appAdapter = new AppAdapter(this, currentApps);
            appGrid.setAdapter(appAdapter);
            appAdapter.notifyDataSetChanged();
            updatePageArrows();
            progressShowing = true;
            // ClickRunnable runs after 200 ms and reads the grid's children, which the new adapter
            // creates when the grid lays out.
            handler.postDelayed(new ClickRunnable(this), 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // response stays null without an intent or extra; AppListCallback then shows the
            // notice text.
            response = (OTTResponse) intent.getSerializableExtra("OTT_RESPONSE");
        }
        initViews();
        bindData();
        List<Activity> activities = ActivityStack.getInstance()
                .getActivities();
        // Every other activity on the stack is finished, leaving only this screen; a live video
        // activity is first marked inactive.
        for (Activity activity : activities) {
            if (activity == null || activity == this) {
                continue;
            }
            if (activity instanceof LiveVideoActivity) {
                ((LiveVideoActivity) activity).setActive(false);
            }
            activity.finish();
        }

    }

    @Override
    protected void onDestroy() {
        isForeground = false;
        super.onDestroy();
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus, the selected item's state is redrawn after a 400 ms delay.
            handler.postDelayed(new FocusRunnable(this), 400);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        App app = appAdapter.getApp(position);
        View progressBarLayout = findProgressLayout(view);
        int visibility = View.VISIBLE;
        // The first click on an item only reveals its overlay and selects it; a click while the
        // overlay is visible acts on the app through onAppClick.
        if (progressBarLayout.getVisibility() != visibility) {
            showProgressLayout(progressBarLayout, app.getAppPkg());
            selectedPosition = position;
            Logger.info("OTTActivity", "layout is invisibel");
        } else {
            Logger.info("OTTActivity", "change progress");
            onAppClick(progressBarLayout, app);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("OTTActivity", "onitemselected:position:" + position);
        View progressBarLayout = findProgressLayout(view);
        App app = appAdapter.getApp(position);
        showProgressLayout(progressBarLayout, app.getAppPkg());
        selectedPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean needUpdate = false;
            int currentPosition = appGrid.getSelectedItemPosition();
            // Pages turn only at the edge items: left on position 0, right on the page's last
            // item, and only while the matching arrow is visible. Otherwise the key is left
            // unhandled, so the grid moves its own selection.
            if (currentPosition == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (leftArrow.getVisibility() != View.VISIBLE) {
                    return isHandled;
                }
                currentApps = prevPage();
                appAdapter.notifyDataSetChanged();
                needUpdate = true;
            }
            if (currentPosition == appAdapter.getCount() - 1
                    && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (rightArrow.getVisibility() != View.VISIBLE) {
                    return isHandled;
                }
                currentApps = nextPage();
                appAdapter.notifyDataSetChanged();
                needUpdate = true;
            }
            if (needUpdate && currentApps != null && currentApps.size() != 0) {
                appAdapter = new AppAdapter(this, currentApps);
                appGrid.setAdapter(appAdapter);
                appAdapter.notifyDataSetChanged();
                updatePageArrows();
                progressShowing = true;
                selectedPosition = 0;
                handler.postDelayed(new KeyRunnable(this), 200);
                // Returning true consumes the key, so the grid does not also move its selection
                // after the page turn.
                isHandled = true;
            }
        }
        return isHandled;
    }

    @Override
    protected void onStart() {
        isForeground = true;
        super.onStart();
    }

    /**
     * The views of an app's download progress.
     */
    static class ProgressHolder {
        TextView progressInfo;
        TextView progressNum;
        ImageView installIcon;
        ProgressBar progressBar;

        ProgressHolder(OTTActivity activity) {
        }
    }

    /**
     * Download progress (what 1) and end (what 3) of the apps, on the main thread.
     */
    static class ProgressHandler extends Handler {
        private final OTTActivity activity;

        ProgressHandler(OTTActivity activity) {
            super(android.os.Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            activity.dispatchMessage(msg);
        }
    }

    /**
     * An app was installed: the selected app shows its new state.
     */
    static class PackageReceiver extends android.content.BroadcastReceiver {
        private final OTTActivity activity;

        PackageReceiver(OTTActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            activity.refreshSelectedProgress();
        }
    }

    /**
     * Takes the recommended apps of the response and shows the first page of five.
     */
    static class AppListCallback implements Runnable {
        private final OTTActivity activity;

        AppListCallback(android.content.Context context, OTTActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Only the list is read on the executor thread; the title, the notice and the grid are
            // changed in the posted runnable.
            final List<App> apps = activity.response == null ? null : activity.response.getRecommend();
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity.response != null && activity.response.getTitle() != null) {
                        activity.infoText.setText(activity.response.getTitle());
                    }
                    if (apps == null || apps.isEmpty()) {
                        activity.noticeText.setVisibility(View.VISIBLE);
                        return;
                    }
                    activity.noticeText.setVisibility(View.GONE);
                    activity.allApps = apps;
                    // Rounds up to whole pages of five; for example, 12 apps give (12 + 4) / 5 = 3
                    // pages.
                    activity.pageCount = (apps.size() + 4) / 5;
                    activity.currentApps = activity.getPageApps();
                    activity.appAdapter = new AppAdapter(activity, activity.currentApps);
                    activity.appGrid.setAdapter(activity.appAdapter);
                    activity.updatePageArrows();
                    // Focus goes to the grid, which triggers onFocusChange and the delayed
                    // FocusRunnable.
                    activity.appGrid.requestFocus();
                }
            });
        }
    }

    /**
     * After a page turn by click: the first app of the page is selected and shows its state.
     */
    static class ClickRunnable implements Runnable {
        private final OTTActivity activity;

        ClickRunnable(OTTActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.appGrid.requestFocus();
            activity.appGrid.setSelection(0);
            // Restoring the overlays comes before the refresh, so refreshSelectedProgress works on
            // views that match the new page.
            activity.restoreProgressViews();
            activity.refreshSelectedProgress();
            // Clears the flag that was set before the page turn.
            activity.progressShowing = false;
        }
    }

    /**
     * After a page turn by key: as a click does.
     */
    static class KeyRunnable extends ClickRunnable {
        /**
         * Adds nothing to ClickRunnable, so a key turn and a click turn end the same way.
         */
        KeyRunnable(OTTActivity activity) {
            super(activity);
        }
    }

    /**
     * The grid got the focus: the selected app shows its state.
     */
    static class FocusRunnable implements Runnable {
        private final OTTActivity activity;

        FocusRunnable(OTTActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Reads selectedPosition when it runs, not when it was posted.
            activity.refreshSelectedProgress();
        }
    }
}

package com.belviza.tvlive2.utils;

import android.content.Context;

import android.view.View;
import android.widget.GridView;

import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.entity.AppCategory;
import com.belviza.tvlive2.util.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the apps whose apk the menu is downloading, and the views of the menu's Apps column that
 * show them. Cancelling marks them cancelled: their
 * download tasks stop at the next block they read.
 */
public class DownloadManager {

    private static DownloadManager instance;
    private final Set<String> downloading = new HashSet<>();
    private final Set<String> cancelled = new HashSet<>();

    private final Context context;
    private final List<View> squareViews = new ArrayList<>();
    private final Map<String, View> packageViews = new HashMap<>();
    private final Map<String, Integer> progresses = new HashMap<>();
    private View clickedView;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /** The promoted apps' squares of the Apps column, numbered in the order they are added. */
    public synchronized void addSquareView(View view) {
        if (!squareViews.contains(view)) {
            squareViews.add(view);
        }
    }

    public synchronized View getSquareView(int index) {
        return index >= 0 && index < squareViews.size() ? squareViews.get(index) : null;
    }

    /** The app view the user chose last (its download's progress shows there). */
    public synchronized void setClickedView(View view) {
        clickedView = view;
    }

    public synchronized View getClickedView() {
        return clickedView;
    }

    /** The view that shows the package's app (and its download progress). */
    public synchronized void putPackageView(String packageName, View view) {
        packageViews.put(packageName, view);
    }

    public synchronized View getPackageView(String packageName) {
        return packageViews.get(packageName);
    }

    public synchronized void updateProgress(String packageName, int progress) {
        progresses.put(packageName, progress);
    }

    public boolean isInstalled(String packageName) {
        return AppUtils.isInstalled(context, packageName);
    }

    /** The promoted apps (util.AppManager, the app-promotion service's stand-in). */
    public ArrayList<App> getRecommendApps() {
        return AppManager.getInstance().getApps();
    }

    public ArrayList<AppCategory> getAppCategories() {
        return AppManager.getInstance().getAppCategories();
    }

    /** The grid of the category at this place in the Apps column. */
    public GridView getGridView(int index) {
        return AppManager.getInstance().getCategoryGridView(index);
    }

    public List<GridView> getGridViews() {
        return AppManager.getInstance().getCategoryGridViews();
    }

    public synchronized void addDownloading(App app) {
        downloading.add(app.getAppPkg());
        cancelled.remove(app.getAppPkg());
    }

    /** The app's download ended (done or failed). */
    public synchronized void removeDownloading(String packageName) {
        downloading.remove(packageName);
    }

    public synchronized boolean isDownloading() {
        return !downloading.isEmpty();
    }

    public synchronized boolean isDownloading(App app) {
        return downloading.contains(app.getAppPkg());
    }

    public synchronized void cancelDownload() {
        cancelled.addAll(downloading);
        downloading.clear();
    }

    /** Whether the package's download was cancelled. */
    public synchronized boolean isCancelled(String packageName) {
        return cancelled.contains(packageName);
    }
}

package com.belviza.tvlive2.util;

import android.view.View;
import android.widget.GridView;

import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.entity.AppCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the menu's Apps column promotes, with the views that show them. A plain stand-in of
 * the app-promotion service (a recommendation service, not rebuilt): loading finds no apps, so
 * the column shows its "could not load" text.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final ArrayList<App> apps = new ArrayList<App>();
    private final ArrayList<AppCategory> appCategories = new ArrayList<AppCategory>();
    private final ArrayList<View> appViews = new ArrayList<View>();
    private final ArrayList<GridView> categoryGridViews = new ArrayList<GridView>();
    private volatile boolean loading;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the promoted apps; the stand-in has no service to ask.
     */
    public void loadApps() {
        loading = true;
        try {
            synchronized (this) {
                apps.clear();
                appCategories.clear();
            }
        } finally {
            loading = false;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public synchronized ArrayList<App> getApps() {
        return apps;
    }

    public synchronized boolean hasApps() {
        return !apps.isEmpty();
    }

    public synchronized ArrayList<AppCategory> getAppCategories() {
        return appCategories;
    }

    /**
     * The views of the six promoted slots, in slot order.
     */
    public void addAppView(View view) {
        if (!appViews.contains(view)) {
            appViews.add(view);
        }
    }

    public void addCategoryGridView(GridView gridView) {
        categoryGridViews.add(gridView);
    }

    public List<GridView> getCategoryGridViews() {
        return categoryGridViews;
    }

    public GridView getCategoryGridView(int index) {
        return index >= 0 && index < categoryGridViews.size() ? categoryGridViews.get(index) : null;
    }
}

/*
 * Abstract base for detail pages that tracks whether the activity is paused and, on resume, runs
 * the subclass's refreshData once if a refresh was flagged, then clears the flag.
 */
package com.letv.leso.activity;

/**
 * 详情页根Activity
 * 
 */
public abstract class DetailPageRootActivity extends LesoBaseActivity {

    protected boolean paused;
    protected boolean refreshPending;
    
    
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
    
    
    protected abstract void refreshData();
    
    
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (refreshPending) {
            refreshData();
            refreshPending = false;
        }
    }
    
    
    
}

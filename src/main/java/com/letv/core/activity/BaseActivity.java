/*
 * Tracks activity lifecycle events and page pause/resume reports for every subclass, routes
 * activity results to callbacks by request code, and watches the current Source. onResume compares
 * the current Source with the last one seen and calls onSourceChanged only when it differs.
 */
package com.letv.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.letv.core.source.Source;
import com.letv.core.source.SourceManager;
import com.plugin.framework.PluginActivity;

/**
 * Activity基类，用于发送各种Track信息
 */
public class BaseActivity extends PluginActivity {

    /**
     * One tracker shared by all activities, fed from onCreate, onResume, onPause and onDestroy.
     */
    private static ActivityLifecycleTracker lifecycleTracker = ActivityLifecycleTracker.getInstance();
    protected Source currentSource = null;
    
    /**
     * Callbacks keyed by request code; each is run at most once and then removed.
     */
    private final SparseArray<ActivityResultCallback> pendingResults = new SparseArray<ActivityResultCallback>();
    private int pendingRequestCode = 0;
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final ActivityResultCallback pendingResult = pendingResults.get(requestCode);
        // Results with no registered callback are dropped.
        if (pendingResult != null) {
            pendingResult.onResult(resultCode, data);
            pendingResults.remove(requestCode);
        }
    }
    
    @Override
    public void onBackPressed() {
    	// Subclasses return true from interceptBackPressed to consume Back.
    	if (interceptBackPressed()) {
    		return;
    	}
        super.onBackPressed();
    }
    
    protected boolean interceptBackPressed() {
    	return false;
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycleTracker.onActivityCreated(this);
	}

    /**
     * 更新当前的Source
     * @return true表示发生变化，false为没有
     */
    protected boolean updateCurrentSource() {
        boolean ret = false;
        final Source source = SourceManager.getCurrentSource();
        // Both null means no change; a null saved source and a non-null new one counts as a
        // change; otherwise isSame decides.
        if (currentSource != null || source != null) {
            if (currentSource == null || !currentSource.isSame(source)) {
                currentSource = source;
                ret = true;
            }
        }
        return ret;
    }
    
    protected void onSourceChanged() {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleTracker.onActivityDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleTracker.onActivityPaused(this);
        com.belviza.bi.BiReporter.getInstance().onPagePause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        com.belviza.bi.BiReporter.getInstance().onPageResume();
        lifecycleTracker.onActivityResumed(this);
        // The Source check runs after the tracker is told of the resume.
        if (updateCurrentSource()) {
            onSourceChanged();
        }
    }
}

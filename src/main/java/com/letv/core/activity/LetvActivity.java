/*
 * Adds a focus view created after each layout is set, and turns left and right key releases into
 * page turns for activities implementing FocusDirection. It also exposes an isDestroyed flag and
 * sends a notify broadcast on resume when NotifyUtils asks for it.
 */
package com.letv.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.letv.core.utils.KeyCodeUtils;
import com.letv.core.utils.NotifyUtils;
import com.letv.core.utils.ViewUtils;
import com.letv.core.view.AbsFocusView;

/**
 * 负责焦点视图的管理及翻页按键的处理
 */
public class LetvActivity extends BaseActivity {

    //需要自动显示焦点的focus
    private AbsFocusView focusView;

    /**
     * Set true before super.onDestroy() runs and reset in onCreate.
     */
    public boolean isDestroyed = false;
    
    /**
     * Consumes left or right only for FocusDirection activities; other keys fall through to
     * super.onKeyUp.
     */
    private boolean handlePageKey(int keyCode, KeyEvent event) {
        boolean result = false;
        if (isPagedActivity()) {
            FocusDirection activity = (FocusDirection)this;
            if (KeyCodeUtils.isLeftKey(keyCode)) {
                activity.turnPage(PageDirection.PAGE_DIRECT_LEFT);
                result = true;
            } else if (KeyCodeUtils.isRightKey(keyCode)) {
                activity.turnPage(PageDirection.PAGE_DIRECT_RIGHT);
                result = true;
            }
        }
        return result;
    }

    private boolean isPagedActivity() {
        return this instanceof FocusDirection;
    }
    
    protected void initFocusView() {
        focusView = ViewUtils.createFocusView(this);
    }

    public void showFocusView() {
        // Before setContentView runs there is no focus view, so show and hide do nothing.
        if (focusView != null) {
            focusView.show();
        }
    }

    public void hideFocusView() {
        if (focusView != null) {
            focusView.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroyed = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change creates a new focus view, replacing the old reference.
        initFocusView();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handlePageKey(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NotifyUtils.shouldNotify()) {
            // Implicit broadcast with action com.letv.tv.receiver.Notify and no extras.
            final Intent intent = new Intent("com.letv.tv.receiver.Notify");
            sendBroadcast(intent);
        }
    }
}

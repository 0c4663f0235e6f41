/*
 * Action mode whose title, subtitle and custom view live on an ActionBarContextView and whose
 * items come from a MenuBuilder created in the constructor. The menu reports selections and mode
 * changes back here, and they are forwarded to the ActionModeCallback; finish reports the end of
 * the mode to the callback once.
 */
package app.core;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class SupportActionModeImpl extends ActionModeBase implements MenuBuilder.Callback {
    public Context context;

    public ActionBarContextView contextView;

    public WeakReference<View> customViewRef;

    public ActionModeBase.ActionModeCallback callback;

    public MenuBuilder menu;

    public boolean finished;

    public SupportActionModeImpl(Context context, ActionBarContextView actionBarContextView, ActionModeBase.ActionModeCallback actionModeCallback, boolean titleVisible) {
        this.context = context;
        this.contextView = actionBarContextView;
        this.callback = actionModeCallback;
        MenuBuilder menuBuilder = new MenuBuilder(actionBarContextView.getContext());
        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items default to showing in the bar when there
        // is space.
        menuBuilder.setDefaultShowAsAction(1);
        this.menu = menuBuilder;
        this.menu.setCallback(this);
    }

    @Override
    public void setTitleText(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override
    public void setSubtitleText(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override
    public Menu getMenu() {
        return (Menu)this.menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is made on each call, bound to the context view's context rather than the
        // context field.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override
    public CharSequence getTitleText() {
        return this.contextView.getTitle();
    }

    @Override
    public CharSequence getSubtitleText() {
        return this.contextView.getSubtitle();
    }

    @Override
    public void invalidate() {
        // Lets the callback refresh the same menu instance in place.
        this.callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override
    public void setTitle(int resId) {
        // Resource ids resolve against the constructor's context, which may differ from the
        // context view's own.
        String str = this.context.getString(resId);
        this.contextView.setTitle(str);
    }

    @Override
    public void setSubtitle(int resId) {
        String str = this.context.getString(resId);
        this.contextView.setSubtitle(str);
    }

    @Override
    public void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Only a weak reference is kept, so getCustomView returns null once the view has been
        // collected or after a null view was set.
        this.customViewRef = (view != null) ? new WeakReference<>(view) : null;
    }

    @Override
    public View getCustomView() {
        return (this.customViewRef != null) ? this.customViewRef.get() : null;
    }

    @Override
    public void finish() {
        // The flag makes repeat calls no-ops, so onDestroyActionMode runs at most once; nothing
        // resets it.
        if (this.finished)
            return;
        this.finished = true;
        // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, which announces the change to
        // accessibility services.
        this.contextView.sendAccessibilityEvent(32);
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.mTitleVisible = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return this.callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // The callback re-prepares the menu before the overflow is shown, so the overflow lists
        // current items.
        invalidate();
        // The context view hands this on to its menu view's presenter, only if it has one.
        this.contextView.showOverflowMenu();
    }
}

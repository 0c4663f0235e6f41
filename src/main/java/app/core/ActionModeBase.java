/*
 * Defines an abstract contextual action mode for subclasses to implement: title and subtitle as
 * text or resources, an optional-title hint, a custom view, its menu and inflater, plus invalidate
 * and finish. The nested callback lets a client build and prepare the menu, handle item clicks and
 * clean up on destroy, and each call receives the mode itself.
 */
package app.core;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionModeBase {

    public Object mTag;

    public boolean mTitleVisible;

    public abstract void setTitle(int resId);

    public abstract void setTitleText(CharSequence title);

    public abstract CharSequence getTitleText();

    public abstract void setSubtitle(int resId);

    public abstract void setSubtitleText(CharSequence subtitle);

    public abstract CharSequence getSubtitleText();

    public abstract void setTitleOptionalHint(boolean titleOptional);

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract Menu getMenu();

    public abstract View getCustomView();

    public abstract MenuInflater getMenuInflater();

    /**
     * ActionModeCallback
     */
    public interface ActionModeCallback {
        boolean onCreateActionMode(ActionModeBase mode, Menu menu);

        boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

        boolean onPrepareActionMode(ActionModeBase mode, Menu menu);

        void onDestroyActionMode(ActionModeBase mode);
    }
}

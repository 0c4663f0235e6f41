/*
 * Reads the action bar height from the theme's actionBarStyle attributes; getActionBarHeight asks
 * isEmbedTabs whether to cap that height with a dimension resource or return it unchanged.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.appcompat.R;

public class ActionBarMeasurer{

    public Context mContext;

    public ActionBarMeasurer(Context context) {
        this.mContext = context;
    }

    public int getActionBarHeight() {
        int contentHeight = 0;
        TypedArray array = mContext.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        // Falls back to 0 when the style sets no height; getLayoutDimension can also return the
        // negative match_parent or wrap_content constants, which the Math.min cap leaves as they
        // are.
        int height = array.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources r = mContext.getResources();

        if (!isEmbedTabs()) {
            // Without embedded tabs the height is capped at the stacked maximum
            contentHeight = Math.min(height, r.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        } else {
            contentHeight = height;
        }
        // The TypedArray must be recycled after its last read; the height is already copied into a
        // local.
        array.recycle();
        return contentHeight;
    }

    public boolean isEmbedTabs() {
        return mContext.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }
}

/*
 * Adapts a SubMenuWrapper2 to the platform SubMenu interface on top of the inherited MenuWrapper.
 * Header and icon setters forward to the wrapped submenu and return this wrapper, so chained calls
 * keep going through the adapter.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuWrapper implements SubMenu {
    public final SubMenuWrapper2 mSubMenu;

    public SubMenuWrapper(Context context, SubMenuWrapper2 subMenu) {
        super(context, subMenu);
        mSubMenu = subMenu;
    }

    @Override
    public void clearHeader() {
        mSubMenu.clearHeader();
    }

    @Override
    public MenuItem getItem() {
        // The header item goes through the inherited wrapMenuItem, so callers receive the wrapped
        // form and not the inner item.
        return wrapMenuItem(mSubMenu.getItem());
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        mSubMenu.setHeaderIcon(iconRes);
        // Returning this instead of the inner submenu's result keeps chained calls on the wrapper.
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        mSubMenu.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        mSubMenu.setHeaderView(view);
        return this;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        mSubMenu.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        mSubMenu.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        mSubMenu.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        mSubMenu.setIcon(icon);
        return this;
    }
}

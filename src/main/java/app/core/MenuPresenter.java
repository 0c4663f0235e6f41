/*
 * Contract for an object that renders a MenuBuilder's items. It is initialized with a context and
 * menu, refreshes its views, opens submenus, and expands or collapses items. It reports menu
 * closing and submenu opening back through its Callback.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menuBuilder);

    void updateMenuView(boolean cleared);

    void setCallback(Callback callback);

    boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder);

    void onCloseMenu(MenuBuilder menuBuilder, boolean closeAll);

    boolean collapseItem(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl);

    boolean expandItem(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl);

    boolean isMenuShowing();

    public interface Callback {
        void onCloseMenu(MenuBuilder menuBuilder, boolean closeAll);

        boolean onOpenSubMenu(MenuBuilder menuBuilder);
    }
}

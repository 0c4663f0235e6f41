/*
 * Base for menu wrappers that caches one wrapper per wrapped support menu item or submenu, so
 * asking twice for the same source returns the same wrapper.
 */
package app.core;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;

import java.util.Map;

public abstract class MenuWrapperBase {

    public final Context mContext;
    /**
     * Created on the first wrap and null until then; keyed by the original item.
     */
    public Map<SupportMenuItem, MenuItem> mMenuItems;
    public Map<SubMenuWrapper2, SubMenu> mSubMenus;

    public MenuWrapperBase(Context context) {
        mContext = context;
    }

    /**
     * 包装菜单项，同一菜单项复用已创建的包装
     */
    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        // A MenuItem that is not a SupportMenuItem is returned unchanged.
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem cMenuItem = (SupportMenuItem) menuItem;
            if (mMenuItems == null) {
                mMenuItems = new FlowInfoMap<>();
            }
            // Lookup and insert use the same object, so a second call with this item finds the
            // cached wrapper.
            MenuItem item = mMenuItems.get(menuItem);
            if (item == null) {
                item = new MenuItemWrapperICS(mContext, cMenuItem);
                mMenuItems.put(cMenuItem, item);
            }
            return item;
        }
        return menuItem;
    }

    /**
     * 包装子菜单，同一子菜单复用已创建的包装
     */
    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        // Only SubMenuWrapper2 instances get wrapped; any other SubMenu is returned as it is.
        if (subMenu instanceof SubMenuWrapper2) {
            SubMenuWrapper2 sMenu = (SubMenuWrapper2) subMenu;
            if (mSubMenus == null) {
                mSubMenus = new FlowInfoMap<>();
            }
            SubMenu menu = mSubMenus.get(sMenu);
            if (menu == null) {
                menu = new SubMenuWrapper(mContext, sMenu);
                mSubMenus.put(sMenu, menu);
            }
            return menu;
        }
        return subMenu;
    }


}

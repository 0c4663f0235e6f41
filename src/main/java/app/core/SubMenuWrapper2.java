/*
 * Combines the app's menu type with Android's SubMenu in one interface.
 */
package app.core;

import android.view.SubMenu;

public interface SubMenuWrapper2 extends AppMenu, SubMenu {
}

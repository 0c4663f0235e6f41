/*
 * Receives click and long-click events on items of a MenuBuilder menu.
 */
package app.core;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuItemListener {
    void onMenuItemClick(MenuBuilder menu, MenuItem item);

    void onMenuItemLongClick(MenuBuilder menu, MenuItem item);
}

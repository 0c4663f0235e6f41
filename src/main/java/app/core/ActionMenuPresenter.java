package app.core;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The presenter of an action bar's menu, with what AbstractActionBarView reads and sets when the
 * configuration changes: its context, how many items may show as actions, and its menu.
 */
public class ActionMenuPresenter {
    public Context context;
    public int maxItems;
    public MenuBuilder menu;
}

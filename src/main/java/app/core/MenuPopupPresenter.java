/*
 * Shows a MenuBuilder's items as a list and opens submenus in a dialog. MenuItemAdapter reads the
 * prepared items of the current menu, skipping the first itemOffset entries and the expanded item.
 * A click maps the list position back to a menu entry and passes it to performItemAction. showMenu
 * builds a child presenter and a MenuDialog for a submenu and wires a SubMenuHelper in as the
 * callback. The menu field must be set, normally through initForMenu, before the adapter is
 * created or used, because every adapter method reads it.
 */
package app.core;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.view.menu.ExpandedMenuView;

import java.util.ArrayList;

public class MenuPopupPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
	public class MenuItemAdapter extends BaseAdapter {
		/**
		 * Index in menu.items of the menu's expanded item, or -1 when there is none. getCount and
		 * getItem both rely on it to leave that item out of the list.
		 */
		public int lastExpandedIndex;

		public MenuItemAdapter() {
			super();
			this.lastExpandedIndex = -1;
			this.refreshItems();
		}

		/**
		 * Finds the expanded item by identity in the prepared item list. The index is reset to -1
		 * when there is no expanded item or it is not in the list.
		 */
		public void refreshItems() {
			MenuBuilder menuBuilder = MenuPopupPresenter.this.menu;
			MenuEntry expandedItem = menuBuilder.expandedItem;
			// The early return keeps the index that was found. Every other path falls through to
			// the reset below.
			if(expandedItem != null) {
				menuBuilder.prepareItems();
				ArrayList<MenuEntry> menuItems = menuBuilder.items;
				int count = menuItems.size();
				for(int i = 0; i < count; ++i) {
					if(menuItems.get(i) == expandedItem) {
						this.lastExpandedIndex = i;
						return;
					}
				}
			}
			this.lastExpandedIndex = -1;
		}

		@Override  // android.widget.Adapter
		public int getCount() {
			MenuBuilder menuBuilder = MenuPopupPresenter.this.menu;
			menuBuilder.prepareItems();
			// Example: with 10 items, itemOffset 2 and an expanded item at index 5, the count is
			// 10 - 2 = 8, and one less, 7, once the expanded item is hidden.
			int v = menuBuilder.items.size() - MenuPopupPresenter.this.itemOffset;
			int v1 = this.lastExpandedIndex < 0 ? v : v - 1;
			return v1;
		}

		@Override  // android.widget.Adapter
		public long getItemId(int i) {
			return (long)i;
		}

		@Override  // android.widget.Adapter
		public View getView(int position, View view, ViewGroup group) {
			// An existing row is reused. Otherwise itemLayout is inflated without attaching it to
			// the parent. The layout's root must be a MenuListView.ItemView, or the cast on the
			// next line fails.
			View convertView = view == null ? MenuPopupPresenter.this.inflater.inflate(MenuPopupPresenter.this.itemLayout, group, false) : view;
			((MenuListView.ItemView)convertView).bind(this.getItem(position), 0);
			return convertView;
		}

		@Override  // android.widget.BaseAdapter
		public void notifyDataSetChanged() {
			// The expanded index is refreshed before observers are told, so a getCount they call
			// right away already leaves out the new expanded item.
			this.refreshItems();
			super.notifyDataSetChanged();
		}

		@Override  // android.widget.Adapter
		public MenuEntry getItem(int i) {
			MenuBuilder menuBuilder = MenuPopupPresenter.this.menu;
			menuBuilder.prepareItems();
			ArrayList<MenuEntry> menuItems = menuBuilder.items;
			// Example: with itemOffset 2 and the expanded item at index 5, position 3 gives 5,
			// which is bumped to 6 to skip the hidden item. Position 2 gives 4 and is left as it
			// is.
			int menuItemIndex = i + MenuPopupPresenter.this.itemOffset;
			if(this.lastExpandedIndex >= 0 && menuItemIndex >= this.lastExpandedIndex) {
				++menuItemIndex;
			}
			return menuItems.get(menuItemIndex);
		}
	}

	public MenuBuilder menu;
	public ExpandedMenuView listView;
	public MenuPresenter.Callback callback;
	public Context context;
	public MenuItemAdapter adapter;
	public LayoutInflater inflater;
	/**
	 * Number of leading menu items the adapter leaves out of the list.
	 */
	public int itemOffset;
	public int itemLayout;
	/**
	 * A non-zero value is used by initForMenu as a theme resource for the inflating context.
	 */
	public int selectedIndex;

	public MenuPopupPresenter(Context context, int itemLayoutRes) {
		super();
		this.itemLayout = itemLayoutRes;
		this.selectedIndex = 0;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean collapseItem(MenuBuilder menuBuilder, MenuEntry item) {
		// Item expansion and action items are not handled here, so these three methods always
		// return false.
		return false;
	}

	@Override
	public boolean expandItem(MenuBuilder menuBuilder, MenuEntry item) {
		return false;
	}

	@Override
	public boolean flagActionItems() {
		return false;
	}

	/**
	 * Created lazily and kept. updateMenuView and initForMenu only notify it once it exists.
	 */
	public ListAdapter getAdapter() {
		if(this.adapter == null) {
			this.adapter = new MenuItemAdapter();
		}
		return this.adapter;
	}

	@Override
	public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
		MenuPresenter.Callback cb = this.callback;
		if(cb != null) {
			cb.onCloseMenu(menuBuilder, allMenusAreClosing);
		}
	}

	@Override
	public void initForMenu(Context context, MenuBuilder menu) {
		// A non-zero selectedIndex wraps the new context in that theme and always makes a fresh
		// inflater. Otherwise, when a context is already held, it is replaced and the inflater is
		// built only if there is none yet.
		if(this.selectedIndex != 0) {
			this.context = new ContextThemeWrapper(context, this.selectedIndex);
			this.inflater = LayoutInflater.from(this.context);
		}
		else if(this.context != null) {
			this.context = context;
			if(this.inflater == null) {
				this.inflater = LayoutInflater.from(this.context);
			}
		}
		this.menu = menu;
		MenuItemAdapter itemAdapter = this.adapter;
		if (itemAdapter != null) {
			// Refreshes the expanded index and the row count for the newly set menu.
			itemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// The adapter does the position mapping, so offset items and the expanded item are skipped
		// here as well. getAdapter must already have been called.
		this.menu.performItemAction(this.adapter.getItem(position), this, 0);
	}

	@Override
	public void setCallback(MenuPresenter.Callback cb) {
		this.callback = cb;
	}

	@Override
	public boolean showMenu(SubMenuGroup subMenu) {
		// A submenu with no visible items opens nothing and reports false.
		if(!subMenu.hasVisibleItems()) {
			return false;
		}
		SubMenuHelper subMenuHelper = new SubMenuHelper(subMenu);
		MenuBuilder builder = subMenuHelper.menu;
		MenuDialog.Builder subMenuPopup = new MenuDialog.Builder(builder.context);
		// The child presenter inflates rows with the dialog builder's context. The helper is both
		// its owner and its callback.
		MenuPopupPresenter presenter = new MenuPopupPresenter(subMenuPopup.params.a, R.layout.abc_list_menu_item_layout);
		subMenuHelper.presenter = presenter;
		presenter.callback = subMenuHelper;
		MenuBuilder menu = subMenuHelper.menu;
		menu.addPresenter(presenter, menu.context);
		ListAdapter listAdapter = subMenuHelper.presenter.getAdapter();
		// The list adapter and the helper are stored in the dialog builder's params before the
		// dialog is created.
		AlertController.b p = subMenuPopup.params;
		p.l = listAdapter;
		p.m = subMenuHelper;
		View v = builder.headerView;
		// A custom header view takes the place of the header icon and title.
		if(v != null) {
			p.g = v;
		}
		else {
			p.d = builder.headerIcon;
			p.f = builder.headerTitle;
		}
		subMenuPopup.params.k = subMenuHelper;
		MenuDialog menuDialog = subMenuPopup.create();
		// The helper keeps the dialog and is set as its dismiss listener.
		subMenuHelper.dialog = menuDialog;
		menuDialog.setOnDismissListener(subMenuHelper);
		WindowManager.LayoutParams params = subMenuHelper.dialog.getWindow().getAttributes();
		params.type = 1003;
		params.flags |= 0x20000;
		subMenuHelper.dialog.show();
		// The callback hears about the submenu only after the dialog has been shown.
		MenuPresenter.Callback cb = this.callback;
		if (cb != null) {
			cb.onOpenSubMenu(subMenu);
		}
		return true;
	}

	@Override
	public void updateMenuView(boolean cleared) {
		// Does nothing until getAdapter has created the adapter.
		MenuItemAdapter itemAdapter = this.adapter;
		if(itemAdapter != null) {
			itemAdapter.notifyDataSetChanged();
		}
	}
}

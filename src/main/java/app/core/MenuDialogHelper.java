/*
 * Binds a menu to an alert dialog. A row click performs that adapter item, closing the menu
 * dismisses the dialog, and dismissing the dialog reports a full close to the presenter's
 * callback. Menu or Back close the menu only on a tracked key-up. dialog and presenter are
 * dereferenced without checks, so both must be set before dialog events arrive.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class MenuDialogHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenter.Callback {

	public AppAlertDialog dialog;
	public MenuBuilder menu;
	public MenuPopupPresenter presenter;

	public MenuDialogHelper(MenuBuilder menuBuilder) {
		this.menu = menuBuilder;
	}

	@Override
	public void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
		// Dismisses when the whole menu tree is closing or when this exact menu closed; a submenu
		// closing on its own leaves the dialog up.
		if (z || menuBuilder == this.menu) {
			Dialog dialog = this.dialog;
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	@Override // android.content.DialogInterface.OnClickListener
	public void onClick(DialogInterface dialogInterface, int i) {
		ViewUtils.trackClick(dialogInterface, i);
		this.menu.performItemAction(((MenuPopupPresenter.MenuAdapter) this.presenter.getMenuAdapter()).getItem(i), 0);
	}

	@Override // android.content.DialogInterface.OnDismissListener
	public void onDismiss(DialogInterface dialogInterface) {
		MenuPresenter.Callback callback = this.presenter.callback;
		if (callback != null) {
			callback.onCloseMenu(this.menu, true);
		}
	}

	@Override // android.content.DialogInterface.OnKeyListener
	public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
		// 82 and 4 are KeyEvent.KEYCODE_MENU and KEYCODE_BACK; every other key is tried as a menu
		// shortcut.
		if (i != 82 && i != 4) {
			return this.menu.performShortcut(i, keyEvent, 0);
		}
		// Only an ACTION_DOWN with no repeat starts tracking, so only a fresh press can later
		// close the menu.
		if (keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0) {
			Window window = this.dialog.getWindow();
			if (window != null) {
				View decorView = window.getDecorView();
				if (decorView != null) {
					KeyEvent.DispatcherState keyDispatcherState = decorView.getKeyDispatcherState();
					if (keyDispatcherState != null) {
						keyDispatcherState.startTracking(keyEvent, this);
						return true;
					}
				}
			}
		} else if (keyEvent.getAction() == 1 && !keyEvent.isCanceled()) {
			// An ACTION_UP that was not canceled and was tracked from its down closes the menu
			// tree and dismisses the dialog; otherwise the key falls back to shortcuts.
			Window window2 = this.dialog.getWindow();
			if (window2 != null) {
				View decorView2 = window2.getDecorView();
				if (decorView2 != null) {
					KeyEvent.DispatcherState keyDispatcherState2 = decorView2.getKeyDispatcherState();
					if (keyDispatcherState2 != null && keyDispatcherState2.isTracking(keyEvent)) {
						this.menu.close(true);
						dialogInterface.dismiss();
						return true;
					}
				}
			}
		}
		return this.menu.performShortcut(i, keyEvent, 0);
	}

	@Override
	public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
		return false;
	}
}

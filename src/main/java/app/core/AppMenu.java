/*
 * Extends Android's Menu interface without adding any methods of its own.
 */
package app.core;

import android.view.Menu;

public interface AppMenu extends Menu {
}

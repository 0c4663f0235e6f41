/*
 * Shows a MenuBuilder as a popup anchored to a view. The popup is built lazily and kept until it
 * is dismissed. The size of the screen's smallest side decides between a cascading and a standard
 * popup. Gravity, force-show-icon and callback values set before creation are copied onto the
 * popup when it is built; setCallback also updates a live popup. Every dismissal goes through
 * internalDismissListener, which drops the popup so the next show builds a fresh one, and then
 * forwards to dismissListener.
 */
package app.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.R;

public class PopupMenuHelper {

    public final Context context;
    public final MenuBuilder menu;
    /**
     * Given to the popup's constructor only; showAt sets overlap again from its own argument.
     */
    public final boolean overlapAnchor;
    /**
     * Null until createPopup runs and again after each dismissal; isShowing and setCallback check
     * for null for this reason.
     */
    public MenuPopup popup;
    public final int defStyleAttr;
    public final int defStyleRes;
    public View anchorView;
    public int gravity = Gravity.START;
    public boolean forceShowIcon;
    public MenuPresenter.Callback menuCallback;
    /**
     * Optional outside listener, called after the popup reference has been cleared.
     */
    public PopupWindow.OnDismissListener dismissListener;

    public PopupMenuHelper(
            Context context,
            MenuBuilder menu,
            View anchorView,
            boolean overlapAnchor,
            int defStyleAttr,
            int defStyleRes) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overlapAnchor = overlapAnchor;
        this.defStyleAttr = defStyleAttr;
        this.defStyleRes = defStyleRes;
    }

    /**
     * Registered on every popup that createPopup builds, so the cleanup in onPopupDismissed runs
     * however the popup closes.
     */
    public final PopupWindow.OnDismissListener internalDismissListener =
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupMenuHelper.this.onPopupDismissed();
                }
            };

    /**
     * Returns the existing popup untouched if one is live, so repeated shows reuse it with its
     * current settings.
     */
    public MenuPopup createPopup() {
        if (popup == null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point displaySize = new Point();
            // From API 17 the real size includes system decoration areas; older versions only
            // offer the size available to the app.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(displaySize);
            } else {
                display.getSize(displaySize);
            }

            final MenuPopup popup;
            // For example, a 1280x720 screen has a smallest side of 720 px, and that value is
            // compared with the appcompat dimension in pixels to decide whether cascading menus
            // fit.
            if (Math.min(displaySize.x, displaySize.y)
                    >= context
                    .getResources()
                    .getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                popup =
                        new CascadingMenuPopup(context, anchorView, defStyleAttr, defStyleRes,
                                overlapAnchor);
            } else {
                popup =
                        new StandardMenuPopup(context, menu, anchorView, defStyleAttr, defStyleRes,
                                overlapAnchor);
            }

            // Both branches get the menu, listener and anchor here, because the cascading
            // constructor takes no menu.
            popup.setMenu(menu);
            popup.setOnDismissListener(internalDismissListener);

            popup.setAnchorView(anchorView);
            popup.setCallback(menuCallback);

            // Apply previously set force-show-icon value to the popup.
            popup.setForceShowIcon(forceShowIcon);

            // Apply previously set gravity to the popup.
            popup.setGravity(gravity);

            this.popup = popup;
        }

        return popup;
    }

    /**
     * Checks whether the popup is currently showing.
     */
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void onPopupDismissed() {
        // Clear the popup reference to ensure that a new popup will be created if
        // the menu needs to be shown again.
        popup = null;

        // Notify external listeners of the dismissal, if any.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Returns true when a popup is already showing, false when there is no anchor to show against,
     * and otherwise shows at the origin with no offsets and no overlap.
     */
    public boolean show() {
        if (isShowing()) {
            return true;
        }

        if (anchorView == null) {
            return false;
        }

        showAt(0, 0, false, false);
        return true;
    }


    /**
     * Creates or reuses the popup, applies the overlap flag, and when useOffsets is set positions
     * it relative to the anchor before showing.
     */
    public final void showAt(int x, int y, boolean useOffsets, boolean overlapAnchor) {
        // Create the popup if it doesn't exist.
        final MenuPopup popup = createPopup();
        popup.setOverlapAnchor(overlapAnchor);
        if (useOffsets) {
            // The gravity is resolved with the anchor's layout direction; when its horizontal bits
            // give RIGHT, x is moved back by the anchor width so the popup lines up with the
            // anchor's right edge.
            if ((CommonUtils.getAbsoluteGravity(gravity, AnimatorCompat.getLayoutDirection(anchorView)) & Gravity.HORIZONTAL_GRAVITY_MASK)
                    == Gravity.RIGHT) {
                // Align the popup based on right edge for end gravity.
                x -= anchorView.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            // Half of 48 dp in pixels; at density 3.0 that is 48*3/2 = 72, so the epicenter is a
            // 144 px square centred on (x, y).
            final int halfSize =
                    (int)
                            (48
                                    * context.getResources().getDisplayMetrics().density
                                    / 2);
            Rect epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
            popup.epicenterBounds = epicenterBounds;
        }

        popup.show();
    }

    /**
     * Stored for popups built later and also pushed to a live popup, so the new callback takes
     * effect at once.
     */
    public void setCallback(MenuPresenter.Callback cb) {
        this.menuCallback = cb;

        if (popup != null) {
            popup.setCallback(cb);
        }
    }
}

/*
 * A ViewGroup base for action-bar-style bars that subclasses extend with their own content. It
 * gives them helpers to measure children against a shrinking width budget and to lay them out in a
 * row. It fades itself in or out through a ViewAnimatorCompat whose listener commits the final
 * visibility. On configuration changes it rereads the styled bar height and resizes the menu
 * presenter's item limit. It consumes every touch and hover event so they do not reach views
 * behind the bar.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.view.ViewPropertyAnimatorListener;

public abstract class AbstractActionBarView extends ViewGroup {
    /**
     * Holds the constructor's context wrapped in the theme named by actionBarPopupTheme when that
     * attribute resolves to a non-zero resource, else the context as given; the base View keeps
     * the unwrapped one.
     */
    public final Context context;
    public AbstractActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme, outValue, true) && outValue.resourceId != 0) {
            this.context = new ContextThemeWrapper(context, outValue.resourceId);
        } else {
            this.context = context;
        }

    }

    /**
     * Subclasses store the bar height here; onConfigurationChanged passes the styled ActionBar
     * height, or 0 when the style sets none.
     */
    public abstract void setContentHeight(int height);

    /**
     * Measures child with AT_MOST and availableWidth. Returns the width left
     * after the child and spacing, never below 0. Example: 300 available, 120 measured and 8
     * spacing leave 172.
     */
    public int measureChild(View child, int availableWidth, int heightMeasureSpec, int spacing) {
        int width;
        width = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST);
        child.measure(width, heightMeasureSpec);
        width = Math.max(0, availableWidth - child.getMeasuredWidth() - spacing);
        return width;
    }

    /**
     * Lays out child vertically centred in contentHeight with its edge at x (to the left of x when
     * reverse) and returns the signed width to add to x for the next child. Example: x 100, width
     * 40, height 24 and contentHeight 56 give top y+16; with reverse the child spans 60 to 100 and
     * the method returns -40.
     */
    public int positionChild(View child, int x, int y, int contentHeight, boolean reverse) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int childTop = y + (contentHeight - childHeight) / 2;
        if (reverse) {
            child.layout(x - childWidth, childTop, x, childHeight + childTop);
        } else {
            child.layout(x, childTop, x + childWidth, childHeight + childTop);
        }

        return reverse ? -childWidth : childWidth;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        setContentHeight(a.getLayoutDimension(R.styleable.ActionBar_height, 0));
        a.recycle();
        ActionMenuPresenter presenter = this.menuPresenter;
        if (presenter != null) {
            // Recompute how many action items fit on the current screen
            Configuration config = presenter.context.getResources().getConfiguration();
            int widthDp = config.screenWidthDp;
            int heightDp = config.screenHeightDp;
            // Phone-sized screens get 2 or 3 items and larger ones get 4 or 5. Example: 411 by 731
            // dp passes every outer and inner test and, being at least 360 wide, gives 3; 320 wide
            // gives 2; 550 wide with smallest width 550 fails widthDp < 500 and gives 4; smallest
            // width 720 gives 5.
            presenter.maxItems = config.smallestScreenWidthDp <= 600 && widthDp <= 600
                    && (widthDp <= 960 || heightDp <= 720)
                    && (widthDp <= 720 || heightDp <= 960)
                    ? widthDp < 500 && (widthDp <= 640 || heightDp <= 480)
                    && (widthDp <= 480 || heightDp <= 640) ? widthDp >= 360 ? 3 : 2 : 4 : 5;
            MenuBuilder menu = presenter.menu;
            if (menu != null) {
                // Passing true marks the menu structure as changed, so its items are laid out
                // again under the new limit.
                menu.onItemsChanged(true);
            }
        }

    }

    /**
     * Shared by every fade; animateVisibility overwrites its target visibility on each call.
     */
    public final AbstractActionBarView.VisibilityListener animListener = new AbstractActionBarView.VisibilityListener();
    public int contentHeight;
    public ViewAnimatorCompat currentAnim;
    public ActionMenuView menuView;
    public ActionMenuPresenter menuPresenter;
    public boolean eatingTouch;
    public boolean eatingHover;

    /**
     * Any running animation is cancelled first so two fades never run at once.
     */
    public ViewAnimatorCompat animateVisibility(int visibility, long duration) {
        if (this.currentAnim != null) {
            this.currentAnim.cancel();
        }

        ViewAnimatorCompat anim;
        if (visibility == View.VISIBLE) {
            if (this.getVisibility() != View.VISIBLE) {
                // Starting from full transparency makes a hidden bar fade in rather than appearing
                // fully opaque first.
                this.setAlpha(0.0F);
            }

            anim = new ViewAnimatorCompat(this);
            anim.alpha(1.0F);
        } else {
            anim = new ViewAnimatorCompat(this);
            anim.alpha(0.0F);
        }

        anim.duration(duration);
        VisibilityListener listener = this.animListener;
        this.currentAnim = anim;
        listener.visibility = visibility;
        View view = anim.viewRef.get();
        if (view != null) {
            // The listener is attached only while the animator still references the view.
            anim.setListenerInternal(view, listener);
        }

        return anim;
    }

    @Override
    public boolean onHoverEvent(MotionEvent ev) {
        // If super ignores the enter, the rest of that hover sequence skips super until exit or
        // cancel.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            this.eatingHover = false;
        }

        if (!this.eatingHover) {
            boolean handled = super.onHoverEvent(ev);
            if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
                this.eatingHover = true;
            }
        }

        if (action == MotionEvent.ACTION_HOVER_EXIT || action == MotionEvent.ACTION_CANCEL) {
            this.eatingHover = false;
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose down event super left unhandled skips super until up or cancel, as with
        // hover.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.eatingTouch = false;
        }

        if (!this.eatingTouch) {
            boolean handled = super.onTouchEvent(ev);
            if (action == MotionEvent.ACTION_DOWN && !handled) {
                this.eatingTouch = true;
            }
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.eatingTouch = false;
        }

        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        // Cancelling first sets the listener's canceled flag, so a pending onAnimationEnd does not
        // later overwrite the visibility set here.
        if (visibility != this.getVisibility()) {
            if (this.currentAnim != null) {
                this.currentAnim.cancel();
            }

            super.setVisibility(visibility);
        }

    }

    /**
     * Keeps the bar visible during a fade and applies the stored target visibility only when the
     * animation ends without being cancelled.
     */
    public class VisibilityListener implements ViewPropertyAnimatorListener {
        public boolean canceled = false;
        public int visibility;

        @Override
        public void onAnimationStart(View view) {
            // Goes through super so the override above does not cancel the animation that is just
            // starting.
            AbstractActionBarView.super.setVisibility(View.VISIBLE);
            this.canceled = false;
        }

        @Override
        public void onAnimationCancel(View view) {
            this.canceled = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            if (!this.canceled) {
                // Clearing currentAnim lets the next animateVisibility skip cancelling an
                // animation that has already finished.
                AbstractActionBarView.this.currentAnim = null;
                AbstractActionBarView.super.setVisibility(this.visibility);
            }
        }
    }
}

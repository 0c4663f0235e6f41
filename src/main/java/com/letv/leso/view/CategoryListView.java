/*
 * Vertical list of CategoryListItem rows built from a CategoryAdapter, scrolled by touch drags and
 * stepped through by focus calls. setAdapter fixes visibleItemCount, centers the rows with
 * padding, adds one row per adapter item and selects the row whose category id is 0; the focus and
 * selection methods return early until an adapter is set. Scroll steps are multiples of itemHeight
 * (row height plus both margins), and getScrollRange caps scrollY so the last visibleItemCount
 * rows fill the viewport. After a drag, snapToItem rounds scrollY to a row boundary and
 * ensureFocusVisible moves focus onto a visible row, while focusedIndex and focusedChild carry the
 * focused row between calls.
 */
package com.letv.leso.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.core.utils.ViewUtils;
import com.letv.core.scaleview.ScaleLinearLayout;
import com.letv.core.scaleview.ScaleManager;
import com.letv.core.view.AbsFocusView;
import com.letv.leso.R;
import com.letv.leso.adapter.CategoryAdapter;
import com.letv.leso.model.SearchCategory;

public class CategoryListView extends ScaleLinearLayout {

    /**
     * Null until setAdapter; most public methods return without effect while it is null.
     */
    private CategoryAdapter adapter;
    /**
     * The one row drawn as selected; stays null if no adapter item has category id 0 and nothing
     * has been selected since.
     */
    private CategoryListItem selectedItem;
    private View focusedChild;
    /**
     * Child index that moveFocusUp and moveFocusDown step from, so it must match the row that
     * actually holds focus.
     */
    private int focusedIndex;
    /**
     * Baseline of the tracked pointer; a drag scrolls by the difference from it, and it moves to
     * the new position on each handled move.
     */
    private int lastTouchY;
    private int lastTouchX;
    /**
     * -1 means no pointer is tracked.
     */
    private int activePointerId = -1;
    private boolean dragging = false;

    // for item touch slop decision
    private final int touchSlop;
    private final int itemMargin;
    /**
     * Full vertical step per row; with a 55 px row and 10 px margins it is 55 + 10 + 10 = 75.
     */
    private final int itemHeight;
    /**
     * One params instance shared by every added row.
     */
    private final LinearLayout.LayoutParams itemLayoutParams;

    // how many child is visible in the view port
    private int visibleItemCount;
    /**
     * Looked up lazily in onScrollChanged and cached once found.
     */
    private AbsFocusView scrollFocusView;

    public CategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Margin and row height pass through ScaleManager.scaleHeight, so they follow the same
        // scaling as the rest of the layout.
        itemMargin = ScaleManager.getInstance().scaleHeight(this.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
        itemLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                ScaleManager.getInstance().scaleHeight(this.getResources().getDimensionPixelSize(R.dimen.dimen_55dp))
        );
        itemLayoutParams.topMargin = itemMargin;
        itemLayoutParams.bottomMargin = itemMargin;
        itemHeight = itemLayoutParams.height + itemLayoutParams.topMargin + itemLayoutParams.bottomMargin;
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Rounds scrollY to a row boundary at the end of a gesture. With itemHeight 75 and scrollY
     * 160, remain is 10: a finger that last moved down gives -10 (scrollY 150), one that moved up
     * gives +65 (scrollY 225); the result is clamped to 0..getScrollRange(). ensureFocusVisible
     * runs first, even when no rounding is needed.
     */
    private void snapToItem(MotionEvent ev) {
        ensureFocusVisible();

        int deltaY = 0;
        int remain = getScrollY() % itemHeight;
        int scrollRange = getScrollRange();
        if (remain == 0) {
            return;
        }
        if (ev.getY() - lastTouchY >= 0) {
            // slide down
            deltaY = -remain;
        } else {
            deltaY = itemHeight - remain;
        }
        if (getScrollY() + deltaY < 0) {
            scrollTo(getScrollX(), 0);
        } else if (getScrollY() + deltaY > scrollRange) {
            scrollTo(getScrollX(), scrollRange);
        } else {
            scrollBy(0, deltaY);
        }
    }

    /**
     * True when v lies within the viewport after scroll and padding; null gives false, which the
     * selectedItem checks rely on.
     */
    private boolean isFullyVisible(View v) {
        return v != null && v.getTop() - getScrollY() - getPaddingTop() >= 0
                && v.getBottom() - getScrollY() + getPaddingBottom() <= getBottom();
    }

    /**
     * When the tracked pointer lifts, tracking moves to index 1 if index 0 lifted, else to index
     * 0; only the Y baseline is reset here.
     */
    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private int getScrollRange() {
        // Scroll offset at which the last visibleItemCount rows fill the viewport. With 12
        // children, 8 visible and itemHeight 75 this is 300. It is 0 when there are fewer
        // children than visibleItemCount.
        return Math.max(0, (getChildCount() - visibleItemCount) * itemHeight);
    }

    /**
     * Acts only when focus sits on a view whose parent is a row; if that row is not fully visible,
     * focus moves to the row after the first fully visible one. Focus elsewhere is left unchanged.
     */
    private void ensureFocusVisible() {
        if (this.findFocus() != null) {
            View v = this.findFocus();
            if (v.getParent() instanceof CategoryListItem) {
                if (!isFullyVisible((View) v.getParent())) {
                    focusedIndex = getFirstVisibleChild() + 1;
                    focusedChild = getChildAt(focusedIndex);
                    focusedChild.requestFocus();
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Only counts fully visible children.
     */
    private int getFirstVisibleChild() {
        for (int index = 0; index < this.getChildCount(); index++) {
            if (isFullyVisible(getChildAt(index))) {
                return index;
            }
        }
        // No fully visible child gives 0, the same result as when child 0 is the first visible
        // one.
        return 0;
    }

    /**
     * Scans from the end; returns 0 when no child is fully visible.
     */
    private int getLastVisibleChild() {
        for (int index = this.getChildCount() - 1; index >= 0; index--) {
            if (isFullyVisible(getChildAt(index))) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Children cannot take focus until focusItem or focusAtY switch back to
     * FOCUS_AFTER_DESCENDANTS; focusedIndex keeps its old value.
     */
    public void blockFocus() {
        this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        focusedChild = null;
    }

    public void selectCategoryById(int categoryId) {
        if (adapter == null) {
            return;
        }
        // index outlives the loop: after a match it is the row's position, otherwise it equals the
        // child count and selectedItem is unchanged.
        int index = 0;
        for (index = 0; index < this.getChildCount(); index++) {
            CategoryListItem ch = (CategoryListItem) this.getChildAt(index);
            if (ch.getCategoryId() == categoryId) {
                if (selectedItem != null && selectedItem != ch) {
                    selectedItem.setSelected(false);
                }
                selectedItem = ch;
                selectedItem.setSelected(true);
                break;
            }
        }
        if (!isFullyVisible(selectedItem)) {
            // With 12 rows, 8 visible and itemHeight 75, index 3 leaves 9 rows from it, more than
            // 8, so the row is scrolled to the top (225); index 5 leaves 7, so the list scrolls to
            // the end (300).
            if (this.getChildCount() - index > visibleItemCount) {
                scrollTo(0, index * itemHeight);
            } else {
                scrollTo(0, getScrollRange());
            }
        }
    }

    /**
     * Focuses item only if it lies between the first and last fully visible rows; otherwise focus
     * state stays as it was, though children become focusable again.
     */
    public void focusItem(CategoryListItem item) {
        if (adapter == null || item == null) {
            return;
        }
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        int firstVisible = getFirstVisibleChild();
        int lastVisible = getLastVisibleChild();
        for (int index = firstVisible; index <= lastVisible; index++) {
            if (this.getChildAt(index) == item) {
                item.requestFocus();
                focusedChild = item;
                focusedIndex = index;
                break;
            }
        }
    }

    /**
     * Scrolls one row when rows remain below and focus is at most one row above the last fully
     * visible row; with rows 0..7 visible and focusedIndex 6, it scrolls 75 and focuses row 7.
     * From the last row it wraps to row 0 and resets scrollY to 0.
     */
    public void moveFocusDown() {
        if (adapter == null) {
            return;
        }
        int lastPos = getLastVisibleChild();
        if (getChildCount() != (lastPos + 1) && (lastPos - focusedIndex <= 1)) {
            scrollBy(0, itemHeight);
        }

        if (focusedIndex + 1 != this.getChildCount()) {
            focusedChild = this.getChildAt(focusedIndex + 1);
            focusedChild.requestFocus();
            focusedIndex += 1;
        } else {
            // go to the first item
            scrollTo(getScrollX(), 0);
            focusedChild = this.getChildAt(0);
            focusedChild.requestFocus();
            focusedIndex = 0;
        }
    }

    /**
     * y is in viewport coordinates; y == 0 means no position, choosing the selected row if fully
     * visible, else the first fully visible row.
     */
    public void focusAtY(int y) {
        if (adapter == null) {
            return;
        }
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        if (y != 0) {
            int firstVisible = getFirstVisibleChild();
            int lastVisible = getLastVisibleChild();
            for (int index = firstVisible; index <= lastVisible; index++) {
                View child = this.getChildAt(index);
                // Each row's hit range starts two margins above its top; a row at top 100 with
                // scrollY 75, margin 10 and height 55 covers 5..80. A y matching no row leaves
                // focus unchanged.
                int top = child.getTop() - getScrollY() - itemMargin * 2;
                int bottom = top + child.getHeight() + itemMargin * 2;
                // top and bottom are the actual region of the child element
                if (top <= y && bottom >= y) {

                    child.requestFocus();
                    focusedChild = child;
                    focusedIndex = index;
                    break;
                }
            }
        } else {
            // focus the selected item, or the first visible one
            if (isFullyVisible(selectedItem)) {
                selectedItem.requestFocus();
                focusedChild = selectedItem;
                focusedIndex = indexOfChild(selectedItem);
            } else {
                focusedIndex = getFirstVisibleChild();
                focusedChild = this.getChildAt(focusedIndex);
                focusedChild.requestFocus();
            }
        }
    }

    /**
     * Mirror of moveFocusDown: scrolls up one row when focus is one below the first fully visible
     * row and that row is not child 0; from child 0 it wraps to the last row and scrolls to
     * getScrollRange().
     */
    public void moveFocusUp() {
        if (adapter == null) {
            return;
        }
        int firstPos = getFirstVisibleChild();
        if (firstPos != 0 && (focusedIndex - firstPos == 1)) {
            scrollBy(0, -itemHeight);
        }
        if (focusedIndex != 0) {
            focusedChild = this.getChildAt(focusedIndex - 1);
            focusedChild.requestFocus();
            focusedIndex -= 1;
        } else {
            // go to the last item
            scrollTo(getScrollX(), getScrollRange());
            focusedChild = this.getChildAt(this.getChildCount() - 1);
            focusedChild.requestFocus();
            focusedIndex = this.getChildCount() - 1;
        }
    }

    public CategoryAdapter getAdapter() {
        return adapter;
    }

    /**
     * Needs selectedItem to be set; reads the label text through its view id.
     */
    public String getCurrentCategory() {
        TextView textView =
                (TextView) selectedItem.findViewById(R.id.category_item_text);
        return textView.getText().toString();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        // A move during a drag skips the switch and is always intercepted, so rows stop receiving
        // it.
        if ((action != MotionEvent.ACTION_MOVE) || (!dragging)) {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    /*
                     * Not dragging yet: check whether the user has moved far enough
                     * vertically from the original down touch.
                     */
                    final int activePointerId = this.activePointerId;
                    if (activePointerId != -1) {
                        final int x, y;
                        final int pointerIndex = ev.findPointerIndex(activePointerId);
                        x = (int) ev.getX(pointerIndex);
                        y = (int) ev.getY(pointerIndex);
                        final int yDiff = Math.abs(y - lastTouchY);
                        final int xDiff = Math.abs(x - lastTouchX);
                        // Movement must be mainly vertical and beyond the slop; with yDiff 30,
                        // xDiff 5 and slop 16 a drag starts.
                        if (yDiff > xDiff && yDiff > touchSlop) {
                            dragging = true;
                            lastTouchX = x;
                            lastTouchY = y;

                            final ViewParent parent = getParent();
                            if (parent != null) {
                                // Keeps ancestors from intercepting the rest of this gesture.
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    final int x = (int) ev.getX();
                    final int y = (int) ev.getY();

                    lastTouchX = x;
                    lastTouchY = y;
                    this.activePointerId = ev.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    /* Release the drag */
                    dragging = false;
                    this.activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    break;
            }

            return dragging;
        }
        return true;
    }

    /**
     * Each scroll asks the cached AbsFocusView to refreshFocus; the lookup repeats on later
     * scrolls while it returns null.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollFocusView == null) {
            scrollFocusView = ViewUtils.findFocusView(this);
        }

        if (scrollFocusView != null) {
            scrollFocusView.refreshFocus();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int childCount = this.getChildCount();
                // An empty list declines the gesture, so later events of it do not arrive here.
                if (childCount == 0) {
                    return false;
                }
                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                final int x = (int) ev.getX(activePointerIndex);
                final int y = (int) ev.getY(activePointerIndex);
                // Positive when the finger moves up, which increases scrollY.
                int deltaY = lastTouchY - y;
                final int xDiff = Math.abs(lastTouchX - x);

                if (Math.abs(deltaY) > xDiff && !dragging
                        && Math.abs(deltaY) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    dragging = true;
                    if (deltaY > 0) {
                        // Removes the slop distance so content does not jump when a drag starts:
                        // 30 px up with slop 16 scrolls 14.
                        deltaY -= touchSlop;
                    } else {
                        deltaY += touchSlop;
                    }
                }

                if (Math.abs(deltaY) > xDiff && dragging) {
                    // Scroll to follow the motion event
                    lastTouchX = x;
                    lastTouchY = y;
                    int scrollRange = getScrollRange();
                    // Clamps the step to 0..scrollRange; scrollY 280, deltaY 40 and range 300 give
                    // 20.
                    if (getScrollY() + deltaY < 0) {
                        deltaY = 0 - getScrollY();
                    }
                    deltaY = getScrollY() + deltaY > scrollRange ? scrollRange - getScrollY() : deltaY;

                    scrollBy(0, deltaY);

                    // Old and new values are read after scrollBy, so both pairs are equal here.
                    int oldScrollX = getScrollX();
                    int oldScrollY = getScrollY();
                    onScrollChanged(getScrollX(), getScrollY(), oldScrollX, oldScrollY);
                    ensureFocusVisible();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    activePointerId = -1;
                    dragging = false;
                }
                // Runs even without a drag, such as after a tap.
                snapToItem(ev);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (dragging && this.getChildCount() > 0) {
                    activePointerId = -1;
                    dragging = false;
                }
                snapToItem(ev);
                break;
            // A new finger becomes the tracked pointer and the baseline.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                lastTouchX = (int) ev.getX(index);
                lastTouchY = (int) ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                // Re-reads both baselines from whichever pointer onPointerUp left tracked.
                lastTouchX = (int) ev.getX(ev.findPointerIndex(activePointerId));
                lastTouchY = (int) ev.getY(ev.findPointerIndex(activePointerId));
                break;
        }
        return true;
    }

    /**
     * Each call appends adapter.getCount() rows without removing existing children.
     */
    public void setAdapter(CategoryAdapter adapter) {
        this.adapter = adapter;

        Resources resources = this.getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // find the largest item count (at most 8) that fits the screen height
        for (int power = 8; power > 0; power--) {
            if (power * itemHeight <= screenHeight) {
                visibleItemCount = power;
                // Screen height 720 and itemHeight 75 give 8 rows (600 px) and padding 60 at top
                // and bottom; if no row fits, visibleItemCount and padding stay unchanged.
                int padding = (screenHeight - visibleItemCount * itemHeight) / 2;
                // center the category list items
                setPadding(0, padding, 0, padding);
                break;
            }
        }

        if (this.adapter.getCount() != 0) {
            // Needs layout params already set; the height covers the rows only, not the padding.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = this.adapter.getCount() * itemHeight;
            setLayoutParams(params);
        }

        for (int index = 0; index < this.adapter.getCount(); index += 1) {
            CategoryListItem item = this.adapter.getItemView(index, null, this);
            this.addView(item, itemLayoutParams);
            // Items are cast to SearchCategory; if several have id 0, the last becomes selected.
            if (((SearchCategory) this.adapter.getItem(index)).getCategoryId() == 0) {
                selectedItem = item;
                selectedItem.setSelected(true);
            }
        }
    }

    /**
     * Deselects the current row unconditionally, so a selection must exist; unlike
     * selectCategoryById it does not scroll.
     */
    public void setSelectedCategory(CategoryListItem selectedItem) {
        if (this.selectedItem != selectedItem) {
            this.selectedItem.setSelected(false);
            this.selectedItem = selectedItem;
            this.selectedItem.setSelected(true);
        }
    }
}

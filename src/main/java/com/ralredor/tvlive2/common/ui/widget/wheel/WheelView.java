package com.ralredor.tvlive2.common.ui.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralredor.tvlive2.common.ui.widget.recycle.ItemCounter;
import com.ralredor.tvlive2.common.ui.widget.recycle.RecycleBin;
import com.ralredor.tvlive2.common.ui.widget.recycle.RecycleHost;
import com.ralredor.tvlive2.common.ui.widget.recycle.VisibilityChecker;

import java.util.LinkedList;
import java.util.List;

import app.core.BaseHeaderAdapter;
import app.core.IntRange;
import app.core.OnWheelChangedListener;
import app.core.OnWheelScrollListener;
import app.core.ScrollController;
import app.core.WheelAdapterBase;
import app.core.WheelAnimationUpdateListener;

/**
 * One column of the settings SetView: a title row (the adapter's footer view) above
 * visibleItems rows; the row selectItem shows the current item. Up and down keys, flings and
 * taps move the wheel; the rows past the ends of a non-cyclic wheel are the adapter's
 * transparent header views. A column whose adapter is not highlighted shows only its current
 * item.
 */
public class WheelView extends View implements RecycleHost {

    /**
     * What the ScrollController reports to its wheel.
     */
    public interface ScrollCallback extends ScrollController.ScrollListener {
        void onScroll(int distance);

        void onScrollEnd();

        void onScrollStart();

        void onFinishedScrolling();

        void onItemClicked(float y);
    }

    public static final int SCROLL_DURATION = 300;

    public BaseHeaderAdapter adapter;
    public int currentItem;
    public boolean cyclic;
    public int visibleItems = 4;
    public int selectItem = 1;
    public boolean selectCenter;
    public int clickItem = -1;
    public int scrollingOffset;
    public boolean scrollingPerformed;
    public int firstItem;
    public LinearLayout itemsLayout;
    public View titleView;
    public ScrollController scroller;
    public RecycleBin recycle = new RecycleBin(this);
    public WheelAnimationUpdateListener animationUpdateListener;
    public Paint pressPaint = new Paint();

    public List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    public List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new ScrollController(context, new ScrollCallback() {
            @Override
            public void onScroll(int distance) {
                doScroll(distance);
            }

            @Override
            public void onScrollEnd() {
                justify();
            }

            @Override
            public void onScrollStart() {
                scrollingPerformed = true;
            }

            @Override
            public void onFinishedScrolling() {
                finishScrolling();
            }

            @Override
            public void onItemClicked(float y) {
                itemClicked(y);
            }
        });
        pressPaint.setColor(Color.argb(51, 255, 255, 255));
        setFocusable(true);
    }

    public void setViewAdapter(BaseHeaderAdapter viewAdapter) {
        if (adapter != null && adapter.observers != null) {
            adapter.observers.remove(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            if (adapter.observers == null) {
                adapter.observers = new LinkedList<>();
            }
            adapter.observers.add(dataObserver);
        }
        currentItem = 0;
        titleView = null;
        invalidateWheel(true);
    }

    public void setOnWheelAnimationUpdateView(WheelAnimationUpdateListener listener) {
        animationUpdateListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setSelectItem(int row) {
        selectItem = row;
        invalidate();
    }

    public void setSelectCenter(boolean center) {
        selectCenter = center;
        invalidate();
    }

    public void setClickItem(int row) {
        clickItem = row;
    }

    /**
     * The row that shows the current item: the middle one when centred.
     */
    public final int getSelectRow() {
        return selectCenter ? visibleItems / 2 : selectItem;
    }

    public final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    public boolean isCircular() {
        return cyclic && getItemsCount() > 0;
    }

    @Override
    public ItemCounter getAdapter() {
        return new ItemCounter() {
            @Override
            public int getCount() {
                return getItemsCount();
            }
        };
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item; out of range it wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            if (cyclic) {
                // the shorter way round
                int other = count + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (other < Math.abs(itemsToScroll)) {
                    itemsToScroll = itemsToScroll < 0 ? other : -other;
                }
            }
            scroll(itemsToScroll, SCROLL_DURATION);
        } else {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void scroll(int itemsToScroll, int time) {
        scroller.smoothScroll(itemsToScroll * getItemHeight() - scrollingOffset, time);
    }

    /**
     * The height of one row (the title row has the same).
     */
    public int getItemHeight() {
        if (itemsLayout != null && itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        if (titleView != null && titleView.getMeasuredHeight() > 0) {
            return titleView.getMeasuredHeight();
        }
        return getHeight() / Math.max(1, visibleItems + 1);
    }

    public int getItemWidth() {
        return itemsLayout == null ? 0 : itemsLayout.getMeasuredWidth();
    }

    public final int getTitleHeight() {
        return titleView == null ? 0 : titleView.getMeasuredHeight();
    }

    /**
     * Drops the shown rows (kept for reuse, all of them when clearCaches) so that the next
     * layout binds them anew.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycle.clear();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            recycle.trimViews(itemsLayout, firstItem, new VisibilityChecker() {
                @Override
                public boolean isVisible(int position) {
                    return false;
                }
            });
        }
        if (adapter != null && itemsLayout != null) {
            titleView = adapter.getFooterView(titleView, itemsLayout);
        }
        requestLayout();
        invalidate();
    }

    public final boolean isValidItemIndex(int index) {
        return adapter != null && getItemsCount() > 0 && (cyclic || (index >= 0 && index < getItemsCount()));
    }

    public final View getItemView(int index) {
        int count = getItemsCount();
        if (!isValidItemIndex(index)) {
            return adapter.getHeaderView(recycle.getScrapView(), itemsLayout);
        }
        while (index < 0) {
            index += count;
        }
        return adapter.getItemView(index % count, recycle.getActiveView(), itemsLayout);
    }

    public final boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    /**
     * Fills the rows from one above the first shown to one below the last, reusing the rows
     * still in range.
     */
    public final boolean rebuildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            itemsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            if (adapter != null) {
                titleView = adapter.getFooterView(titleView, itemsLayout);
            }
        }
        final IntRange range = new IntRange(currentItem - getSelectRow() - 1, visibleItems + 2);
        int first = recycle.trimViews(itemsLayout, firstItem, new VisibilityChecker() {
            @Override
            public boolean isVisible(int position) {
                return position >= range.start && position <= range.getEnd();
            }
        });
        boolean updated = firstItem != first || itemsLayout.getChildCount() != range.count;
        firstItem = first;
        if (itemsLayout.getChildCount() > 0 && firstItem > range.start && firstItem <= range.getEnd()) {
            for (int i = firstItem - 1; i >= range.start; i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.start;
        }
        for (int i = itemsLayout.getChildCount(); i < range.count; i++) {
            if (!addViewItem(firstItem + i, false)) {
                break;
            }
        }
        return updated;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter == null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        rebuildItems();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(unspecified, unspecified);
        int width = itemsLayout.getMeasuredWidth();
        if (titleView != null) {
            titleView.measure(unspecified, unspecified);
            width = Math.max(width, titleView.getMeasuredWidth());
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = getTitleHeight() + visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(r - l - getPaddingLeft() - getPaddingRight());
    }

    private void layoutRows(int width) {
        if (itemsLayout == null) {
            return;
        }
        int exactly = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(exactly, unspecified);
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        if (titleView != null) {
            titleView.measure(unspecified, unspecified);
            int left = Math.max(0, (width - titleView.getMeasuredWidth()) / 2);
            titleView.layout(left, 0, left + titleView.getMeasuredWidth(), titleView.getMeasuredHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        if (rebuildItems()) {
            layoutRows(getWidth() - getPaddingLeft() - getPaddingRight());
        }
        if (titleView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            titleView.draw(canvas);
            canvas.restore();
        }
        int itemHeight = getItemHeight();
        int top = getPaddingTop() + getTitleHeight();
        canvas.save();
        canvas.clipRect(0, top, getWidth(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top + (getSelectRow() - (currentItem - firstItem)) * itemHeight + scrollingOffset);
        boolean showAll = !(adapter instanceof WheelAdapterBase) || ((WheelAdapterBase) adapter).highlighted || scrollingPerformed;
        if (showAll) {
            itemsLayout.draw(canvas);
        } else {
            View current = itemsLayout.getChildAt(currentItem - firstItem);
            if (current != null) {
                canvas.translate(current.getLeft(), current.getTop());
                current.draw(canvas);
            }
        }
        canvas.restore();
        if (clickItem >= 0 && clickItem < visibleItems) {
            canvas.drawRect(0, top + clickItem * itemHeight, getWidth(), top + (clickItem + 1) * itemHeight, pressPaint);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getItemsCount() == 1 && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // A one-item column (add to favourites, report a problem) has nowhere to move: the
            // key reports its item to the scrolling listeners as a finished move.
            scrollingPerformed = true;
            finishScrolling();
            return true;
        }
        if (getItemsCount() > 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (cyclic || currentItem > 0) {
                    scroll(-1, SCROLL_DURATION);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (cyclic || currentItem < getItemsCount() - 1) {
                    scroll(1, SCROLL_DURATION);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int row = (int) ((event.getY() - getPaddingTop() - getTitleHeight()) / Math.max(1, getItemHeight()));
            clickItem = event.getY() < getPaddingTop() + getTitleHeight() ? -1 : row;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            clickItem = -1;
            invalidate();
        }
        scroller.gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Moves the wheel by distance pixels; whole rows passed change the current item.
     */
    public final void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = Math.max(1, getItemHeight());
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = getItemsCount();
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        scrollingOffset = offset - count * itemHeight;
        if (animationUpdateListener != null) {
            animationUpdateListener.onAnimationUpdate(this, scrollingOffset);
        }
        invalidate();
    }

    /**
     * Brings the wheel back to rest on a whole row.
     */
    public final void justify() {
        if (Math.abs(scrollingOffset) > 1) {
            scroller.smoothScroll(scrollingOffset, 0);
        }
    }

    public final void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this, currentItem);
            }
        }
        scrollingOffset = 0;
        invalidate();
    }

    public final void itemClicked(float y) {
        int row = (int) ((y - getPaddingTop() - getTitleHeight()) / Math.max(1, getItemHeight()));
        if (y >= getPaddingTop() + getTitleHeight() && row < visibleItems) {
            int index = currentItem + row - getSelectRow();
            if (isValidItemIndex(index) && row != getSelectRow()) {
                setCurrentItem(index, true);
            }
        }
        performClick();
    }
}

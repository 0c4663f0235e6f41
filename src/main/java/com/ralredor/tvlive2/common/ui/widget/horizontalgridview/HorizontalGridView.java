/*
 * Shows adapter items as a horizontally scrolling row driven by D-pad keys, building child views
 * only for a window of positions near the scroll offset. The inner LinearLayout is stretched to
 * the width of every item, and its left padding is moved to where the first windowed item starts,
 * so the few real children sit where a full row would put them. onMeasure records the usable width
 * once and calls initItemsLayout, which sizes the window and calls refreshItems. Scrolling,
 * selection changes and adapter notifications all end in refreshItems. createItemView casts the
 * adapter to WheelItemAdapter and builds WheelView children.
 */
package com.ralredor.tvlive2.common.ui.widget.horizontalgridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralredor.tvlive2.common.ui.widget.wheel.WheelView;
import com.belviza.tvlive2.R;

import java.util.LinkedList;
import java.util.List;

import app.core.ChangeNotifier;
import app.core.GridAdapter;
import app.core.GridViewContract;
import app.core.IntRange;
import app.core.ItemCountProvider;
import app.core.Logger2;
import app.core.OnItemClickListener;
import app.core.OnItemSelectedListener;
import app.core.ScreenAdapter;
import app.core.StringUtils;
import app.core.ViewRecycler;
import app.core.WheelAdapterBase;
import app.core.WheelItemAdapter;
import app.core.WheelTextAdapter;

public class HorizontalGridView extends ScaleHorizontalScrollView implements GridViewContract {
    /**
     * Holds only the windowed children; child index j shows adapter position mFirstPosition + j.
     */
    public LinearLayout mItemsLayout;
    public GridAdapter mAdapter;
    /**
     * When zero or less, initItemsLayout measures the view for position 0 and takes its size from
     * that.
     */
    public int mItemWidth;
    public int mItemHeight;
    /**
     * Gap placed before every item except position 0, applied as a left margin in addItemAt.
     */
    public int mItemSpacing = 0;
    /**
     * Adapter position of the first child in mItemsLayout, kept one item before the leftmost
     * visible item.
     */
    public int mFirstPosition;
    public int mSelectedPosition;
    /**
     * These paddings are applied to mItemsLayout only in initItemsLayout; mPaddingLeft is also the
     * base of getItemLeft.
     */
    public int mPaddingTop = 0;
    public int mPaddingLeft = 0;
    public int mPaddingRight = 0;
    public int mPaddingBottom = 0;
    /**
     * Set once in onMeasure while still zero or less; initItemsLayout does nothing until it is
     * positive.
     */
    public int mAvailableWidth;
    public ViewRecycler mRecycler = new ViewRecycler(this);
    /**
     * Window size: the items that fit in mAvailableWidth plus three, capped at the item count.
     */
    public int mCountOneScreen;
    /**
     * Created on the first refreshItems and then updated in place.
     */
    public IntRange mVisibleRange;
    public List<OnItemSelectedListener> mItemSelectedListeners = new LinkedList<>();
    public List<OnItemClickListener> mItemClickListeners = new LinkedList<>();
    /**
     * setViewAdapter registers this on the adapter; onChanged refills the window, onInvalidated
     * first drops every child and recycled view.
     */
    public DataSetObserver mDataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            onDataSetChanged(false);
        }

        @Override
        public void onInvalidated() {
            onDataSetChanged(true);
        }

    };

    /**
     * 对齐模式
     */
    public int mAlignMode = 1;
    /**
     * Slot, counted from 1, where align mode 2 keeps the selected item.
     */
    public int mSelectItemLocation;

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflanter = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflanter.inflate(R.layout.horizontal_grid_view, this, true);
        mItemsLayout = (LinearLayout) findViewById(R.id.horizontal_items);
        // Attributes are read by index: 0 item spacing, 2 align mode, 3 selected slot.
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                com.ralredor.tvlive2.R.styleable.HorizontalScrollGridView);
        mAlignMode = attributes.getInt(2, 0);
        mSelectItemLocation = attributes.getInteger(3, 0);
        mItemSpacing = (int) attributes.getDimension(0, 0);
        // Spacing is scaled by ScreenAdapter once here; later reads use the scaled value.
        mItemSpacing = ScreenAdapter.requireInstance().scaleWidth(mItemSpacing);
        attributes.recycle();
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public ItemCountProvider getAdapter() {
        return mAdapter;
    }

    /**
     * Left edge of an item inside mItemsLayout, e.g. padding 20, width 100, spacing 10, position 3
     * gives 20 + 3 * 110 = 350.
     */
    public final int getItemLeft(int nPosition) {
        return mPaddingLeft + nPosition * (mItemWidth + mItemSpacing);
    }

    @Override
    public boolean shouldScrollFocus() {
        return false;
    }

    public final int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Converts the selected position to a child index; returns null when the selection is outside
     * the built window.
     */
    public View getSelectedView() {
        int nPosition = mSelectedPosition - mFirstPosition;
        if (mItemsLayout != null && nPosition >= 0 && nPosition < mItemsLayout.getChildCount()) {
            return mItemsLayout.getChildAt(nPosition);
        }
        return null;
    }

    /**
     * Does nothing until both an adapter and a measured width exist, so setAdapter, setItemWidth
     * and onMeasure may each call it without ordering concerns.
     */
    public final void initItemsLayout() {
        Logger2.debug("HorizontalGridView", StringUtils.newBuilder("initItemsLayout,").append(mAvailableWidth)
                .append(",").append(getWidth()).toString());
        if (mAdapter == null || mAvailableWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mItemsLayout.getLayoutParams();
        mItemsLayout.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        mItemsLayout.setClipChildren(false);
        mItemsLayout.setClipToPadding(false);
        if (mItemWidth <= 0) {
            // The sample view stays in mItemsLayout after measuring, so refreshItems starts from
            // one child.
            View v = createItemView(0);
            mItemsLayout.addView(v);
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mItemWidth = v.getMeasuredWidth();
            mItemHeight = v.getMeasuredHeight();
        }
        // E.g. width 1000, item 100, spacing 10 gives 1000 / 110 + 3 = 12 window slots.
        mCountOneScreen = mAvailableWidth / (mItemWidth + mItemSpacing) + 3;
        mCountOneScreen = Math.min(mCountOneScreen, mAdapter.getItemCount());
        Logger2.debug("HorizontalGridView", StringUtils.newBuilder("mCountOneScreen = ").append(mCountOneScreen)
                .append(" ,mChildWidth = ").append(mItemWidth).toString());
        // n items and n - 1 gaps plus paddings, e.g. 5 items of 100 with spacing 10 and no padding
        // give 540; never narrower than this view.
        int totalChildWidth = mItemWidth * mAdapter.getItemCount() + mItemSpacing * (mAdapter.getItemCount() - 1) + mPaddingLeft + mPaddingRight;
        layoutParams.width = Math.max(totalChildWidth, getMeasuredWidth());
        mItemsLayout.setLayoutParams(layoutParams);
        refreshItems();
    }

    /**
     * Updates the window to start at mFirstPosition, lets the recycler act on the layout, then
     * adds views on the left when the window moved left and appends on the right until the window
     * is full.
     */
    public final void refreshItems() {
        int oldVisibleStart = -1;
        if (mVisibleRange == null) {
            if (mVisibleRange == null) {
                mVisibleRange = new IntRange(mFirstPosition, mCountOneScreen);
            }
            mVisibleRange = mVisibleRange;
        } else {
            oldVisibleStart = mVisibleRange.start;
            mVisibleRange.start = mFirstPosition;
            mVisibleRange.count = mCountOneScreen;
        }


        // oldVisibleStart is -1 on the first call, when no earlier range existed.
        mRecycler.recycle(mItemsLayout, oldVisibleStart, mVisibleRange);
        int newFirstPos = mFirstPosition;
        if (oldVisibleStart > mFirstPosition && newFirstPos <= mVisibleRange.getEnd()) {
            // Positions are added in descending order, each at index 0, so children stay in
            // ascending position order; adding stops at the first failure.
            for (int i = oldVisibleStart - 1; i >= mVisibleRange.start; i--) {
                if (addItemAt(i, true)) {
                    newFirstPos = i;
                } else {
                    break;
                }
            }
            mFirstPosition = newFirstPos;
        } else {
            mFirstPosition = mVisibleRange.start;
        }
        int deltaFirstPosition = 0;
        // Appends from the current child count, so already built children are kept and only the
        // missing tail is created.
        int i = mItemsLayout.getChildCount();
        while (i < mVisibleRange.count) {
            boolean bSucceeded = addItemAt(mFirstPosition + i, false);
            if (!bSucceeded) {
                // Each failed append while the layout is still empty moves mFirstPosition forward
                // by one.
                if (mItemsLayout.getChildCount() == 0) {
                    deltaFirstPosition++;
                }
            }
            i++;
        }
        mFirstPosition += deltaFirstPosition;

        //如果滚动，取消后面选中的 View 选中状态
        if (mItemsLayout != null && mItemsLayout.getChildCount() > 0) {
            // Clears the selected state on every child except the one at the selected position's
            // index.
            for (int j = 0; j < mItemsLayout.getChildCount(); j++) {
                if (mItemsLayout.getChildAt(j) == null) {
                    continue;
                }
                if (j != mSelectedPosition - mFirstPosition) {
                    mItemsLayout.getChildAt(j).setSelected(false);
                    mItemsLayout.getChildAt(j).refreshDrawableState();
                }

            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Scales the inflated children to the screen through ScreenAdapter.
        ScreenAdapter.requireInstance().scaleChildren(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right move the selection by one; at either end setSelection ignores the
        // position but the key is still consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            setSelection(mSelectedPosition + 1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            setSelection(mSelectedPosition - 1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Center and enter report a click on the selected position.
            notifyItemClicked(mSelectedPosition);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only the first measure pass with no usable width builds the layout; later passes keep
        // mAvailableWidth.
        if (mAvailableWidth <= 0) {
            mAvailableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            initItemsLayout();
        }
        int finalHeight;
        // Height follows an exact parent size, otherwise the item height, which stays 0 until an
        // item has been measured.
        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = getMeasuredHeight();
        } else {
            finalHeight = mItemHeight;
        }

        setMeasuredDimension(widthSize, finalHeight);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (isEnabled() && mAdapter != null) {
            int position = 0;
            // The window starts one item before the item under the left edge, e.g. padding 20,
            // step 110, scroll 350 gives (350 - 20) / 110 = 3, so position 2.
            if (getPositionForScroll(l) > 0) {
                position = getPositionForScroll(l) - 1;
            }
            if (position != mFirstPosition) {
                mFirstPosition = position;

                int x = getItemLeft(mFirstPosition);
                if (mFirstPosition != 0) {
                    // Children after position 0 carry a left margin of mItemSpacing, so padding
                    // stops that far short of getItemLeft and the item lands on its own left edge.
                    x = x - mItemSpacing;
                }
                mItemsLayout.setPadding(x, mItemsLayout.getPaddingTop(), mItemsLayout.getPaddingRight(), mItemsLayout
                        .getPaddingBottom());
                // While enabled with an adapter, the superclass callback is skipped.
                onDataSetChanged(false);
            }
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Integer division truncates; returns 0 when item width and spacing sum to 0.
     */
    public final int getPositionForScroll(int scrollX) {
        if (mItemWidth + mItemSpacing == 0) {
            return 0;
        }
        return (scrollX - mPaddingLeft) / (mItemWidth + mItemSpacing);
    }


    /**
     * Unlike setViewAdapter, registers no observer and keeps existing children.
     */
    public void setAdapter(GridAdapter adapter) {
        mAdapter = adapter;
        initItemsLayout();
        onDataSetChanged(false);
    }

    /**
     * 设置 HorizontalGridView 的 Padding  left,top,right,bottom
     */
    public void setGridViewPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Values are scaled and stored only; mItemsLayout gets them at the next initItemsLayout.
        ScreenAdapter screenAdapter = ScreenAdapter.requireInstance();
        mPaddingLeft = screenAdapter.scaleWidth(paddingLeft);
        mPaddingTop = screenAdapter.scaleHeight(paddingTop);
        mPaddingRight = screenAdapter.scaleWidth(paddingRight);
        mPaddingBottom = screenAdapter.scaleHeight(paddingBottom);
    }

    /**
     * The child is added first so mItemsLayout gives it layout params, then its margin and width
     * are set and it is re-added at the wanted index; returns false only when createItemView
     * returns null.
     */
    public final boolean addItemAt(int pos, boolean addAtFirst) {
        View child = createItemView(pos);
        if (child == null) {
            return false;
        }
        mItemsLayout.addView(child);
        if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (pos == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = mItemSpacing;
            }
            params.width = mItemWidth;
            child.setLayoutParams(params);
        }
        mItemsLayout.removeView(child);
        if (addAtFirst) {
            mItemsLayout.addView(child, 0);
        } else {
            mItemsLayout.addView(child);
        }
        return true;
    }

    public void setItemWidth(int width) {
        mItemWidth = width;
        // A positive width skips the measuring step in initItemsLayout.
        mItemWidth = ScreenAdapter.requireInstance().scaleWidth(mItemWidth);
        initItemsLayout();
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
    }

    /**
     * 设置选中item位置类型
     */
    public void setSelectItemLocationIndex(int indexType) {
        // Stored only; align mode 2 reads it at the next setSelection.
        mSelectItemLocation = indexType;
    }

    /**
     * Picks a scroll offset and window start by align mode, moves the layout padding, scrolls,
     * rebuilds the window, then posts the selected state and listener call.
     */
    public void setSelection(int position) {
        if (position < 0 || mAdapter == null || position >= mAdapter.getItemCount()) {
            return;
        }
        final int lastSelectedPosition = mSelectedPosition;
        mSelectedPosition = position;
        int scrollXTo = 0;
        switch (mAlignMode) {
            case 0:
                // 自适应对齐
                scrollXTo = getScrollX();
                // Adaptive mode keeps the scroll unless the item is cut off, e.g. step 110,
                // content 1000, position 9 has left 990 and right 1090, so the scroll becomes 90.
                int currentChildLeft = getItemLeft(mSelectedPosition);
                if (currentChildLeft < getScrollX()) {
                    mFirstPosition = mSelectedPosition - 1;
                    scrollXTo = currentChildLeft;
                } else if (currentChildLeft + mItemWidth > getScrollX() + getContentWidth()) {
                    scrollXTo = currentChildLeft + mItemWidth - getContentWidth();
                    mFirstPosition = mFirstPosition + 1;
                }
                break;
            case 1:
                // 中间对齐
                int defaultScroll = (getContentWidth() - mItemWidth) / 2;
                int currentLeft = getItemLeft(mSelectedPosition);
                scrollXTo = Math.max(0, currentLeft - defaultScroll);
                // Caps the scroll so the row end is not passed.
                if (scrollXTo > mItemsLayout.getWidth() - getContentWidth()) {
                    scrollXTo = mItemsLayout.getWidth() - getContentWidth();
                }
                int layoutScreenleft = currentLeft - scrollXTo;
                // In that example 450 % 110 is not 0, so the start is 10 - (4 + 2) = 4, one before
                // the leftmost visible position 5.
                if (layoutScreenleft % (mItemWidth + mItemSpacing) == 0) {
                    mFirstPosition = mSelectedPosition - (layoutScreenleft / (mItemWidth + mItemSpacing) + 1);
                } else {
                    mFirstPosition = mSelectedPosition - (layoutScreenleft / (mItemWidth + mItemSpacing) + 2);
                }
                if (mFirstPosition < 0) {
                    mFirstPosition = 0;
                }
                break;
            case 2:
                // 指定位置对齐
                int defaultScrollXTo = mPaddingLeft + (mItemWidth + mItemSpacing) * (mSelectItemLocation - 1);
                int selectedLocationScorllX = getItemLeft(position);
                scrollXTo = Math.max(0, selectedLocationScorllX - defaultScrollXTo);
                if (scrollXTo > mItemsLayout.getWidth() - getContentWidth()) {
                    scrollXTo = mItemsLayout.getWidth() - getContentWidth();
                    mFirstPosition = getPositionForScroll(scrollXTo) > 0 ? getPositionForScroll(scrollXTo) - 1 : 0;
                } else {
                    mFirstPosition = mSelectedPosition - mSelectItemLocation;
                }

                if (mFirstPosition < 0) {
                    mFirstPosition = 0;
                }
        }
        // Same margin adjustment as in onScrollChanged.
        int x = getItemLeft(mFirstPosition);
        if (mFirstPosition != 0) {
            x = x - mItemSpacing;
        }
        mItemsLayout.setPadding(x, mItemsLayout.getPaddingTop(), mItemsLayout.getPaddingRight(), mItemsLayout
                .getPaddingBottom());
        setSmoothScrollingEnabled(true);
        // Scroll frames pass through onScrollChanged, which recomputes mFirstPosition from the
        // real offset.
        smoothScrollTo(scrollXTo, 0);
        refreshItems();
        post(new Runnable() {

            // Reads mSelectedPosition when it runs, so a later setSelection before then changes
            // which view is marked; the old position was captured earlier.
            public void run() {
                View newSelectedItemView = getSelectedView();
                if (newSelectedItemView != null) {
                    newSelectedItemView.setSelected(true);
                    newSelectedItemView.requestFocus();
                    newSelectedItemView.requestFocusFromTouch();
                    newSelectedItemView.refreshDrawableState();
                }
                notifyItemSelected(lastSelectedPosition, mSelectedPosition);
            }
        });
    }

    public void setViewAdapter(GridAdapter adapter) {
        // Moves mDataSetObserver from the previous adapter's observer list to the new one,
        // creating that list if it is null.
        ChangeNotifier oldAdapter = mAdapter;
        if (oldAdapter != null) {
            List<DataSetObserver> observers = oldAdapter.observers;
            if (observers != null) {
                observers.remove(mDataSetObserver);
            }
        }
        mAdapter = adapter;
        if (adapter != null) {
            if (adapter.observers == null) {
                adapter.observers = new LinkedList<>();
            }
            adapter.observers.add(mDataSetObserver);
        }
        initItemsLayout();
        // Rebuilds with refresh set, so every child is discarded and recreated.
        onDataSetChanged(true);
    }

    public void notifyItemSelected(int oldPosition, int newPosition) {
        Logger2.debug("HorizontalGridView", "notifyItemSelectedChangeListeners:" + newPosition);
        // Calls each listener in list order with the previous and new positions.
        for (OnItemSelectedListener listener : mItemSelectedListeners) {
            listener.onItemSelected(this, oldPosition, newPosition);
        }
    }

    /**
     * Returns null only when there is no adapter or it has no items, which is the only way
     * addItemAt fails.
     */
    public View createItemView(int position) {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return null;
        }
        int count = mAdapter.getItemCount();
        boolean outRange = mAdapter == null || mAdapter.getItemCount() <= 0 || (position < 0 || position >= mAdapter.getItemCount());
        View old = null;
        if (outRange) {
            // 超出范围时返回透明的占位 View
            old = mRecycler.pollView(mRecycler.activeViews);
            WheelItemAdapter emptyAdapter = (WheelItemAdapter) mAdapter;
            if (old == null) {
                WheelView emptyView = new WheelView(emptyAdapter.context);
                old = emptyView;
                emptyView.setViewAdapter(new WheelTextAdapter<>(emptyAdapter.context));
            }
            old.setAlpha(0);
            return old;
        }
        while (position < 0) {
            position += count;
        }
        position = position % count;
        // Recycled views are cast to WheelView, so every view in that list must be one.
        old = mRecycler.pollView(mRecycler.scrapViews);
        final int cp = position;
        WheelItemAdapter itemAdapter = (WheelItemAdapter) mAdapter;
        WheelView itemView = null;
        if (position >= 0 && position < itemAdapter.getItemCount()) {
            if (old == null) {
                itemView = new WheelView(itemAdapter.context);
            } else {
                itemView = (WheelView) old;
            }
            // Binds the position's own wheel adapter with its current index and cyclic flag.
            WheelAdapterBase wheelAdapter = itemAdapter.getAdapter(position);
            if (wheelAdapter != null) {
                itemView.setViewAdapter(wheelAdapter);
                itemView.setCurrentItem(wheelAdapter.currentIndex);
                itemView.setCyclic(wheelAdapter.cyclic);
                wheelAdapter.notifyChanged();
                itemView.invalidate();
            }
        }
        // Keys pressed on a child, except center and enter, are forwarded to this view, so DPAD
        // navigation works whichever child has focus. The forwarder returns false, so the child
        // still handles the key too.
        itemView.setOnKeyListener(mKeyListener);
        // The click reports the position captured when the view was bound.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HorizontalGridView.this.notifyItemClicked(cp);
            }
        });
        return itemView;
    }

    /**
     * No range check; the position comes from the key handler or a child's bound position.
     */
    public void notifyItemClicked(int position) {
        for (OnItemClickListener listener : mItemClickListeners) {
            listener.onItemClick(this, position);
        }
    }

    public void onDataSetChanged(boolean refresh) {
        // True drops all children and recycled views so every item is rebuilds; false keeps
        // children and only fills the window.
        if (refresh) {
            if (mRecycler.scrapViews != null) {
                mRecycler.scrapViews.clear();
            }
            if (mRecycler.activeViews != null) {
                mRecycler.activeViews.clear();
            }
            if (mItemsLayout != null) {
                mItemsLayout.removeAllViews();
            }
        }
        refreshItems();
    }


    public OnKeyListener mKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Center and enter are left to the child itself.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onKeyDown(keyCode, event);
            } else if (KeyEvent.ACTION_UP == event.getAction()) {
                onKeyUp(keyCode, event);
            }
            return false;
        }
    };

}

/*
 * A horizontal settings strip whose columns are wheels created through the parent grid, each
 * scrolling its own list of options with one shared selection band. Styled attributes fix the
 * colours, the divider and the band row once, and each new column is given that configuration and
 * two listeners that tag wheel events with the column's position. Drawing stacks a background, the
 * band, the focused column, the selected cell and a divider under the title row, all sized from
 * the measured children. Selection moves the adapter highlight to the chosen column, and touch
 * release clears each column's click state.
 */
package com.ralredor.tvlive2.common.ui.widget.setview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.horizontalgridview.HorizontalGridView;
import com.ralredor.tvlive2.common.ui.widget.wheel.WheelView;

import app.core.OnItemChangeListener;
import app.core.OnSetScrollListener;
import app.core.OnWheelChangedListener;
import app.core.OnWheelScrollListener;
import app.core.ScreenAdapter;
import app.core.WheelAdapterBase;
import app.core.WheelAnimationUpdateListener;

import java.util.LinkedList;
import java.util.List;

public class SetView extends HorizontalGridView {

    public static final int SHADOW_COLOR = Color.argb(204, 0, 0,0);
    public static final int DARK_TINT_COLOR = Color.argb(204, 49, 62,81);
    public static final int BORDER_COLOR = Color.argb(204, 49, 62,81);
    public static final int DIVIDER_COLOR = Color.argb(51, 203, 203,203);
    public static final int SELECT_COLOR = Color.argb(255, 63, 126,196);

    public Drawable backgroundDrawable;
    public Drawable selectedDrawable;
    public Drawable focusDrawable;

    public Paint linePaint;
    public int lineWidth;

    public Drawable selectDrawable;

    /**
     * Row of the band, counted downward from the first row below the title row; it is handed to
     * every wheel as it is created.
     */
    public int selectItem = 1;
    public boolean selectCenter = false;
    /**
     * Passed to each wheel; when it exceeds a wheel's item count, that wheel is made non-cyclic.
     */
    public int visibleItems = 4;

    public SetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each index below is read from this array, and every drawable or colour left unset falls
        // back to one of the constants above.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SetView);
        final ScreenAdapter adapter = ScreenAdapter.requireInstance();

        backgroundDrawable = styledAttributes.getDrawable(0);
        if (backgroundDrawable == null) {
            backgroundDrawable = new ColorDrawable(SHADOW_COLOR);
        }

        selectedDrawable = styledAttributes.getDrawable(2);
        if (selectedDrawable == null){
            selectedDrawable =new ColorDrawable(DARK_TINT_COLOR);
        }

        focusDrawable = styledAttributes.getDrawable(1);
        if (focusDrawable == null) {
            focusDrawable = new ColorDrawable(BORDER_COLOR);
        }

        final int lineColor = styledAttributes.getColor(6, DIVIDER_COLOR);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        // The divider defaults to 1 pixel before being scaled for the screen.
        lineWidth = adapter.scaleWidth(styledAttributes.getDimensionPixelSize(7,1));

        selectDrawable = styledAttributes.getDrawable(3);
        if (selectDrawable == null) {
            selectDrawable = new ColorDrawable(SELECT_COLOR);
        }
        selectItem = styledAttributes.getInt(5, 1);
        visibleItems = styledAttributes.getInt(8,4);
        selectCenter = styledAttributes.getBoolean(4,false);

        styledAttributes.recycle();
    }


    /**
     * Sums the measured widths of all columns, so it is only meaningful after measurement; an
     * empty or null layout gives the suggested minimum width.
     */
    public final int getContentWidth(LinearLayout mItemsLayout) {
        int width = 0;
        if (mItemsLayout != null && mItemsLayout.getChildCount() > 0){
            for(int i = 0; i < mItemsLayout.getChildCount(); i++) {
                width = width + mItemsLayout.getChildAt(i).getMeasuredWidth();
            }
        }
        return Math.max(width, getSuggestedMinimumWidth());
    }

    @Override
    public View createItemView(int itemIndex) {
        WheelView itemView = (WheelView) super.createItemView(itemIndex);

        itemView.setOnWheelAnimationUpdateView(animationUpdateListener);
        itemView.setSelectItem(selectItem);
        itemView.setSelectCenter(selectCenter);
        itemView.setVisibleItems(visibleItems);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        // With 4 visible rows and a 3-item adapter, the wheel would repeat items if it wrapped, so
        // cycling is turned off.
        if( visibleItems > itemView.adapter.getItemsCount()){
            itemView.setCyclic(false);
        }

        // The column index is captured here so both listeners below can report which column fired.
        final int position = itemIndex;
        OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel, int index) {
                for (OnItemChangeListener listener : itemSelectListeners) {
                    // Fires once a scroll settles, passing the wheel's final index and this
                    // column's position.
                    listener.onItemChanged(SetView.this, index, position);
                }
            }
        };
        itemView.scrollingListeners.add(onWheelScrollListener);

        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel.adapter instanceof WheelAdapterBase) {
                    WheelAdapterBase adapter = (WheelAdapterBase) wheel.adapter;
                    // Keeps the adapter's current index in step with the wheel before listeners
                    // run, so they read the new value.
                    adapter.currentIndex = newValue;
                }
                for (OnSetScrollListener listener : scrollListeners) {
                    listener.onScrolled(SetView.this, oldValue, newValue, position);
                }
            }
        };
        itemView.changingListeners.add(changedListener);

        return itemView;
    }

    /**
     * Half the unused width: a 1000-pixel view with 600 pixels of content gives 200; content as
     * wide as the view or wider gives 0.
     */
    public final int getCenterOffsetX() {
        if (getWidth() > getContentWidth(mItemsLayout)){
            return (getWidth() - getContentWidth(mItemsLayout)) / 2;
        }
        return 0;
    }

    public final int getContentPaddingTop() {
        return mItemsLayout.getPaddingTop();
    }

    /**
     * Tallest row among the wheel children, or 0 when there are none, which puts the band and
     * divider at the top padding.
     */
    public final int getMaxItemHeight() {
        int maxItemHeight = 0;
        if (mItemsLayout != null && mItemsLayout.getChildCount() > 0){
            for(int i = 0; i < mItemsLayout.getChildCount(); i++) {
                if (mItemsLayout.getChildAt(i) != null && mItemsLayout.getChildAt(i) instanceof WheelView) {
                    int height = ((WheelView) mItemsLayout.getChildAt(i)).getItemHeight();
                    if (height > maxItemHeight) {
                        maxItemHeight = height;
                    }
                }
            }
        }
        return maxItemHeight;
    }

    public final int getMaxItemWidth() {
        int maxItemWidth = 0;
        if (mItemsLayout != null && mItemsLayout.getChildCount() > 0){
            for(int i = 0; i < mItemsLayout.getChildCount(); i++) {
                if (mItemsLayout.getChildAt(i) != null && mItemsLayout.getChildAt(i) instanceof WheelView) {
                    int width = ((WheelView) mItemsLayout.getChildAt(i)).getItemWidth();
                    if (width > maxItemWidth) {
                        maxItemWidth = width;
                    }
                }
            }
        }
        return maxItemWidth;
    }

    public final int getSelectTop() {
        // The band starts below the padding and the title row, then steps down selectItem rows.
        // With padding 10, row height 40 and selectItem 1 it starts at 10 + 40 + 40 = 90.
        return getContentPaddingTop() + getMaxItemHeight() + selectItem * getMaxItemHeight();
    }

    public final int getSelectBottom() {
        // Ends one row below getSelectTop, so the band is exactly one row tall; 90 becomes 130 in
        // the same example.
        return getContentPaddingTop() + getMaxItemHeight() + (selectItem + 1) * getMaxItemHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The background starts left of the origin by the centering offset and spans the larger of
        // the content and view widths, from the top padding to the bottom.
        backgroundDrawable.setBounds(-getCenterOffsetX(), getContentPaddingTop(), Math.max(mItemsLayout.getMeasuredWidth(), getMeasuredWidth()), getHeight());
        backgroundDrawable.draw(canvas);

        // The band covers the selected row across all columns, behind the column and cell
        // highlights drawn next.
        selectedDrawable.setBounds(-getCenterOffsetX(),  getSelectTop(), Math.max(mItemsLayout.getMeasuredWidth(), getMeasuredWidth()), getSelectBottom());
        selectedDrawable.draw(canvas);

        View selectedItemView = getSelectedView();
        Drawable bg = focusDrawable;
        if (selectedItemView != null) {
            // Highlights the whole height of the selected column below the padding.
            bg.setBounds(selectedItemView.getLeft(), getContentPaddingTop(),
                    selectedItemView.getLeft() + selectedItemView.getMeasuredWidth(), getHeight());
            bg.draw(canvas);
        }
        canvas.restore();

        if ( (mAdapter != null) && mAdapter.getItemCount() > 0 && getSelectedView() != null) {
            // Draw the selection highlight over the selected column.
            getSelectedView().requestFocusFromTouch();
            canvas.save();
            View focusedItem = getSelectedView();
            if (focusedItem != null) {
                if (selectDrawable != null){
                    selectDrawable.setBounds(focusedItem.getLeft(),  getSelectTop(),
                            focusedItem.getLeft() + focusedItem.getMeasuredWidth(), getSelectBottom());
                    selectDrawable.draw(canvas);
                } else {
                    Rect selectRect = new Rect(focusedItem.getLeft(), getSelectTop(),
                            focusedItem.getLeft() + focusedItem.getMeasuredWidth(), getSelectBottom());
                    Paint.Style paintStatus = Paint.Style.STROKE ;
                    Paint paint = new Paint() ;
                    paint.setColor(Color.WHITE) ;
                    paint.setStyle(paintStatus) ;
                    paint.setStrokeWidth(3);
                    canvas.drawRect(selectRect, paint) ;
                }
                canvas.restore();
            }
        }

        linePaint.setStrokeWidth(lineWidth);
        // Drawn last, so the divider sits on top of every highlight along the bottom edge of the
        // title row.
        canvas.drawLine(0,getContentPaddingTop() + getMaxItemHeight(),getWidth(),getContentPaddingTop() + getMaxItemHeight(), linePaint);
    }

    /**
     * Listeners are appended and never removed here; a listener added twice is called twice per
     * event.
     */
    public List<OnSetScrollListener> scrollListeners = new LinkedList<>();

    public List<OnItemChangeListener> itemSelectListeners = new LinkedList<>();

    /*
     * handler the key events.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On release, every column's click item is reset to -1 and repainted before the parent
        // handles the event; the cast assumes each child is a wheel.
        if (ev.getAction() == MotionEvent.ACTION_UP){
            for( int i = 0; i < mItemsLayout.getChildCount(); i++){
                if (mItemsLayout.getChildAt(i) != null){
                    ((WheelView)mItemsLayout.getChildAt(i)).setClickItem(-1);
                    mItemsLayout.getChildAt(i).invalidate();
                }
            }
            invalidate();
        }


        return super.onTouchEvent(ev);
    }


    /**
     * Adds a listener told when an option of a row is confirmed.
     */
    public void setOnItemListener(OnItemChangeListener listener) {
        // Appends rather than replaces, despite the name.
        itemSelectListeners.add(listener);
    }

    /**
     * Adds a listener told when the selected row changes or a row's wheel moves.
     */
    public void setOnValueListener(OnSetScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * Selects the column at the given position, wrapping it around the item count,
     * and moves the highlight to that column's adapter.
     *
     * @param pos the position which will set selected.
     */
    @Override
    public void setSelection(int pos) {
        // Wraps the position into range: with 5 items, -1 gives 4 and 7 gives 2. The adapter must
        // hold at least one item, because the modulo divides by the count.
        pos = (mAdapter.getItemCount() + pos) % mAdapter.getItemCount();
        if (mItemsLayout != null && mItemsLayout.getChildCount() > 0){
            for(int i = 0; i < mItemsLayout.getChildCount(); i++) {
                if (mItemsLayout.getChildAt(i) != null) {
                    WheelAdapterBase parent = (WheelAdapterBase) ((WheelView) mItemsLayout.getChildAt(i)).adapter;
                    // Clears the highlight from every column first, notifying only adapters whose
                    // flag actually changes, so no more than the newly selected column stays
                    // highlighted.
                    if (parent.highlighted) {
                        parent.highlighted = false;
                        parent.notifyChanged();
                    }
                }
            }
        }
        super.setSelection(pos);
        // After the parent moves the selection, that column's adapter is highlighted and notified
        // if it was not already.
        if (getSelectedView() != null){
            WheelAdapterBase adapter = (WheelAdapterBase) ((WheelView) getSelectedView()).adapter;
            if (true != adapter.highlighted) {
                adapter.highlighted = true;
                adapter.notifyChanged();
            }
        }

        invalidate();
    }

    @Override
    public void notifyItemSelected(int oldPos, int newPos) {
        // Forwards the parent's selection change to every scroll listener with the old and new
        // column positions.
        for (OnSetScrollListener scrollListener : scrollListeners) {
            scrollListener.onItemSelected(SetView.this, oldPos, newPos);
        }
    }

    @Override
    public void notifyItemClicked(int pos) {

    }


    public WheelAnimationUpdateListener animationUpdateListener = new WheelAnimationUpdateListener() {
    };
}

/*
 * Lays out adapter items as a horizontally scrolled series of pages, each page a grid of gridRows
 * by gridColumns cells, and keeps child views only for pages near the viewport. fillList builds
 * views for the visible band, removeUnVisibleItems recycles the rest into per-view-type stacks,
 * and viewPositions maps every live child to its adapter position. Focus changes reported by the
 * global focus listener scroll to the page of the newly focused child and update the selection,
 * while key events are swallowed during an animated scroll. An optional header view takes page 0
 * and moves every item one page to the right. onLayout rebuilds all children only while
 * needsRelayout is true.
 */
package com.letv.core.view;

import com.app.res.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.letv.core.activity.PageDirection;
import com.letv.core.log.Logger;
import com.letv.core.utils.ViewUtils;
import com.letv.core.scaleview.ScaleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class PageGridView extends AdapterView<ListAdapter> implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Maps each live item child to its adapter position; fillList checks its values to avoid
     * duplicates, and the header view is never entered here.
     */
    protected final Map<View, Integer> viewPositions = new HashMap<View, Integer>();
    /**
     * One stack of detached views per adapter view type, filled by recycleView and drained by
     * makeAndAddView as convertView candidates.
     */
    protected final Map<Integer, Stack<View>> recycledViews = new HashMap<Integer, Stack<View>>();

    private final Logger log = new Logger("PageGridView");

    /**
     * Gate for onLayout: while false, layout passes leave the children untouched; onLayout clears
     * it after a full rebuild.
     */
    boolean needsRelayout = false;
    /**
     * Id of the view inside the header that focusPreviousPage focuses; 0 or less means the header
     * view itself.
     */
    private int headFocusId = 0;

    /**
     * Stays -1 until a selection is made or a child gains focus.
     */
    protected int selectedPosition = -1;
    /**
     * A selection requested before the view had a size, replayed from onSizeChanged once width and
     * height are positive.
     */
    private Integer pendingSelection = null;

    /**
     * Set once horizontal motion passes touchSlop, or on a down event while the scroller is still
     * running; onInterceptTouchEvent returns it.
     */
    private boolean isDragging = false;
    private int touchSlop;
    private float lastTouchX = 0;

    /**
     * Message 0 is posted by animateScrollTo and dropped by reset; message 1 is posted by
     * requestRelayout.
     */
    final Handler handler = new PageHandler(this);

    /**
     * Registered on the current adapter in setAdapter and unregistered from the previous one, so
     * only one adapter reports to it.
     */
    private final DataSetObserver dataSetObserver = new AdapterObserver(this);

    public PageGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public PageGridView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    /**
     * Equal start and end return before the scroller or handler are touched, so an existing
     * animation keeps running.
     */
    private void animateScrollTo(int startX, int endX) {
        if (startX == endX) {
            return;
        }

        // scrollSpeed is in pixels per second, so the duration is distance / speed in
        // milliseconds, e.g. 1100 px at 2100 px/s gives 523 ms.
        int duration = (int)(1.0f * Math.abs(endX - startX) / scrollSpeed * 1000);

        // Stops any running scroll first so the new one starts cleanly from startX rather than
        // blending with the old one.
        scroller.forceFinished(true);
        scroller.startScroll(startX, 0, endX - startX, 0, duration);
        // Removing a queued message 0 before posting keeps at most one pending from this path.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * computeSizes must run after loadAttributes because every derived size comes from the scaled
     * attributes; the scroller is created here, so no scroll method may run before init.
     */
    private void init(Context context, AttributeSet attributeSet) {

        configureView();

        loadAttributes(context, attributeSet);
        computeSizes();

        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());

        registerFocusListener();
    }

    /**
     * With block width 200, spacing 10, 5 columns and page spacing 60: horizontalPitch 210,
     * gridWidth 200*5+10*4 = 1040, pageStride 1100. The defaults give 3 * 5 = 15 items per page.
     */
    private void computeSizes() {
        horizontalPitch = gridBlockWidth + gridHorizontalSpacing;
        verticalPitch = gridBlockHeight + gridVerticalSpacing;

        itemsPerPage = gridRows * gridColumns;

        gridWidth = (gridBlockWidth * gridColumns) + (gridHorizontalSpacing * (gridColumns - 1));
        gridHeight = (gridBlockHeight * gridRows) + (gridVerticalSpacing * (gridRows - 1));
        pageStride = gridWidth + pageHorizontalSpacing;
    }

    private void checkViews() {
        log.debug("checkViews");

        removeUnVisibleItems();
        fillList();
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets the grid itself take focus before its children are offered it,
     * which onLayout relies on while it rebuilds.
     */
    private void configureView() {
        setFocusable(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

        setWillNotDraw(false);

        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    private void scrollToX(int x) {
        scrollTo(x, getScrollY());
    }

    /**
     * Removing first keeps the listener from being added twice, since both init and
     * onAttachedToWindow call this.
     */
    private void registerFocusListener() {
        unregisterFocusListener();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    private void unregisterFocusListener() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    /**
     * Posts message 1; the relayout it asks for is handled by the handler, not by this method.
     */
    private void requestRelayout() {
        handler.sendEmptyMessage(1);
    }

    private void resetRecycler() {
        recycledViews.clear();

        // There is one stack per view type, keyed 0 to getViewTypeCount()-1. A null adapter
        // leaves the recycler empty.
        for (int i = 0; adapter != null && i < adapter.getViewTypeCount(); i++) {
            recycledViews.put(i, new Stack<View>());
        }
    }

    /**
     * Scrolls to 0, stops any running animation and its pending message, then recycles every
     * child, including the header through recycleView.
     */
    final void reset() {
        scrollToX(0);

        scroller.forceFinished(true);
        handler.removeMessages(0);
        removeAllItems();
    }

    /**
     * Iterates from the end because recycleView removes each child from the container and would
     * shift later indexes.
     */
    private void removeAllItems() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            log.debug("remove item at " + viewPositions.get(child));
            recycleView(child);
        }
    }

    private void removeUnVisibleItems() {
        log.debug("removeUnVisibleItems");

        // Keeps children overlapping a band one page stride beyond each screen edge; e.g. scrollX
        // 1100, width 1920, stride 1100 keeps the range [0, 4120). fillList uses the same band, so
        // views are not built and then dropped at once.
        int x0 = getScrollX() - pageStride;
        int x1 = getScrollX() + getWidth() + pageStride;

        // Start from end as we are removing from the dynamic container
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);

            if (child.getRight() <= x0 || child.getLeft() >= x1) {
                log.debug("remove item at " + viewPositions.get(child));
                recycleView(child);
            }
        }
    }

    /**
     * Optional view that fills page 0; when set, item pages start at page 1.
     */
    private View headerView;
    /**
     * Keeps fillList from adding the header again once it is in the layout.
     */
    private boolean headerShown;
    protected int gridWidth;
    protected int gridHeight;
    /**
     * Distance from one page's grid to the next: grid width plus page spacing.
     */
    protected int pageStride;
    protected int horizontalPitch;
    protected int verticalPitch;

    private int headerMarginHorizontal;
    private int headerMarginVertical;

    /**
     * Only clears the flag and removes the view from the layout; the header reference itself is
     * kept.
     */
    private void hideHeader() {
        headerShown = false;
        if (null != headerView) {
            headerView.clearAnimation();
            removeViewInLayout(headerView);
        }
    }

    /**
     * The header frame is the grid rectangle widened by the header margins on every side, e.g.
     * padding 60, margin 13 and gridWidth 1040 give left 47 and width 1066.
     */
    private void showHeader() {
        headerShown = true;
        int l = contentPaddingHorizontal - headerMarginHorizontal;
        int t = contentPaddingVertical - headerMarginVertical;
        int w = headerMarginHorizontal * 2 + gridWidth;
        int h = headerMarginVertical * 2 + gridHeight;

        View v = headerView;

        // The layout params get the block size, but the measure and layout calls below use the
        // larger frame size.
        LayoutParams p = v.getLayoutParams();
        if (p != null) {
            p.width = gridBlockWidth;
            p.height = gridBlockHeight;
        } else {
            p = new LayoutParams(gridBlockWidth, gridBlockHeight);
            v.setLayoutParams(p);
        }

        addViewInLayout(v, 0, p);
        v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

        v.layout(l, t, l + w, t + h);
    }

    final void setNewXValue(final int scrollX) {
        scrollToX(scrollX);
    }

    /**
     * Builds views for every page from one before the first visible page to one after the last,
     * skipping columns outside the same band removeUnVisibleItems keeps and positions already
     * shown.
     */
    protected void fillList() {
        log.debug("fillList");

        if (adapter == null) {
            return;
        }

        int itemCount = adapter.getCount();
        int pageStride = this.pageStride;
        int horizontalPitch = this.horizontalPitch;
        int verticalPitch = this.verticalPitch;
        int gridBlockWidth = this.gridBlockWidth;

        int screenWidth = getWidth();
        int scrollX = getScrollX();
        int screenLeft = scrollX - contentPaddingHorizontal;
        int screenRight = screenLeft + getWidth();

        int pageFirst = getPageIndexAt(scrollX);
        // Same rule as getPageIndexAt, applied to the right screen edge: a point in the gap after
        // a page's grid counts as the next page.
        int pageLast = (screenRight / pageStride) + (screenRight % pageStride >= gridWidth ? 1 : 0);
        // Extends the range one page on each side so that neighbouring pages already hold views
        // before they scroll into view.
        if (pageFirst > 0) {
            pageFirst--;
        }
        if (pageLast < getPageCount() - 1) {
            pageLast++;
        }

        int gridRows = this.gridRows;
        int gridColumns = this.gridColumns;
        int itemsPerPage = this.itemsPerPage;
        int orientation = this.orientation;
        Map<View, Integer> viewPositions = this.viewPositions;
        int contentPaddingVertical = this.contentPaddingVertical;
        int gridWidth = this.gridWidth;
        // Uses the same one-page-stride band as removeUnVisibleItems, so a column placed here is
        // not recycled on the next check.
        int viewportX0 = scrollX - this.pageStride;
        int viewportX1 = scrollX + screenWidth + this.pageStride;

        if (null == headerView) {
            // 没有Header
            for (int curPage = pageFirst; curPage <= pageLast; curPage++) {
                int pageFirstItemIndex = itemsPerPage * curPage;
                int pageLeft = getPageOffset(curPage);

                for (int i = 0; i < gridColumns; i++) {
                    int left = pageLeft + (i * horizontalPitch);

                    if (left + gridBlockWidth <= viewportX0 || left >= viewportX1) {
                        continue;
                    }

                    // Hook called once per column in the band with a column index counted across
                    // pages; only the branch without a header calls it.
                    onItemPlaced(left, curPage * gridColumns + i);

                    for (int j = 0; j < gridRows; j++) {
                        // Horizontal order fills a page row by row, vertical order column by
                        // column; with 5 columns and 3 rows, page 1, column 2, row 1 gives 15 +
                        // 1*5 + 2 = 22 and 15 + 2*3 + 1 = 22.
                        int itemIndex = (orientation == LinearLayout.HORIZONTAL) ?
                            (pageFirstItemIndex + j * gridColumns + i) :
                            (pageFirstItemIndex + i * gridRows + j);

                        // dont add item if its already in the list.
                        if (viewPositions.containsValue(itemIndex)) {
                            continue;
                        }

                        // Cells past the last item stay empty, which also covers pages beyond the
                        // page count in the computed range.
                        if (itemIndex < itemCount) {
                            int topOffset = contentPaddingVertical + j * verticalPitch;
                            makeAndAddView(left, topOffset, itemIndex);
                        }
                    }
                }
            }
        } else {
            // The header takes the first page, items start on the second one
            for (int curPage = pageFirst; curPage <= pageLast; curPage++) {
                int pageLeft = getPageOffset(curPage);
                if (curPage > 0) {
                    // The header takes page 0, so page p shows items from (p - 1) * itemsPerPage.
                    int pageFirstItemIndex = itemsPerPage * (curPage - 1);

                    for (int i = 0; i < gridColumns; i++) {
                        int left = pageLeft + (i * horizontalPitch);

                        if (left + gridBlockWidth <= viewportX0 || left >= viewportX1) {
                            continue;
                        }

                        for (int j = 0; j < gridRows; j++) {
                            int itemIndex = (orientation == LinearLayout.HORIZONTAL) ?
                                (pageFirstItemIndex + j * gridColumns + i) :
                                (pageFirstItemIndex + i * gridRows + j);

                            // dont add item if its already in the list.
                            if (viewPositions.containsValue(itemIndex)) {
                                continue;
                            }

                            if (itemIndex < itemCount) {
                                int topOffset = contentPaddingVertical + j * verticalPitch;
                                makeAndAddView(left, topOffset, itemIndex);
                            }
                        }
                    }
                } else if (!headerShown) {
                    // 显示头部控件
                    showHeader();
                }
            }
        }
    }

    public void slideTo(int x) {
        log.debug("slideTo: " + x);
        animateScrollTo(getScrollX(), x);
    }

    protected void onItemPlaced(int x, int position) {
        // hook method
    }

    /**
     * Pops a view of the item's type from its stack and hands it to the adapter as convertView,
     * then adds, measures and lays out the result at a fixed block size.
     */
    protected void makeAndAddView(int x, int y, int position) {
        log.debug("makeAndAddView: x = " + x + ", y = " + y + ", position = " + position);
        View recycledView = null;

        Stack<View> stack = recycledViews.get(adapter.getItemViewType(position));
        if (stack != null && stack.size() > 0) {
            recycledView = stack.pop();
        }
        View item = adapter.getView(position, recycledView, this);

        LayoutParams p = item.getLayoutParams();
        if (p != null) {
            p.width = gridBlockWidth;
            p.height = gridBlockHeight;
        } else {
            p = new LayoutParams(gridBlockWidth, gridBlockHeight);
            item.setLayoutParams(p);
        }

        // Adding at index 0 puts new items first in the child order; the header is added at index
        // 0 too.
        addViewInLayout(item, 0, p);
        viewPositions.put(item, position);

        item.measure(MeasureSpec.makeMeasureSpec(gridBlockWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(gridBlockHeight, MeasureSpec.EXACTLY));
        item.layout(x, y, x + p.width, y + p.height);

        // A rebuilt item takes focus back if it holds the focused position or the position saved
        // by onLayout; the saved one is then cleared so later items do not take focus.
        if ((focusPosition != null && focusPosition == position)
            || (pendingFocusPosition != null && pendingFocusPosition == position)) {
            item.requestFocus();
            pendingFocusPosition = null;
        }
    }

    /**
     * Set by onLayout before a rebuild so that makeAndAddView can focus the item again once it is
     * recreated.
     */
    private Integer pendingFocusPosition;
    /**
     * Adapter position of the focused item, or null when focus is outside the grid or on the
     * header.
     */
    protected Integer focusPosition;

    /**
     * Scrolls to the given page; with center gravity the page is centered.
     * @param oldPage not used
     * @param newPage target page index
     * @param animation true to animate
     */
    protected void scrollToPage(int oldPage, int newPage, boolean animation) {
        // Out-of-range pages are ignored, so previousPage on page 0 and nextPage on the last page
        // do nothing.
        int pageCount = getPageCount();
        if (newPage < 0 || newPage >= pageCount) {
            return;
        }

        int pageOffset = getPageOffset(newPage);
        int newX;
        if (newPage == 0) {
            newX = 0;
        } else {
            // With center gravity and width 1920, gridWidth 1040, page 1 at offset 1160 gives 1160
            // - 440 = 720; with left gravity it gives 1160 - 60 = 1100, leaving the page spacing
            // as the left margin.
            if (gravity == 0) {
                // 居中
                newX = pageOffset - ((getWidth() - gridWidth) / 2);
            } else {
                // 居左
                newX = pageOffset - pageHorizontalSpacing;
            }
        }

        // Only the immediate path calls checkViews and the page listener here; the animated path
        // leaves both to whatever handles the scroll.
        if (animation) {
            // Animate to a new page
            slideTo(newX);
        } else {
            scroller.forceFinished(true);
            setNewXValue(newX);
            checkViews();

            if (listener != null) {
                listener.onPageChanged(newPage, getPageCount());
            }
        }
    }

    /**
     * Selects the position without notifying the page listener.
     */
    public void selectPosition(int newSelectedPosition, boolean smooth) {
        setSelectionInternal(newSelectedPosition, smooth, false);
    }

    /**
     * selectedPosition is stored even when smooth is false, but only a smooth call moves focus or
     * changes page.
     */
    public void setSelectionInternal(int newSelectedPosition, boolean smooth, boolean notify) {
        log.debug("setSelection:" + newSelectedPosition);

        selectedPosition = newSelectedPosition;

        if (!smooth) {
            return;
        }

        focusPosition = newSelectedPosition;

        // Before the first size pass the page geometry cannot be used, so the request waits in
        // pendingSelection until onSizeChanged replays it.
        if (getWidth() <= 0 || getHeight() <= 0) {
            pendingSelection = newSelectedPosition;
            return;
        }

        pendingSelection = null;

        boolean newPageFocused = false;
        // Focuses the child holding the position if it is already built; otherwise focus is
        // cleared so no stale item stays focused.
        for (Map.Entry<View, Integer> entry : viewPositions.entrySet()) {
            if (entry.getValue() == newSelectedPosition) {
                entry.getKey().requestFocus();
                newPageFocused = true;
                break;
            }
        }

        if (!newPageFocused) {
            clearFocus();
        }

        focusPosition = newSelectedPosition;

        int currentPage = getCurrentPageIndex();
        // This uses plain division: position 22 with 15 per page gives page 1, or page 2 with a
        // header.
        int newPage = focusPosition / itemsPerPage + (headerView != null ? 1 : 0);

        // A page change goes through goToPage without animation, whose immediate path calls the
        // listener regardless of notify; notify only matters when the page stays the same.
        if (currentPage != newPage) {
            goToPage(newPage, false);
        } else {
            if (notify && listener != null) {
                listener.onPageChanged(newPage, getPageCount());
            }
        }
    }

    protected int gridBlockWidth;
    protected int gridBlockHeight;
    protected int gridColumns;
    protected int gridRows;
    protected int gridHorizontalSpacing;
    protected int gridVerticalSpacing;

    protected int contentPaddingHorizontal;
    protected int contentPaddingVertical;
    protected int pageHorizontalSpacing;

    protected int orientation;

    /**
     * Pixels per second, used by animateScrollTo to turn a scroll distance into a duration.
     */
    private int scrollSpeed;

    /**
     * 0 centers each page in the view, 1 aligns it to the left; loadAttributes rejects any other
     * value.
     */
    protected int gravity;
    /**
     * When true, focus changes snap to whole pages and addFocusables offers the current page; when
     * false, focus only scrolls far enough to show the child and focusables are limited to the
     * viewport.
     */
    protected boolean lastPageGravitySameAsOthers;

    protected Scroller scroller;

    protected int itemsPerPage;

    protected OnPageChangeListener listener;

    /**
     * Reads every size attribute with a dimension resource as fallback, checks gravity, then
     * scales all sizes through ScaleManager, widths with scaleWidth and heights with scaleHeight.
     */
    protected void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.PageGridView);
        Resources r = context.getResources();
        ScaleManager sm = ScaleManager.getInstance();
        contentPaddingHorizontal = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_contentPaddingHorizontal,
            r.getDimensionPixelSize(R.dimen.dimen_60dp));
        contentPaddingVertical = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_contentPaddingVertical,
            r.getDimensionPixelSize(R.dimen.dimen_13dp));
        gridBlockWidth = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_gridBlockWidth,
            r.getDimensionPixelSize(R.dimen.dimen_200dp));
        gridBlockHeight = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_gridBlockHeight,
            r.getDimensionPixelSize(R.dimen.dimen_150dp));
        gridColumns = a.getInteger(R.styleable.PageGridView_PageGridView_gridColumns, 5);
        gridRows = a.getInteger(R.styleable.PageGridView_PageGridView_gridRows, 3);
        gridHorizontalSpacing = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_gridHorizontalSpacing,
            r.getDimensionPixelSize(R.dimen.dimen_10dp));
        gridVerticalSpacing = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_gridVerticalSpacing,
            r.getDimensionPixelSize(R.dimen.dimen_10dp));

        pageHorizontalSpacing = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_pageHorizontalSpacing,
            r.getDimensionPixelSize(R.dimen.dimen_60dp));

        scrollSpeed = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_scrollSpeed,
            r.getDimensionPixelSize(R.dimen.dimen_2100dp));

        orientation = a.getInt(R.styleable.PageGridView_PageGridView_orientation, LinearLayout.HORIZONTAL);

        // Both header margins fall back to the raw vertical content padding, which is then scaled
        // like any read value.
        headerMarginHorizontal = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_headerMarginHorizontal,
            contentPaddingVertical);
        headerMarginVertical = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_headerMarginVertical,
            contentPaddingVertical);

        // 网格内部的对齐方式
        gravity = a.getInt(R.styleable.PageGridView_PageGridView_gravity, 0);
        // 网格末尾页的对齐方式是否与其他页的对齐方式一致（例如其他页又居中对齐，但末尾页不满足居中要求时，是否居左对齐）
        lastPageGravitySameAsOthers = a.getBoolean(R.styleable.PageGridView_PageGridView_lastPageGravitySameAsOthers, true);

        // 0 is center, 1 is left
        if (gravity != 0 && gravity != 1) {
            throw new RuntimeException("mGravity can only be GRAVITY_CENTER or GRAVITY_LEFT");
        }

        // The typed array is recycled before scaling, since scaling only needs the plain values
        // already read.
        a.recycle();

        contentPaddingHorizontal = sm.scaleWidth(contentPaddingHorizontal);
        contentPaddingVertical = sm.scaleHeight(contentPaddingVertical);

        gridBlockWidth = sm.scaleWidth(gridBlockWidth);
        gridBlockHeight = sm.scaleHeight(gridBlockHeight);

        gridHorizontalSpacing = sm.scaleWidth(gridHorizontalSpacing);
        gridVerticalSpacing = sm.scaleHeight(gridVerticalSpacing);

        pageHorizontalSpacing = sm.scaleWidth(pageHorizontalSpacing);

        scrollSpeed = sm.scaleWidth(scrollSpeed);

        headerMarginHorizontal = sm.scaleWidth(headerMarginHorizontal);
        headerMarginVertical = sm.scaleHeight(headerMarginVertical);
    }

    /**
     * Left maps to the previous page and right to the next; any other direction is ignored.
     */
    public void handlePageDirection(PageDirection pageDirection) {
        switch (pageDirection) {
            case PAGE_DIRECT_LEFT:
                focusPreviousPage();
                break;

            case PAGE_DIRECT_RIGHT:
                focusNextPage();
                break;

            default:
                break;
        }
    }

    /**
     * True only when the child lies fully inside the viewport; a partly shown child counts as not
     * visible.
     */
    protected boolean isViewVisible(View view) {
        int x0 = view.getLeft() - getScrollX();
        int x1 = view.getRight() - getScrollX();

        return (x0 >= 0 && x1 <= getWidth());
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        log.debug("addFocusables");

        int pageLeft = getPageOffset(getCurrentPageIndex());
        int pageRight = pageLeft + gridWidth;
        int viewportLeft = getScrollX();
        int viewportRight = viewportLeft + getWidth();

        int childCount = getChildCount();
        boolean hasFocus = findFocus() != null;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // Without focus, or when moving up or down, only the cards of the current page are offered
            if (child.getVisibility() == View.VISIBLE
                && ((hasFocus && direction != View.FOCUS_UP && direction != View.FOCUS_DOWN)
                || (lastPageGravitySameAsOthers
                ? child.getRight() >= pageLeft && child.getLeft() <= pageRight
                : child.getLeft() >= viewportLeft && child.getRight() <= viewportRight))) {
                child.addFocusables(views, direction, focusableMode);
            }
        }
    }

    /**
     * Pages are counted from the content padding; a point in the spacing gap past a page's grid
     * counts as the next page. For negative values Java division rounds toward zero, so any x
     * inside the padding gives page 0.
     */
    protected int getPageIndexAt(int x) {
        int pageStride = this.pageStride;
        int screenLeft = x - contentPaddingHorizontal;

        // With padding 60, stride 1100 and gridWidth 1040, x = 1110 gives 1050 / 1100 = 0, and the
        // remainder 1050 is at least 1040, so the result is page 1.
        return (screenLeft / pageStride) + ((screenLeft % pageStride >= gridWidth) ? 1 : 0);
    }

    /**
     * Clears focus from the view at the focus position and forgets that position.
     */
    public void clearFocusPosition() {
        // Only the first child found at that position loses focus; the stored position is cleared
        // whether or not a child was found.
        if (null != focusPosition) {
            for (Map.Entry<View, Integer> entry : viewPositions.entrySet()) {
                if (focusPosition.equals(entry.getValue())) {
                    View t = entry.getKey();
                    t.clearFocus();
                    break;
                }
            }
            this.focusPosition = null;
        }
    }

    public void goToPage(int newPage, boolean animation) {
        scrollToPage(getCurrentPageIndex(), newPage, animation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerFocusListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (ViewUtils.containsView(this, newFocus)) {
            // Find the direct child of this view that holds the new focus
            View f = newFocus;
            ViewParent parent = newFocus.getParent();
            while (parent != null && parent instanceof View && parent != this) {
                f = (View)parent;
                parent = f.getParent();
            }

            // A snap is animated only when the center of the child falls on a different page from
            // the current one.
            if (lastPageGravitySameAsOthers) {
                int oldPage = getCurrentPageIndex();
                int newPage = getPageIndexAt(f.getLeft() + f.getWidth() / 2);
                if (newPage != oldPage) {
                    // Animate to a new page
                    scrollToPage(oldPage, newPage, true);
                }
            } else if (!isViewVisible(f)) {
                scrollToView(f);
            }

            // The header has no map entry, so focusing it gives a null focusPosition and selection
            // 0.
            focusPosition = viewPositions.get(f);
            selectedPosition = focusPosition != null ? focusPosition : 0;

            if (getOnItemSelectedListener() != null) {
                getOnItemSelectedListener().onItemSelected(this, f, selectedPosition,
                    f.getId());
            }
        } else {
            focusPosition = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    break;
                }

                final float x = ev.getX();
                final int dx = (int)Math.abs(x - lastTouchX);
                if (dx > touchSlop) {
                    isDragging = true;
                    lastTouchX = x;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                // lastTouchX is reset on drag start below, so onTouchEvent measures the swipe from
                // that point.
                isDragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;

            default:
                break;
        }

        // Touches are intercepted while dragging
        return isDragging;
    }

    @Override
    protected void onLayout(boolean changeFlag, int l, int t, int w, int h) {
        log.debug("onLayout");
        synchronized (this) {
            if (!needsRelayout) {
                return;
            }

            boolean oldFocusableFlag = isFocusable();

            Integer oldFocusPos = focusPosition;
            // The grid takes focus itself while its children are removed, and the saved position
            // lets makeAndAddView give focus back to the rebuilt item; a position past the new
            // count is not restored.
            if (adapter != null && focusPosition != null && focusPosition < adapter.getCount()) {
                this.pendingFocusPosition = focusPosition;
                setFocusable(true);
                requestFocus();
            }

            needsRelayout = false;

            // removeAllItems must run first so fillList does not skip positions that are still in
            // viewPositions.
            removeAllItems();
            checkViews();

            setFocusable(oldFocusableFlag);

            // With no adapter, no items or nothing focused before, the focus the grid took above
            // is dropped again.
            if (adapter == null || adapter.getCount() == 0 || oldFocusPos == null) {
                clearFocus();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ?
                MeasureSpec.makeMeasureSpec(
                    contentPaddingVertical * 2 + gridBlockHeight * gridRows +
                        gridVerticalSpacing * (gridRows - 1),
                    MeasureSpec.EXACTLY) :
                heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        log.debug("onScrollChanged");
        super.onScrollChanged(l, t, oldl, oldt);

        if (focusView != null) {
            focusView.refreshFocus();
        } else {
            focusView = ViewUtils.findFocusView(this);
            if (focusView != null) {
                focusView.refreshFocus();
            }
        }
    }

    /**
     * Cached result of ViewUtils.findFocusView; a failed lookup leaves it null and is retried on
     * the next scroll.
     */
    AbsFocusView focusView;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        checkViews();

        if (w > 0 && h > 0 && pendingSelection != null) {
            setSelection(pendingSelection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean handled = false;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDragging = getChildCount() != 0;
                if (!isDragging) {
                    return handled;
                }

                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastTouchX = event.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragging && getChildCount() > 0) {
                    float curTouchX = event.getX();
                    // The swipe is measured from the down point, or from where the intercept first
                    // detected the drag.
                    if (Math.abs(curTouchX - lastTouchX) > touchSlop) {
                        if (curTouchX > lastTouchX) {
                            this.handlePageDirection(PageDirection.PAGE_DIRECT_LEFT);
                        } else {
                            this.handlePageDirection(PageDirection.PAGE_DIRECT_RIGHT);
                        }
                    }
                }
                break;

            default:
                break;
        }
        // Every event is consumed except a down event with no children, which returns false so
        // later events of that gesture go elsewhere.
        return true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }

        // reset recycles the old children into the stacks first, and resetRecycler then replaces
        // those stacks, so no old view is handed to the new adapter.
        reset();
        resetRecycler();
        requestRelayout();

        if (listener != null && adapter != null && adapter.getCount() > 0) {
            listener.onPageChanged(0, getPageCount());
        }
    }

    protected ListAdapter adapter;

    ///////////////////////////////////////////////////////////////////////////
    // Public API
    ///////////////////////////////////////////////////////////////////////////

    public void setHeadViewFocusId(int id) {
        this.headFocusId = id;
    }

    /**
     * The old header leaves the layout before the reference changes, since hideHeader only removes
     * the view it currently holds.
     */
    public void setHeaderView(View header) {
        hideHeader();
        this.headerView = header;
        reset();
        requestRelayout();
    }

    public void setListener(OnPageChangeListener l) {
        this.listener = l;
    }

    /**
     * Setting the same orientation returns early and keeps the current views and scroll.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }

        this.orientation = orientation;

        reset();
        requestRelayout();
    }

    @Override
    public void setSelection(int position) {
        selectPosition(position, true);
    }

    /**
     * Left edge of a page's grid in scroll coordinates, e.g. page 1 with stride 1100 and padding
     * 60 starts at 1160.
     */
    protected int getPageOffset(int page) {
        return (pageStride * page) + contentPaddingHorizontal;
    }

    public void nextPage() {
        int curPage = getCurrentPageIndex();
        scrollToPage(curPage, curPage + 1, true);
    }

    /**
     * The header is only taken out of the layout; item views lose their map entry and go onto the
     * stack for their view type, if an adapter is set.
     */
    protected void recycleView(View view) {
        if (view == headerView) {
            hideHeader();
            return;
        }
        // Recycle view
        view.clearAnimation();
        removeViewInLayout(view);

        // The position must be read before the view type is looked up, because the stack is chosen
        // by the position's view type.
        int viewPosition = viewPositions.remove(view);
        if (adapter != null) {
            int viewType = adapter.getItemViewType(viewPosition);
            recycledViews.get(viewType).push(view);
        }
    }

    public void previousPage() {
        int curPage = getCurrentPageIndex();
        scrollToPage(curPage, curPage - 1, true);
    }

    /**
     * A child off the left edge is brought in near the left, off the right edge near the right,
     * clamped so the scroll stays within the content; a fully visible child scrolls to 0.
     */
    protected void scrollToView(View view) {
        int newLeft = 0;
        if (view.getLeft() < getScrollX()) {
            // Places a grid-wide window ending at the view's right edge in the screen center,
            // never scrolling past 0.
            newLeft = view.getRight() - gridWidth - ((getWidth() - gridWidth) / 2);
            if (newLeft < 0) {
                newLeft = 0;
            }
        } else if (view.getRight() > getScrollX() + getWidth()) {
            // Puts the view's left edge where a centered grid would start.
            newLeft = view.getLeft() - ((getWidth() - gridWidth) / 2);
            int totalItems = adapter != null ? adapter.getCount() : 0;
            int pageCount = getPageCount();
            // Right end of the content: padding on both sides plus all pages minus the trailing
            // page spacing, e.g. 60*2 + 3*1100 - 60 = 3360.
            int lastValidRight = contentPaddingHorizontal * 2
                + (pageCount * pageStride) - pageHorizontalSpacing;
            int lastPageItems = totalItems % itemsPerPage;
            // Number of filled columns on the last page, e.g. 17 items at 15 per page leave 2,
            // giving 2 horizontally and 1 vertically with 3 rows; an exact multiple leaves 0 and
            // no trim.
            int visibleItems = (orientation == LinearLayout.HORIZONTAL ?
                (lastPageItems < gridColumns ? lastPageItems : gridColumns) :
                (lastPageItems % gridRows != 0 ?
                    lastPageItems / gridRows + 1 :
                    lastPageItems / gridRows));

            if (visibleItems > 0) {
                int lastValidRightOfAdditionalItems = lastValidRight - ((gridColumns - visibleItems) * horizontalPitch);
                lastValidRight = lastValidRightOfAdditionalItems;
            }

            int lastValidLeft = lastValidRight - getWidth();
            if (lastValidLeft <= newLeft) {
                newLeft = lastValidLeft;
            }
        }

        slideTo(newLeft);
    }

    /**
     * The argument goes to goToPage unchanged, so it is used as a page index.
     */
    public void scrollToPosition(int position) {
        goToPage(position, true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return scroller.isFinished() ? super.dispatchKeyEvent(event) : true;
    }

    /**
     * Linear scan of the live children; returns null when the position has no built view.
     */
    public View findViewByPosition(int index) {
        for (Map.Entry<View, Integer> entry : viewPositions.entrySet()) {
            if (entry.getValue() == index) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * With a focused child, focus moves to the first item of the next page, which fillList builds
     * one page ahead; nothing happens if that view is missing. Without focus the grid scrolls a
     * page.
     */
    public void focusNextPage() {
        if (!scroller.isFinished()) {
            return;
        }

        if (getFocusedChild() != null) {
            int curPage = getCurrentPageIndex() + 1;

            // With a header, page numbers are one ahead of item pages, so the item page is curPage
            // - 1.
            View newView = findViewByPosition((headerView != null ? curPage - 1 : curPage) * (gridRows * gridColumns));
            if (newView != null) {
                newView.requestFocus();
            }
        } else {
            nextPage();
        }
    }

    /**
     * Page 0 is the lower bound; with focus, moving back to page 0 focuses the header when there
     * is one, otherwise the first item.
     */
    public void focusPreviousPage() {
        if (!scroller.isFinished()) {
            return;
        }

        int curPage = getCurrentPageIndex();
        if (curPage <= 0) {
            return;
        }

        if (getFocusedChild() != null) {
            View newView = null;
            curPage--;
            if (curPage > 0) {
                newView = findViewByPosition((headerView != null ? curPage - 1 : curPage) * (gridRows * gridColumns));
            } else {
                // 跳到header
                if (headerView != null) {
                    // A positive headFocusId focuses that view inside the header; the header
                    // itself is focused otherwise.
                    if (headFocusId > 0) {
                        newView = headerView.findViewById(headFocusId);
                    } else {
                        newView = headerView;
                    }
                } else {
                    newView = findViewByPosition(curPage * (gridRows * gridColumns));
                }
            }

            if (newView != null) {
                newView.requestFocus();
            }
        } else {
            previousPage();
        }
    }

    /**
     * Checks whether the item is placed at the last column of the last page.
     */
    public boolean isLastColumnOfLastPage(int position) {
        int totalItems = adapter != null ? adapter.getCount() : 0;
        // Page count here leaves out the header page. Horizontally, with 17 items, position 16
        // passes because it is in the first row of the last page and is the last item; vertically,
        // with 3 rows, positions 15 and 16 pass as the last 17 % 3 = 2 items.
        int pageCount = (int)Math.ceil(totalItems * 1.0f / itemsPerPage);
        if (position >= (pageCount - 1) * itemsPerPage) {
            if (orientation == LinearLayout.HORIZONTAL) {
                if ((position + 1) % gridColumns == 0
                    || (position % itemsPerPage < gridColumns && position == totalItems - 1)) {
                    return true;
                }
            } else {
                int lastRowItemCount = totalItems % gridRows;
                int rows = lastRowItemCount == 0 ? gridRows : lastRowItemCount;
                if (position >= totalItems - rows) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Horizontally true for the first gridColumns positions of each page, e.g. 15 to 19 with 15
     * per page and 5 columns; vertically true for multiples of gridRows.
     */
    public boolean isFirstColumnOfPage(int position) {
        return orientation == LinearLayout.HORIZONTAL ? position % itemsPerPage < gridColumns
            : position % gridRows == 0;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    public int getCurrentPageFirstPosition() {
        return getCurrentPageIndex() * itemsPerPage;
    }

    /**
     * Picks, among the pages in view, the one whose grid center is nearest a reference x: the
     * screen center for center gravity, or scrollX plus half the grid width for left gravity.
     */
    public int getCurrentPageIndex() {
        int newPageIndex = 0;
        int scrollX = getScrollX();
        int screenWidth = getWidth();
        int pageStride = this.pageStride;
        int screenLeft = scrollX - this.contentPaddingHorizontal;
        int screenRight = screenLeft + getWidth();

        int pageFirst = getPageIndexAt(scrollX);
        int pageLast = (screenRight / pageStride) + (screenRight % pageStride >= gridWidth ? 1 : 0);
        // E.g. scrollX 720, width 1920 gives 1680, and page 1's center is 1160 + 520 = 1680, so
        // page 1 wins with a distance of 0.
        int pageCenterX = (gravity == 0 ? (screenWidth / 2 + scrollX) :
            (gridWidth / 2 + scrollX));
        int delta = Integer.MAX_VALUE;

        for (int i = pageFirst; i <= pageLast; i++) {
            int pageOffset = getPageOffset(i);
            int diff = Math.abs(pageCenterX - pageOffset - gridWidth / 2);

            if (diff < delta) {
                delta = diff;
                newPageIndex = i;
            }
        }

        return newPageIndex;
    }

    public Integer getFocusPosition() {
        return focusPosition;
    }

    public int getGridColumns() {
        return gridColumns;
    }

    public int getGridRows() {
        return gridRows;
    }

    public int getGridSize() {
        return itemsPerPage;
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Item pages are rounded up, e.g. 31 items at 15 per page give 3, plus one page for a header;
     * a null adapter gives 0 even when a header is set.
     */
    public int getPageCount() {
        return adapter != null ? (int)Math.ceil(adapter.getCount() * 1.0f / itemsPerPage)
            + (headerView != null ? 1 : 0) : 0;
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public View getSelectedView() {
        // The selection is tracked only as a position here, so no view is returned.
        return null;
    }

    /**
     * Check whether item is placed at last column of grid page.
     *
     * @param position item position
     * @return true for place at last column; otherwise false
     */
    public boolean isLastColumnOfPage(int position) {
        int totalItems = adapter != null ? adapter.getCount() : 0;
        // Horizontally true for the last gridColumns positions of each page, e.g. 10 to 14 with 15
        // per page, or for the last 17 % 5 = 2 items of 17; vertically true when position %
        // gridRows equals gridRows - 1, or for the last item when all items fit in one column.
        if (orientation == LinearLayout.HORIZONTAL) {
            // 判断每页最后一列
            if (position % itemsPerPage >= itemsPerPage - gridColumns) {
                return true;
            }

            // 判断最后一页最后一列
            int additionRowItemCount = totalItems % gridColumns;
            int columns = additionRowItemCount == 0 ? gridColumns : additionRowItemCount;

            if (position >= totalItems - columns) {
                return true;
            }
        } else {
            // 判断每页最后一列
            if (position % gridRows == gridRows - 1) {
                return true;
            }

            // 判断最后一页最后一列
            if (position == totalItems - 1 && totalItems <= gridRows) {
                return true;
            }
        }
        return false;
    }
}

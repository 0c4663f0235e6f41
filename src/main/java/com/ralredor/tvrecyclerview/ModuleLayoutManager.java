/*
 * Lays out a horizontally scrolling RecyclerView by tracking how far the content has moved in two
 * offset fields. onLayoutChildren first tries tryFillChildren, which lays out again from the first
 * child's adapter position. If that fails, it scraps every view and zeroes both offsets. The
 * scroll methods clamp the requested delta against the offset and shift the attached children.
 * While the offset is not zero they call recycleAndFill, which picks the first or last child by
 * the sign of the delta.
 */
package com.ralredor.tvrecyclerview;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ModuleLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

  /**
   * Scroll positions in pixels: the scroll methods add the consumed delta, and onLayoutChildren
   * puts them back to zero when it resets.
   */
  public int mHorizontalOffset;
  public int mVerticalOffset;

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public boolean canScrollVertically() {
    return false;
  }

  @Override
  public boolean canScrollHorizontally() {
    return true;
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (getItemCount() == 0) {
      detachAndScrapAttachedViews(recycler);
      return;
    }

    if (getChildCount() != 0 || !state.isPreLayout()) {
      // Keeping the offsets when the existing children can be laid out again leaves the scroll
      // position where it was.
      if (tryFillChildren(recycler)) {
        return;
      }

      detachAndScrapAttachedViews(recycler);
      mHorizontalOffset = 0;
      mVerticalOffset = 0;
      throw null;
    }
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (dx != 0 && getChildCount() != 0) {
      getContentWidth();
      if (mHorizontalOffset + dx >= 0) {
        throw null;
      }

      // This line runs only when mHorizontalOffset + dx is below zero, and then Math.abs(dx) is
      // larger than the offset, so realDelta is -mHorizontalOffset; offset 100 and dx -120 give
      // realDelta -100 and an offset of 0.
      int realDelta = Math.abs(dx) > mHorizontalOffset ? -mHorizontalOffset : dx - mHorizontalOffset;
      mHorizontalOffset += realDelta;
      offsetChildrenHorizontal(-realDelta);

      if (mHorizontalOffset != 0) {
        recycleAndFill(recycler, state, dx);
      }
      int debugLevel = TvRecyclerView.debugLevel;
      // Returning less than dx tells RecyclerView that the edge was reached and the rest of the
      // scroll was not consumed.
      return realDelta;
    }
    return 0;
  }

  /**
   * Mirrors scrollHorizontallyBy on mVerticalOffset; RecyclerView calls it only when
   * canScrollVertically returns true, which here it does not.
   */
  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (dy != 0 && getChildCount() != 0) {
      getContentHeight();
      if (mVerticalOffset + dy >= 0) {
        throw null;
      }

      int realDelta = Math.abs(dy) > mVerticalOffset ? -mVerticalOffset : dy - mVerticalOffset;
      mVerticalOffset += realDelta;
      offsetChildrenVertical(-realDelta);

      if (mVerticalOffset != 0) {
        recycleAndFill(recycler, state, dy);
      }
      int debugLevel = TvRecyclerView.debugLevel;
      return realDelta;
    }
    return 0;
  }

  @Override
  public PointF computeScrollVectorForPosition(int targetPosition) {
    // The direction is -1 when there are no children or the target comes before the first attached
    // child's position, and 1 otherwise; with the first child at 5, target 3 gives -1 and target 8
    // gives 1.
    int viewPosition = getChildCount() == 0 ? -1 :
        (targetPosition < (getChildCount() == 0 ? 0
            : getPosition(getChildAt(0))) ? -1 : 1);
    PointF pointF = new PointF();
    if (viewPosition == 0) return null;
    pointF.x = (float) viewPosition;
    pointF.y = 0.0f;
    return pointF;
  }

  public int findFirstVisibleItemPosition() {
    int childCount = getChildCount();
    int parentStart = getPaddingTop();
    int parentEnd = getHeight() - getPaddingBottom();
    final int next = childCount > 0 ? 1 : -1;
    // Children are checked in attached order against the padded vertical span; with height 500 and
    // no padding, a child spanning 520 to 600 does not count.
    for (int i = 0; i != childCount; i += next) {
      View child = getChildAt(i);
      int childStart = getDecoratedTop(child) - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
      int childEnd = getDecoratedBottom(child) + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
      // first child that overlaps the visible range
      if (childStart < parentEnd && childEnd > parentStart) {
        return getPosition(child);
      }
    }
    return -1;
  }

  public final Rect getVisibleBounds() {
    Rect preContentBounds = new Rect();
    // With offset 200, left and right padding of 10 and content width 80, the bounds run from 190
    // to 290.
    preContentBounds.left = mHorizontalOffset - getPaddingLeft() - 0;
    preContentBounds.right = mHorizontalOffset + getContentWidth() + getPaddingRight() + 0;
    preContentBounds.top = 0;
    preContentBounds.bottom = getContentHeight();
    return preContentBounds;
  }

  public final int getContentWidth() {
    // Falls back to getMinimumWidth() when the difference is zero or negative. For example, width
    // 100 with 10 padding on each side gives 80.
    int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    return contentWidth <= 0 ? getMinimumWidth()
        : contentWidth;
  }

  public final int getContentHeight() {
    int height = getHeight() - getPaddingTop()
        - getPaddingBottom();
    return height <= 0 ? getMinimumHeight()
        : height;
  }

  public final void recycleAndFill(RecyclerView.Recycler recycler, RecyclerView.State state, int dy) {
    // Does nothing while state.isPreLayout() is set.
    if (state.isPreLayout()) return;
    int firstChildPos = getChildCount();
    List<Integer> childrenPosNeedReused = new ArrayList<>();
    getVisibleBounds();
    // The sign of dy picks the side: zero or more looks at the first attached child, and below
    // zero looks at the last.
    if (dy >= 0) {
      if (firstChildPos > 0) {
        getPosition(getChildAt(0));
        throw null;
      }
    } else if (--firstChildPos >= 0) {
      getPosition(getChildAt(firstChildPos));
      throw null;
    }
    if (childrenPosNeedReused.size() > 0) {
      int reusedChildSize = childrenPosNeedReused.size();
      int debugLevel = TvRecyclerView.debugLevel;
      if (dy < 0) {
        for (int i = 0; i < reusedChildSize; ++i) {
          removeAndRecycleViewAt(childrenPosNeedReused.get(i).intValue(), recycler);
        }
      } else {
        for (int i = (reusedChildSize - 1); i >= 0; --i) {
          removeAndRecycleViewAt(childrenPosNeedReused.get(i).intValue(), recycler);
        }
      }
    }
    if (dy >= 0) {
      // Finds the adapter position after the last attached child: a last child at 7 gives 8, and
      // no children give 0.
      firstChildPos = getChildCount();
      if (firstChildPos > 0) {
        firstChildPos = getPosition(getChildAt(firstChildPos - 1));
      }
      firstChildPos++;
      int itemCount = getItemCount();
      getVisibleBounds();
      if (firstChildPos < itemCount) {
        throw null;
      }
    } else if (findFirstVisibleItemPosition() + 0 >= 0) {
      throw null;
    }
  }

  public final boolean tryFillChildren(RecyclerView.Recycler recycler) {
    // Any exception turns into false, so onLayoutChildren goes on to the reset path.
    try {
      if (getChildCount() > 0) {
        // The count and first position are read before detachAndScrapAttachedViews leaves no
        // children; first position 4 with 3 children covers positions 4 to 6.
        int lastRestoredItemCount = getChildCount();
        int start = 0;
        if (getChildCount() != 0)
          start = getPosition(getChildAt(0));
        int layoutStartPos = start;
        detachAndScrapAttachedViews(recycler);

        if (layoutStartPos < layoutStartPos + lastRestoredItemCount) {
          throw null;
        }

        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }
}

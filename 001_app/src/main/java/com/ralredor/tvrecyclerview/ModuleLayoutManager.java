package com.ralredor.tvrecyclerview;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll position is kept in mHorizontalOffset and mVerticalOffset.
 */
public abstract class ModuleLayoutManager extends RecyclerView.m implements RecyclerView.w.b {

  public int mHorizontalOffset;
  public int mVerticalOffset;

  @Override
  public RecyclerView.LayoutParams v() {
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so both sides wrap content.
    return new RecyclerView.LayoutParams(-2, -2);
  }

  @Override
  public boolean g() {
    return false;
  }

  @Override
  public boolean f() {
    return true;
  }

  @Override
  public void x0(RecyclerView.s recycler, RecyclerView.x state) {
    if (K() == 0) {
      r(recycler);
      return;
    }

    if (z() != 0 || !state.g) {
      if (tryFillChildren(recycler)) {
        return;
      }

      r(recycler);
      mHorizontalOffset = 0;
      mVerticalOffset = 0;
      throw null;
    }
  }

  @Override
  public int Q0(int dx, RecyclerView.s recycler, RecyclerView.x state) {
    if (dx != 0 && z() != 0) {
      getContentWidth();
      if (mHorizontalOffset + dx >= 0) {
        throw null;
      }

      // Reached only when the offset plus dx is below zero. With offset 30 and dx -50, |dx| > 30
      // gives realDelta -30, and the offset becomes 0.
      int realDelta = Math.abs(dx) > mHorizontalOffset ? -mHorizontalOffset : dx - mHorizontalOffset;
      mHorizontalOffset += realDelta;
      d0(-realDelta);

      // Once the offset reaches 0, recycleAndFill is skipped.
      if (mHorizontalOffset != 0) {
        recycleAndFill(recycler, state, dx);
      }
      int debugLevel = TvRecyclerView.debugLevel;
      // The caller treats realDelta, not dx, as the distance actually scrolled.
      return realDelta;
    }
    return 0;
  }

  @Override
  public int S0(int dy, RecyclerView.s recycler, RecyclerView.x state) {
    if (dy != 0 && z() != 0) {
      getContentHeight();
      if (mVerticalOffset + dy >= 0) {
        throw null;
      }

      int realDelta = Math.abs(dy) > mVerticalOffset ? -mVerticalOffset : dy - mVerticalOffset;
      mVerticalOffset += realDelta;
      e0(-realDelta);

      if (mVerticalOffset != 0) {
        recycleAndFill(recycler, state, dy);
      }
      int debugLevel = TvRecyclerView.debugLevel;
      return realDelta;
    }
    return 0;
  }

  @Override
  public PointF a(int targetPosition) {
    // viewPosition is only ever -1 or 1, and only x carries the direction.
    int viewPosition = z() == 0 ? -1 :
        (targetPosition < (z() == 0 ? 0
            : S(y(0))) ? -1 : 1);
    PointF pointF = new PointF();
    if (viewPosition == 0) return null;
    pointF.x = (float) viewPosition;
    pointF.y = 0.0f;
    return pointF;
  }

  public int findFirstVisibleItemPosition() {
    int childCount = z();
    int parentStart = P();
    int parentEnd = q - O();
    // With zero children the loop body never runs, and -1 is returned.
    final int next = childCount > 0 ? 1 : -1;
    for (int i = 0; i != childCount; i += next) {
      View child = y(i);
      // Margins are included so a child whose margin alone overlaps the range still counts as
      // visible.
      int childStart = I(child) - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
      int childEnd = C(child) + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
      // first child that overlaps the visible range
      if (childStart < parentEnd && childEnd > parentStart) {
        return S(child);
      }
    }
    return -1;
  }

  public final Rect getVisibleBounds() {
    Rect preContentBounds = new Rect();
    preContentBounds.left = mHorizontalOffset - P() - 0;
    preContentBounds.right = mHorizontalOffset + getContentWidth() + Q() + 0;
    preContentBounds.top = 0;
    preContentBounds.bottom = getContentHeight();
    return preContentBounds;
  }

  public final int getContentWidth() {
    // Falls back to N() when the difference is zero or negative. For example, p 100 with P() 10
    // and Q() 10 gives 80.
    int contentWidth = p - P() - Q();
    return contentWidth <= 0 ? N()
        : contentWidth;
  }

  public final int getContentHeight() {
    int height = q - R()
        - O();
    return height <= 0 ? M()
        : height;
  }

  public final void recycleAndFill(RecyclerView.s recycler, RecyclerView.x state, int dy) {
    // Does nothing while state.g is set.
    if (state.g) return;
    int firstChildPos = z();
    List<Integer> childrenPosNeedReused = new ArrayList<>();
    getVisibleBounds();
    if (dy >= 0) {
      if (firstChildPos > 0) {
        S(y(0));
        throw null;
      }
    } else if (--firstChildPos >= 0) {
      S(y(firstChildPos));
      throw null;
    }
    if (childrenPosNeedReused.size() > 0) {
      int reusedChildSize = childrenPosNeedReused.size();
      int debugLevel = TvRecyclerView.debugLevel;
      if (dy < 0) {
        for (int i = 0; i < reusedChildSize; ++i) {
          K0(childrenPosNeedReused.get(i).intValue(), recycler);
        }
      } else {
        for (int i = (reusedChildSize - 1); i >= 0; --i) {
          K0(childrenPosNeedReused.get(i).intValue(), recycler);
        }
      }
    }
    if (dy >= 0) {
      firstChildPos = z();
      if (firstChildPos > 0) {
        firstChildPos = S(y(firstChildPos - 1));
      }
      // Position after the last child, or 0 when there are no children.
      firstChildPos++;
      int itemCount = K();
      getVisibleBounds();
      if (firstChildPos < itemCount) {
        throw null;
      }
    } else if (findFirstVisibleItemPosition() + 0 >= 0) {
      throw null;
    }
  }

  public final boolean tryFillChildren(RecyclerView.s recycler) {
    // Any exception turns into false, so x0 goes on to the reset path.
    try {
      if (z() > 0) {
        int lastRestoredItemCount = z();
        int start = 0;
        if (z() != 0)
          start = S(y(0));
        int layoutStartPos = start;
        r(recycler);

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

/*
 * Implements the orientation-helper measurements entirely on the horizontal axis. Positions come
 * from the left and right edges, paddings and margins, the mode comes from the width mode, and
 * offsets go through offsetChildrenHorizontal. Only the "in other" measurement uses the vertical
 * axis, through height and top/bottom margins.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper extends OrientationHelper {

    public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public int getEnd() {
        return layoutManager.getWidth();
    }

    @Override
    public int getEndAfterPadding() {
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        // Each margin-reading method casts the layout params to RecyclerView.LayoutParams, so
        // children must carry that type.
        final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        // Cross-axis size: decorated height plus top and bottom margins, for example 200 + 8 + 8 =
        // 216.
        return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                + params.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        // Margin-inclusive start; a decorated left of 100 and a left margin of 8 give 92.
        return layoutManager.getDecoratedLeft(view) - params.leftMargin;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        // Fills the shared tmpRect with the child's bounding box after its transform, including
        // decorations, so the result holds only until the next call that reuses tmpRect.
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.right;
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getTotalSpace() {
        // Equals getEndAfterPadding() minus getStartAfterPadding(), e.g. a width of 1080 and paddings of 40 and 40
        // give 1000.
        return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                - layoutManager.getPaddingRight();
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.left;
    }

    @Override
    public void offsetChildren(int amount) {
        // Moves every child sideways by amount pixels; a positive amount moves them right.
        layoutManager.offsetChildrenHorizontal(amount);
    }

    @Override
    public int getEndPadding() {
        return layoutManager.getPaddingRight();
    }

    @Override
    public int getMode() {
        // The measure-spec mode along the main (horizontal) axis; getModeInOther gives the
        // vertical one.
        return layoutManager.getWidthMode();
    }

    @Override
    public int getModeInOther() {
        return layoutManager.getHeightMode();
    }

    @Override
    public int getDecoratedEnd(View view) {
        final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        // Margin-inclusive end, so getDecoratedEnd minus getDecoratedStart equals
        // getDecoratedMeasurement.
        return layoutManager.getDecoratedRight(view)
                + params.rightMargin;
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        // Main-axis size: decorated width plus left and right margins, for example 300 + 8 + 8 =
        // 316.
        return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                + params.rightMargin;
    }


}

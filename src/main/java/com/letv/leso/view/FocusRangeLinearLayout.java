/*
 * Linear layout that can narrow which children take part in focus search: each optional edge, null
 * when unset, is a pixel coordinate in this layout's space, and a visible child lying entirely
 * beyond any set edge adds no focusables. The filter applies only while nothing inside the layout
 * holds focus, so it shapes where focus lands on entering; once a descendant is focused, every
 * visible child is offered again.
 */
package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.letv.core.scaleview.ScaleLinearLayout;

import java.util.ArrayList;

public class FocusRangeLinearLayout extends ScaleLinearLayout {
    /**
     * Compared with children's getLeft/getTop/getRight/getBottom, so edges use this layout's
     * coordinates.
     */
    private Integer focusEdgeLeft;
    private Integer focusEdgeTop;
    private Integer focusEdgeRight;
    private Integer focusEdgeBottom;


    public FocusRangeLinearLayout(Context context) {
        super(context);
    }

    public FocusRangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRangeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        boolean focused = findFocus() != null;
        // Only children's focusables are collected, never this layout's own, and children that are
        // not VISIBLE are skipped.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                if (!focused) {
                    // With left edge 200, a child spanning 50..200 is skipped since its right
                    // equals the edge, while one spanning 150..300 overlaps and stays.
                    if (focusEdgeLeft != null && child.getRight() <= focusEdgeLeft) {
                        continue;
                    }
                    if (focusEdgeRight != null && child.getLeft() >= focusEdgeRight) {
                        continue;
                    }
                    if (focusEdgeTop != null && child.getBottom() <= focusEdgeTop) {
                        continue;
                    }
                    if (focusEdgeBottom != null && child.getTop() >= focusEdgeBottom) {
                        continue;
                    }
                }
                child.addFocusables(views, direction, focusableMode);
            }
        }
    }

    public Integer getFocusableEdgeBottom() {
        return focusEdgeBottom;
    }

    public Integer getFocusableEdgeLeft() {
        return focusEdgeLeft;
    }

    public Integer getFocusableEdgeRight() {
        return focusEdgeRight;
    }

    public Integer getFocusableEdgeTop() {
        return focusEdgeTop;
    }

    public void setFocusableEdgeBottom(Integer focusEdgeBottom) {
        this.focusEdgeBottom = focusEdgeBottom;
    }

    public void setFocusableEdgeLeft(Integer focusEdgeLeft) {
        this.focusEdgeLeft = focusEdgeLeft;
    }

    public void setFocusableEdgeRight(Integer focusEdgeRight) {
        this.focusEdgeRight = focusEdgeRight;
    }

    public void setFocusableEdgeTop(Integer focusEdgeTop) {
        this.focusEdgeTop = focusEdgeTop;
    }
}

/*
 * Leanback vertical grid that draws its focused child after all others, so that child appears on
 * top of its neighbours. Each layout pass records the focused child's index in focusedIndex.
 * getChildDrawingOrder then swaps that child with the last drawing slot. The constructors turn on
 * custom drawing order, without which the framework never calls getChildDrawingOrder.
 */
package com.ralredor.tvcore.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

public class FocusVerticalGridView extends VerticalGridView {
    /**
     * 索引
     */
    public int focusedIndex = 0;

    public FocusVerticalGridView(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public FocusVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public FocusVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getFocusedChild returns null when no child holds focus, and indexOfChild(null) gives -1,
        // which makes drawing fall back to natural order.
        View focus = getFocusedChild();
        int index = indexOfChild(focus);
        focusedIndex = index;
    }

    /**
     * Example with 5 children and focus at 2: slot 2 draws child 4, the last slot 4 draws child 2,
     * and the others draw in place. An index past the last child, such as a stale one after
     * children were removed, also falls back to natural order.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        if (focusedIndex < 0 ) {
            return i;
        }
        if (i == childCount - 1) {  //索引从零开始 所以要 childCount -1
            if (focusedIndex <= i) {
                return focusedIndex;
            } else {
                return i;
            }
        }
        if (i == focusedIndex) {  //把索引变成当前子view的顺序
            return childCount -1;
        }
        return i;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }
}

/*
 * Draws the list's children from last to first, with the order shifted around the focused child:
 * onDraw records that child's index each frame, and getChildDrawingOrder reads it.
 */
package com.ralredor.tvlive2.home.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MembercenterRecyclerview extends RecyclerView {

    /**
     * Index among the current child views, or -1 when no child has focus.
     */
    public int focusedIndex = 0;

    public MembercenterRecyclerview(Context context) {
        super(context);
        // Without this flag the framework never calls getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
    }

    public MembercenterRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public MembercenterRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        //从尾部到头部倒序绘制，并按焦点子项的位置调整顺序
        int n = childCount - 1 - i;

        // No focused child means plain reverse order.
        if (focusedIndex < 0) {
            return n;
        }

        int position = childCount - 1 - i;
        // Example: with 4 children and focusedIndex 1, steps 0 to 3 return 2, 3, 1, 0.
        if (i == focusedIndex) {
            position = childCount - 1;
        } else if (position == childCount - 1) {
            position = childCount - 1 - focusedIndex;
        }
        // Falls back to reverse order if the swapped value is out of range.
        if (position < 0 || position >= childCount) {
            position = childCount - 1 - i;
        }
        return position;
    }

    @Override
    public void onDraw(Canvas canvas) {
        View focusedChild = getFocusedChild();
        // Set before super.onDraw because child drawing order is requested later, in dispatchDraw,
        // so this frame uses the current value.
        focusedIndex = indexOfChild(focusedChild);
        super.onDraw(canvas);
    }
}

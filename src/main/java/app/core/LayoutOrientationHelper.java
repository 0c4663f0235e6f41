/*
 * Abstract base for measuring and offsetting child views along one axis of a RecyclerView.m layout
 * manager. Subclasses supply every per-axis measurement. createHelper picks the subclass from an
 * orientation value. The base keeps a scratch Rect and an offset that getTotalSpaceChange compares
 * with the current client size.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutOrientationHelper {
    public int offset;
    public final RecyclerView.m layoutManager;
    public final Rect rect;

    public abstract int getClientSize();

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedMeasurementWidth(View view);

    public abstract int getDecoratedMeasurementWithMargin(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getPaddingStart();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract void offsetChildren(int i);

    public LayoutOrientationHelper(RecyclerView.m layoutManager) {
        // Integer.MIN_VALUE marks that no offset has been recorded yet; until one is set,
        // getTotalSpaceChange reports 0.
        this.offset = Integer.MIN_VALUE;
        this.rect = new Rect();
        this.layoutManager = layoutManager;
    }

    public int getTotalSpaceChange() {
        // Example: offset 800 and client size 1000 give 200. An unset offset gives 0 instead of
        // subtracting MIN_VALUE, which would overflow.
        return Integer.MIN_VALUE == this.offset ? 0 : getClientSize() - this.offset;
    }

    public static LayoutOrientationHelper createHelper(RecyclerView.m layoutManager, int i) {
        // 0 maps to VerticalOrientationHelper and 1 to HorizontalOrientationHelper; any other
        // value throws IllegalArgumentException.
        if (i == 0) {
            return new VerticalOrientationHelper(layoutManager);
        }
        if (i == 1) {
            return new HorizontalOrientationHelper(layoutManager);
        }
        throw new IllegalArgumentException("invalid orientation");
    }
}

package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper extends OrientationHelper {

    public VerticalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getEnd() {
        return layoutManager.q;
    }

    @Override
    public int getEndAfterPadding() {
        // End minus end padding. Together with getStartAfterPadding() it brackets getTotalSpace().
        return layoutManager.q - layoutManager.l();
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        return layoutManager.e(view) + params.topMargin
                + params.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        return layoutManager.d(view) - params.leftMargin;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        // Writes into the shared tmpRect, so read the result before another transformed call
        // overwrites it.
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.right;
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.k();
    }

    @Override
    public int getTotalSpace() {
        // Equals getEndAfterPadding() minus getStartAfterPadding(), e.g. q 1080, k() 40 and l() 40
        // give 1000.
        return layoutManager.q - layoutManager.k()
                - layoutManager.l();
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        // Shares tmpRect with the end variant, so these calls must not interleave.
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.left;
    }

    @Override
    public void offsetChildren(int amount) {
        layoutManager.c(amount);
    }

    @Override
    public int getEndPadding() {
        return layoutManager.l();
    }

    @Override
    public int getMode() {
        return layoutManager.o;
    }

    @Override
    public int getModeInOther() {
        return layoutManager.p;
    }

    @Override
    public int getDecoratedEnd(View view) {
        final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        return layoutManager.g(view)
                + params.rightMargin;
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        // Margins are added to the measured size, e.g. 200 plus margins of 8 and 8 gives 216.
        return layoutManager.f(view) + params.leftMargin
                + params.rightMargin;
    }


}

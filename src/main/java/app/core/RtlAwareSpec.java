/*
 * Chooses between its two alignments on every call, using the view's current layout direction, so
 * a view whose direction changes after construction is still aligned by the matching delegate.
 */
package app.core;

import android.view.View;

import androidx.gridlayout.widget.GridLayout;

/**
 * A GridLayout alignment that delegates to one of two alignments depending on the view's layout direction.
 */
public final class RtlAwareSpec extends GridLayout.Alignment {
    public final GridLayout.Alignment ltrSpec;
    public final GridLayout.Alignment rtlSpec;

    public RtlAwareSpec(GridLayout.Alignment ltrSpec, GridLayout.Alignment rtlSpec) {
        this.ltrSpec = ltrSpec;
        this.rtlSpec = rtlSpec;
    }

    @Override
    public int getGravityOffset(View view, int cellDelta) {
        boolean isRtl = AnimatorCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        GridLayout.Alignment spec = isRtl ? rtlSpec : ltrSpec;
        return spec.getGravityOffset(view, cellDelta);
    }

    @Override
    public String getDebugString() {
        // Wraps both delegates' strings; delegates returning a and b give SWITCHING[L:a, R:b].
        return "SWITCHING[L:" + ltrSpec.getDebugString() + ", R:" + rtlSpec.getDebugString() + "]";
    }

    @Override
    public int getAlignmentValue(View view, int viewSize, int mode) {
        // Uses the same direction test as getGravityOffset so that the offset and the alignment
        // value for a view come from the same delegate.
        boolean isRtl = AnimatorCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        GridLayout.Alignment spec = isRtl ? rtlSpec : ltrSpec;
        return spec.getAlignmentValue(view, viewSize, mode);
    }
}

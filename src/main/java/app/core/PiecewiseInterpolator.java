/*
 * Maps an input in [0,1] to the table of values, which are spaced evenly over that range, by
 * linear interpolation between neighbours. The array needs at least two entries.
 */
package app.core;

import android.view.animation.Interpolator;

public abstract class PiecewiseInterpolator implements Interpolator {
    
    public final float[] values;
    public final float step;
    
    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        this.step = 1F / (values.length - 1);
    }
    
    @Override
    public float getInterpolation(float x) {
        // The endpoints return exactly 1 and 0, whatever the first and last values are.
        if (x >= 1F) return 1F;
        if (x <= 0F) return 0F;
        
        int idx = (int) (x * (values.length - 1));
        int nextIdx = Math.min(idx, values.length - 2);
        
        float offset = nextIdx * step;
        float width = step;
        // For example, with 5 values, step is 0.25. At x=0.6, idx is 2, offset is 0.5 and factor
        // is 0.4, so the result is v2 plus 0.4 times (v3 minus v2).
        float factor = (x - offset) / width;
        
        return (values[nextIdx]) + (values[nextIdx + 1] - values[nextIdx]) * factor;
    }
    
}

/*
 * Keeps a running average of positive samples that starts as a plain average and switches to the
 * fixed weight alpha once more than window samples have been folded in.
 */
package app.core;

/**
 * Exponentially weighted moving average computed in log space.
 */
public
class EmaFilter {

    public final double alpha;
    public final int window;

    public int count;
    public double average = -1.0;

    public EmaFilter(double alpha) {
        this.alpha = alpha;
        this.window = (alpha == 0) ? Integer.MAX_VALUE : (int) Math.ceil(1 / alpha);
    }

    public void update(double value) {
        double decay = 1.0D - this.alpha;
        if (count > this.window) {
            double oldPart = Math.log(this.average) * decay;
            double newPart = Math.log(value) * this.alpha;
            this.average = Math.exp(oldPart + newPart);
        } else if (count > 0) {
            // Ramp phase: e.g. with alpha 0.25 and count 1, decay is 0.375, so an average of 4 and
            // a value of 16 become 4^0.375 × 16^0.625 ≈ 9.51.
            decay = decay * count / (count + 1.0D);
            double oldPart = Math.log(this.average) * decay;
            double newPart = (1.0D - decay) * Math.log(value);
            this.average = Math.exp(oldPart + newPart);
        } else {
            this.average = value;
        }

        ++this.count;
    }
}

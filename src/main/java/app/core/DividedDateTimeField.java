/*
 * Exposes a wrapped field's value as the remainder after dividing by a divisor, so the value
 * always lies from 0 to divisor - 1, and leaves rounding to the wrapped field. set swaps only the
 * remainder and keeps the quotient part of the wrapped value. Of the three constructors, only the
 * last checks that the divisor is at least 2. The other two take the divisor from
 * DividedFieldParams and differ only in where the range duration comes from.
 */
package app.core;

public class DividedDateTimeField extends DelegatedDateTimeField {
    public final DurationField durationField;
    public final int divisor;
    public final DurationField rangeDurationField;

    public DividedDateTimeField(DividedFieldParams dividedFieldParams, ChronologyBase2 chronologyBase2) {
        super(dividedFieldParams.field, chronologyBase2);
        this.divisor = dividedFieldParams.divisor;
        this.rangeDurationField = dividedFieldParams.field.getRangeDurationField();
        this.durationField = dividedFieldParams.durationField;
    }

    public DividedDateTimeField(DividedFieldParams dividedFieldParams, DurationField durationField, ChronologyBase2 chronologyBase2) {
        super(dividedFieldParams.field, chronologyBase2);
        this.divisor = dividedFieldParams.divisor;
        this.rangeDurationField = durationField;
        this.durationField = dividedFieldParams.durationField;
    }

    public DividedDateTimeField(DateField dateField, DurationField durationField, ChronologyBase2 chronologyBase2, int i) {
        super(dateField, chronologyBase2);
        if (i < 2) {
            throw new IllegalArgumentException("The divisor must be at least 2");
        }
        this.durationField = durationField;
        this.rangeDurationField = dateField.getRangeDurationField();
        this.divisor = i;
    }

    @Override
    public int get(long j) {
        int i = this.delegate.get(j);
        // Negative values use floor modulo; for divisor 10, -1 gives 0 % 10 + 9 = 9, -10 gives -9
        // + 9 = 0, and -11 gives 0 + 9 = 9.
        if (i >= 0) {
            return i % this.divisor;
        }
        return (i + 1) % this.divisor + (this.divisor - 1);
    }

    @Override
    public DurationField getRangeDurationField() {
        return this.rangeDurationField;
    }

    @Override
    public int getMinimumValue() {
        return 0;
    }

    @Override
    public int getMaximumValue() {
        return this.divisor - 1;
    }

    @Override
    public DurationField getDurationField() {
        return this.durationField;
    }

    @Override
    public long roundFloor(long j) {
        return this.delegate.roundFloor(j);
    }

    @Override
    public long roundCeiling(long j) {
        return this.delegate.roundCeiling(j);
    }

    @Override
    public long set(long j, int i) {
        // Rebuilds the value as floor quotient times divisor plus i; for divisor 10, 47 with i = 3
        // gives 4 * 10 + 3 = 43, and -11 gives (-10 / 10 - 1) * 10 + 3 = -17.
        DeviceUtils.verifyValueBounds(this, i, 0, this.divisor - 1);
        int i2 = this.delegate.get(j);
        return this.delegate.set(j, ((i2 >= 0 ? i2 / this.divisor : ((i2 + 1) / this.divisor) - 1) * this.divisor) + i);
    }
}

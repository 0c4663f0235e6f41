package app.core;

/**
 * A duration field whose unit is scalar units of a precise wrapped field.
 */
public class ScaledDurationField extends DecoratedDurationField {

    public final DurationField wrappedField;

    public final int scalar;

    public ScaledDurationField(DurationField field, DurationFieldType type, int scalar) {
        super(type);
        if (!field.isPrecise()) {
            throw new IllegalArgumentException("The field must be supported");
        }
        wrappedField = field;
        if (scalar == 0 || scalar == 1) {
            throw new IllegalArgumentException("The scalar must not be 0 or 1");
        }
        this.scalar = scalar;
    }


    @Override
    public long add(long instant, int value) {
        // The int is widened to long before multiplying, so the product cannot overflow. For
        // example, 3 with scalar 7 adds 21 wrapped units.
        long longValue = (long)value * (long)scalar;
        return wrappedField.addWrapped(instant, longValue);
    }

    @Override
    public long addWrapped(long instant, long longValue) {
        longValue = StringUtils.safeMultiply(longValue, scalar);
        return wrappedField.addWrapped(instant, longValue);
    }

    @Override
    public int getDifference(long minuendInstant, long subtrahendInstant) {
        int difference = wrappedField.getDifference(minuendInstant, subtrahendInstant);
        // Integer division truncates toward zero: 23 wrapped units with scalar 10 gives 2, and -23
        // gives -2.
        return difference / scalar;
    }

    @Override
    public long getDifferenceAsLong(long minuendInstant, long subtrahendInstant) {
        long difference = wrappedField.getDifferenceAsLong(minuendInstant, subtrahendInstant);
        return difference / scalar;
    }




    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof ScaledDurationField == false) {
            return false;
        }
        ScaledDurationField other = (ScaledDurationField) object;
        return
                (wrappedField.equals(other.wrappedField) &&
                        type == other.type &&
                        scalar == other.scalar);
    }

    @Override
    public long getUnitMillis() {
        return wrappedField.getUnitMillis() * (long)scalar;
    }

    @Override
    public int hashCode() {
        long scalarHash = scalar;
        // It uses the same three parts as equals, so equal fields hash equally.
        scalarHash = (scalarHash ^ (scalarHash >>> 32));
        return (int)scalarHash + type.hashCode() + wrappedField.hashCode();
    }

    @Override
    public boolean isSupported() {
        return wrappedField.isSupported();
    }
}

/*
 * Base for partial date-time values: an ordered list of fields, each with an int value, tied to
 * one chronology. Subclasses supply getFieldAt, and every other method works only through size,
 * getField, getValue and getChronology. Comparison requires the same field types in the same
 * order, while equality and hashing also take the chronology into account.
 */
package app.core;

public abstract class AbstractPartial implements ReadablePartialBase, Comparable {
    public abstract DateField getFieldAt(int i, ChronologyBase chronologyBase);

    @Override
    public ChronologyBase2 getField(int i) {
        // The field comes from this object's own chronology, so two partials with the same field
        // layout can still return different field objects.
        return getFieldAt(i, getChronology()).getDateTimeField();
    }

    public int compareTo(ReadablePartialBase readablePartialBase) {
        if (this == readablePartialBase) {
            return 0;
        }
        // A size mismatch or any field that is not the identical object throws ClassCastException
        // instead of giving an order.
        if (size() != readablePartialBase.size()) {
            throw new ClassCastException("ReadablePartial objects must have matching field types");
        }
        for (int i = 0; i < size(); i++) {
            if (getField(i) != readablePartialBase.getField(i)) {
                throw new ClassCastException("ReadablePartial objects must have matching field types");
            }
        }
        // Values are compared in index order and the first difference decides, so values (2, 5)
        // against (2, 7) return -1.
        for (int i2 = 0; i2 < size(); i2++) {
            if (getValue(i2) > readablePartialBase.getValue(i2)) {
                return 1;
            }
            if (getValue(i2) < readablePartialBase.getValue(i2)) {
                return -1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadablePartialBase)) {
            return false;
        }
        ReadablePartialBase readablePartialBase = (ReadablePartialBase) obj;
        if (size() != readablePartialBase.size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            // Fields are compared by reference, as in compareTo.
            if (getValue(i) != readablePartialBase.getValue(i) || getField(i) != readablePartialBase.getField(i)) {
                return false;
            }
        }
        return StringUtils.isEqual(getChronology(), readablePartialBase.getChronology());
    }

    @Override
    public int hashCode() {
        // With one field of value 3 whose hash is h, the loop gives ((157*23)+3)*23 + h = 83122 +
        // h, and the chronology's hash is added after the loop.
        int i = 157;
        for (int i2 = 0; i2 < size(); i2++) {
            i = ((i * 23) + getValue(i2)) * 23 + getField(i2).hashCode();
        }
        return i + getChronology().hashCode();
    }
}

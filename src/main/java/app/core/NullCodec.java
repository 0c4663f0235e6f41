/*
 * Value writer that writes null for any input, reports no target class and maps every key to 0. It
 * has no fields, and one shared instance is kept in the instance field.
 */
package app.core;

public class NullCodec
        extends AbstractValueWriter
        implements ClassProvider,
        LongKeyProvider,
        ValueWriter {
    public static final NullCodec instance = new NullCodec();

    public NullCodec() {
    }

    @Override
    public void write(ValueOutput serializer, Object object, WriteContext fieldInfo) {
        serializer.writeValue(null);
    }

    @Override
    public Class<?> targetClass() {
        return null;
    }

    @Override
    public long toLong(Object key) {
        return 0L;
    }
}

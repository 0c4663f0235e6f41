/*
 * Carries one reflected field with the codec, registry and type token chosen for it, plus two
 * stored flags.
 */
package app.core;

import java.lang.reflect.Field;

public class BoundField extends ReflectiveBinder.BoundFieldBase {
    public final Field field;
    public final boolean serialized;
    public final ValueCodec typeAdapter;
    public final CodecRegistry factory;
    public final TypeToken typeToken;
    public final boolean primitive;

    public BoundField(ReflectiveBinder binder, String s, boolean z, boolean z2, Field f, boolean z3, ValueCodec typeAdapter1, CodecRegistry factory1, TypeToken typeToken1, boolean z4) {
        // The name string and the first two flags are kept by the base class, not by this
        // subclass.
        super(s, z, z2);
        this.field = f;
        this.serialized = z3;
        this.typeAdapter = typeAdapter1;
        this.factory = factory1;
        this.typeToken = typeToken1;
        this.primitive = z4;
    }
}

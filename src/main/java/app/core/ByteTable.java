/*
 * Abstract EncoderUtils whose size is the length of EncodingTables.table.
 */
package app.core;

public abstract class ByteTable extends EncoderUtils {

    @Override
    public int size() {
        return EncodingTables.table.length;
    }
}

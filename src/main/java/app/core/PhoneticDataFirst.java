package app.core;

/**
 * Pinyin entries of the characters U+4E00 + 0 onward (7000 of them): see PhoneticTables.
 */
public final class PhoneticDataFirst {
    public static final byte[] indexData = PhoneticTables.INDEX_DATA[0];
    public static final byte[] valueData = PhoneticTables.VALUE_DATA[0];
}

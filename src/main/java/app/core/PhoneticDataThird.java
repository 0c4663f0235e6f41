package app.core;

/**
 * Pinyin entries of the characters U+4E00 + 14000 onward (7000 of them): see PhoneticTables.
 */
public final class PhoneticDataThird {
    public static final byte[] indexData = PhoneticTables.INDEX_DATA[2];
    public static final byte[] valueData = PhoneticTables.VALUE_DATA[2];
}

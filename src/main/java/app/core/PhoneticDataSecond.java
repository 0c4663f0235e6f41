package app.core;

/**
 * Pinyin entries of the characters U+4E00 + 7000 onward (7000 of them): see PhoneticTables.
 */
public final class PhoneticDataSecond {
    public static final byte[] indexData = PhoneticTables.INDEX_DATA[1];
    public static final byte[] valueData = PhoneticTables.VALUE_DATA[1];
}

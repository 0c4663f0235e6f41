/*
 * Lists four decoder choices, each paired with an integer code that fromValue maps back to a
 * constant.
 */
package app.core;

public enum DecoderType {
    SYSTEM_DECODER(0),
    DSJ_HARDWARE(1),
    INTELLIGENT_DECODER(2),
    DSJ_SOFTWARE(3);

    public int value;

    DecoderType(int v) {
        value = v;
    }

    public static DecoderType fromValue(int v) {
        switch (v) {
            case 0:
                return SYSTEM_DECODER;
            case 1:
                return DSJ_HARDWARE;
            case 3:
                return DSJ_SOFTWARE;
            // Any unknown code, such as 5 or -1, falls back to INTELLIGENT_DECODER, the same
            // constant as code 2.
            default:
                return INTELLIGENT_DECODER;
        }
    }
}

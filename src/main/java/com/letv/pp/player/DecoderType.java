package com.letv.pp.player;

/**
 * How a video view of the CDE player decodes: the value it reports to the engine.
 */
public enum DecoderType {
    SOFTWARE_DECODER(0),
    HARDWARE_DECODER(1);

    private final int value;

    DecoderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.belviza.tvlive.base.media;

/**
 * The decoders a live video view can play with; the value is the one kept in the
 * "decoder_setting" preference (0 hardware, 1 software).
 */
public enum DecoderType {
    HARDWARE_DECODER(0),
    SOFTWARE_DECODER(1);

    private final int value;

    DecoderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

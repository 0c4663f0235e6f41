package com.belviza.tvlive.base.media;

/**
 * The decoder a stand-alone video view opens its stream with: the system MediaPlayer (hardware)
 * or the native player (software).
 */
public enum DecoderMode {
	HARDWARE_DECODE,
	SOFTWARE_DECODE
}

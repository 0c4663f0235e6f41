package app.core;

/**
 * One row of an Interleaver's barcode matrix: a module (0/1) per byte, all clear at first.
 */
public final class BitWriter {

	public final byte[] bytes;

	public BitWriter(int width) {
		this.bytes = new byte[width];
	}
}

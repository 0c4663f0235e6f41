/*
 * Four error-correction levels, each carrying a fixed formatBits integer.
 */
package app.core;

public enum ErrorCorrectionLevel {

	L(0x1), M(0x0), Q(0x3), H(0x2);

	public final int formatBits;

	private ErrorCorrectionLevel(int formatBits) {
		this.formatBits = formatBits;
	}
}

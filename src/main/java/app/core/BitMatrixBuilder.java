/*
 * Fills a width-by-height grid with bits taken from the characters of text. Cells start at -1
 * (unset) and become 0 or 1 when a bit is placed. embedSymbolAt spreads the eight bits of one
 * character over an L-shaped block of cells ending at (r, c), and positions past the top or left
 * edge wrap to the other side.
 */
package app.core;

import java.util.Arrays;

public class BitMatrixBuilder {

	public final CharSequence text;
	public final int width;
	public final int height;
	public final byte[] matrix;

	public BitMatrixBuilder(CharSequence text, int width, int height) {
		this.text = text;

		this.width = width;
		this.height = height;

		this.matrix = new byte[width * height];
		Arrays.fill(this.matrix, (byte) -1);
	}

	public final boolean isSet(int x, int y) {
		// Stored row-major: cell (x, y) is at y * width + x; any value 0 or above counts as set.
		return this.matrix[y * this.width + x] >= 0;
	}

	public final void placeCodeword(int r, int c, int index, int bitNo) {
		// wrap around
		if (r < 0) {
			r += height;
			// Wrap example: height 10 and r = -1 give r = 9 and c shifted by 4 - (14 % 8) = -2.
			c += 4 - (height + 4) % 8;
		}
		if (c < 0) {
			c += width;
			r += 4 - (width + 4) % 8;
		}

		// bitNo 1 selects the highest of the character's low eight bits (1 << 7) and bitNo 8 the
		// lowest (1 << 0).
		boolean bit = (this.text.charAt(index) & (1 << (8 - bitNo))) != 0;
		setModule(c, r, bit);
	}

	public final void setModule(int c, int r, boolean val) {
		this.matrix[r * this.width + c] = (byte) (val ? 1 : 0);
	}

	public final void embedSymbolAt(int r, int c, int index) {
		placeCodeword(r - 2, c - 2, index, 1);
		placeCodeword(r - 2, c - 1, index, 2);
		placeCodeword(r - 1, c - 2, index, 3);
		placeCodeword(r - 1, c - 1, index, 4);
		placeCodeword(r - 1, c, index, 5);
		placeCodeword(r, c - 2, index, 6);
		placeCodeword(r, c - 1, index, 7);
		placeCodeword(r, c, index, 8);
	}
}

/*
 * Keeps one BitWriter per block and turns them into a byte matrix. Each block is scaled up by xMax
 * horizontally and yMax vertically, and block 0 is placed at the bottom.
 */
package app.core;

import java.lang.reflect.Array;

public final class Interleaver {

	public final BitWriter[] blocks;
	public final int blockSize;
	public final int blockCount;
	/**
	 * Starts at -1, so currentBlock throws ArrayIndexOutOfBoundsException until current is set to
	 * a valid block index.
	 */
	public int current;

	public Interleaver(int d, int size) {
		this.blocks = new BitWriter[d];
		for (int i = 0, len = this.blocks.length; i < len; i++) {
			this.blocks[i] = new BitWriter((size + 4) * 17 + 1);
		}
		this.blockSize = size * 17;
		this.blockCount = d;
		this.current = -1;
	}

	public BitWriter currentBlock() {
		return this.blocks[this.current];
	}

	public byte[][] buildMatrix(int xMax, int yMax) {
		int rows = this.blockCount * yMax;
		int cols = this.blockSize * xMax;
		byte[][] ret = (byte[][]) Array.newInstance(byte.class, rows, cols);
		for (int i = 0, len = this.blockCount * yMax; i < len; i++) {
			// Rows are filled bottom-up: with yMax = 2, block 0 fills the last two rows and block
			// 1 the two rows above them.
			int row = len - i - 1;
			BitWriter block = this.blocks[i / yMax];

			byte[] blockRow = new byte[block.bytes.length * xMax];
			for (int j = 0, len2 = blockRow.length; j < len2; j++) {
				// Each byte is repeated xMax times, e.g. bytes [a, b] with xMax = 2 become [a, a,
				// b, b]; this row replaces the preallocated row of width cols.
				blockRow[j] = block.bytes[j / xMax];
			}

			ret[row] = blockRow;
		}

		return ret;
	}
}

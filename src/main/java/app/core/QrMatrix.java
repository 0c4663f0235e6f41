/*
 * Builds a grid of cells from a string of codewords, placing each codeword's eight bits into an
 * L-shaped group of cells around a given position. setCell writes 1 or 0, and isCellSet tells
 * written cells from empty ones. Cells are stored row-major at index y * width + x.
 */
package app.core;

import java.util.Arrays;

public class QrMatrix {
    public final CharSequence codewords;
    public final int width;
    public final int height;
    public final byte[] cells;

    public QrMatrix(CharSequence data, int width, int height) {
        this.codewords = data;
        this.width = width;
        this.height = height;
        this.cells = new byte[width * height];
        Arrays.fill(this.cells, (byte) -1);
    }

    public final void setCell(int x, int y, boolean bit) {
        this.cells[(y * this.width) + x] = bit ? (byte) 1 : (byte) 0;
    }

    // Cells hold -1 until they are written
    public final boolean isCellSet(int x, int y) {
        return this.cells[(y * this.width) + x] >= (byte) 0;
    }

    /**
     * bitIndex 1 tests the highest bit (1 << 7 = 128) and bitIndex 8 the lowest (1 << 0). Only the
     * low eight bits of each char are read. setCell receives y as its x argument and x as its y.
     */
    public final void placeBit(int x, int y, int byteIndex, int bitIndex) {
        // Coordinates outside the matrix wrap around to the opposite side
        if (x < 0) {
            x += this.height;
            // The shift for a wrapped row depends on the matrix size, e.g. with height 10, y gains
            // 4 - (14 % 8) = -2.
            y += 4 - ((this.height + 4) % 8);
        }
        if (y < 0) {
            y += this.width;
            x += 4 - ((this.width + 4) % 8);
        }
        setCell(y, x, (this.codewords.charAt(byteIndex) & (1 << (8 - bitIndex))) != 0);
    }

    /**
     * Places bits 1 to 8 of one codeword: two cells in position currentRow - 2, three in
     * currentRow - 1 and three in currentRow, ending at (currentRow, diagonalRow).
     */
    public final void placeByte(int currentRow, int diagonalRow, int bytePosition) {
        placeBit(currentRow - 2, diagonalRow - 2, bytePosition, 1);
        placeBit(currentRow - 2, diagonalRow - 1, bytePosition, 2);
        placeBit(currentRow - 1, diagonalRow - 2, bytePosition, 3);
        placeBit(currentRow - 1, diagonalRow - 1, bytePosition, 4);
        placeBit(currentRow - 1, diagonalRow, bytePosition, 5);
        placeBit(currentRow, diagonalRow - 2, bytePosition, 6);
        placeBit(currentRow, diagonalRow - 1, bytePosition, 7);
        placeBit(currentRow, diagonalRow, bytePosition, 8);
    }
}

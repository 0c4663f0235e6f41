/*
 * Holds a fixed set of MatrixRow blocks and expands them into a scaled byte matrix. Each block is
 * built with (width + 4) * 17 + 1 cells, while blockWidth records width * 17. currentIndex starts
 * at -1, so currentBlock throws until a caller moves it to a valid index.
 */
package app.core;

public final class MatrixBlockSet {
    public final MatrixRow[] blocks;
    public final int blockWidth;
    public final int blockCount;
    public int currentIndex;

    public MatrixBlockSet(int blockCount, int width) {
        this.blocks = new MatrixRow[blockCount];
        for (int i = 0; i < this.blocks.length; i++) {
            this.blocks[i] = new MatrixRow((width + 4) * 17 + 1);
        }
        this.blockWidth = width * 17;
        this.blockCount = blockCount;
        this.currentIndex = -1;
    }

    public MatrixRow currentBlock() {
        return this.blocks[this.currentIndex];
    }

    /**
     * Each block yields factorVertical output rows, with each cell repeated factorHorizontal
     * times. For example, 2 blocks with factorVertical 3 give 6 rows, and block 0 fills rows 5, 4
     * and 3. Every row array is replaced, so its length follows cells.length times
     * factorHorizontal rather than the allocated width.
     */
    public byte[][] toByteMatrix(int factorHorizontal, int factorVertical) {
        byte[][] result = new byte[this.blockCount * factorVertical][this.blockWidth * factorHorizontal];
        for (int i = 0; i < this.blockCount * factorVertical; i++) {
            // Rows are written bottom-up
            int resultPos = (this.blockCount * factorVertical) - i - 1;
            MatrixRow horizBlock = this.blocks[i / factorVertical];
            byte[] resultRow = new byte[(horizBlock.cells.length * factorHorizontal)];
            for (int j = 0; j < resultRow.length; j++) {
                resultRow[j] = horizBlock.cells[j / factorHorizontal];
            }
            result[resultPos] = resultRow;
        }
        return result;
    }
}

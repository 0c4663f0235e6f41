package app.core;

/**
 * One row of a barcode matrix: a module value per cell.
 */
public final class MatrixRow {
    public final byte[] cells;

    public MatrixRow(int width) {
        this.cells = new byte[width];
    }
}

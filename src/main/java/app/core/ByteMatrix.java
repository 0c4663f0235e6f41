/*
 * Holds a width-by-height grid of byte cells stored row-major as bytes[y][x], so get and set take
 * x first but index the row first. toString renders each row as one text line, two characters per
 * cell.
 */
package app.core;

public final class ByteMatrix {
    public final byte[][] bytes;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }


    public byte get(int x, int y) {
        return bytes[y][x];
    }


    public void set(int x, int y, int value) {
        // The int is narrowed to a byte, so only its low 8 bits are kept; for example, 257 is
        // stored as 1.
        bytes[y][x] = (byte) value;
    }


    public void set(int x, int y, boolean value) {
        bytes[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] bytesY = bytes[y];
            for (int x = 0; x < width; ++x) {
                switch (bytesY[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    // Any value other than 0 or 1 prints as two spaces, which keeps every cell two
                    // characters wide.
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}

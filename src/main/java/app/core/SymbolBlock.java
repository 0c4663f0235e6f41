/*
 * Fixed-size byte array filled in order: writeBit stores num copies of 1 or 0 starting at position
 * and advances position.
 */
package app.core;

public final class SymbolBlock {
    public final byte[] bytes;
    public int position;

    public SymbolBlock(int len) {
        this.bytes = new byte[len];
        this.position = 0;
    }

    public void writeBit(boolean bit, int num) {
        for (int i = 0; i < num; i++) {
            bytes[position++] = (byte) (bit ? 1 : 0);
        }
    }
}

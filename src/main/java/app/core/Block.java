package app.core;

/**
 * One link of the chain of encoded pieces (the aztec token copy's base): each piece keeps the one
 * before it and writes its own bits.
 */
public abstract class Block {
    public static final Block EMPTY = new BitFieldOp(null, 0, 0);

    public final Block previous;

    public Block(Block previous) {
        this.previous = previous;
    }

    public abstract void encode(BitVector bits, byte[] buffer);
}

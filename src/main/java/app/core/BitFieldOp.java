package app.core;

/**
 * A block appending a fixed number of bits of a value.
 */
public final class BitFieldOp extends Block {
  public final short offset;
  public final short width;

  public BitFieldOp(Block next, int offset, int width) {
    super(next);
    this.offset = (short) offset;
    this.width = (short) width;
  }

  @Override
  public void encode(BitVector bits, byte[] buffer) {
    bits.appendBits(offset, width);
  }

  @Override
  public String toString() {
    // The width bit is set above the masked value so leading zeros print, then substring drops it.
    // Offset 5 with width 4 prints <0101>.
    return "<" + Integer.toBinaryString(offset & (1 << width) - 1 | 1 << width | 1 << width)
        .substring(1) + ">";
  }
}

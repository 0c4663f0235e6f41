/*
 * Growable sequence of bits, packed 32 to an int with the lowest bit first. Bits are appended at
 * size and read back by index.
 */
package app.core;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 *
 */
public final class BitVector implements Cloneable {

	public int[] bits;
	public int size;

	public BitVector() {
		size = 0;
		bits = new int[1];
	}

	public BitVector(int[] bits, int size) {
		this.bits = bits;
		this.size = size;
	}

	/**
	 * i / 32 picks the int and i & 0x1F the bit inside it; for example, i = 37 is bit 5 of int 1.
	 * The index is not checked against size.
	 */
	public boolean getBit(int i) {
		return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
	}

	public void addBit(boolean bit) {
		ensureCapacity(size + 1);
		if (bit) {
			bits[size / 32] |= 1 << (size & 0x1F);
		}
		size++;
	}

	/**
	 * Appends the low numBits of value, most significant first: value 5 with 3 bits appends 1, 0,
	 * 1.
	 */
	public void appendBits(int value, int numBits) {
		if (numBits < 0 || numBits > 32) {
			throw new IllegalArgumentException("Num bits must be between 0 and 32");
		}
		ensureCapacity(size + numBits);
		for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
			addBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
		}
	}

	public void appendBitVector(BitVector other) {
		int otherSize = other.size;
		ensureCapacity(size + otherSize);
		for (int i = 0; i < otherSize; i++) {
			addBit(other.getBit(i));
		}
	}

	public int getByteSize() {
		return (size + 7) / 8;
	}

	/**
	 * Grows the array to exactly the ints needed, copying the old ones: 33 bits need 2 ints. The
	 * parameter shadows the size field.
	 */
	public final void ensureCapacity(int size) {
		if (size > bits.length * 32) {
			int newBitsSize = (size + 31) / 32;
			int[] newBits = new int[newBitsSize];
			System.arraycopy(bits, 0, newBits, 0, bits.length);
			bits = newBits;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BitVector)) {
			return false;
		}
		BitVector other = (BitVector) o;
		return size == other.size && Arrays.equals(bits, other.bits);
	}

	@Override
	public int hashCode() {
		return 31 * size + Arrays.hashCode(bits);
	}

	@Override
	public String toString() {
		// Writes X for a set bit and . for a clear one, with a space before each group of 8.
		StringBuilder result = new StringBuilder(size);
		for (int i = 0; i < size; i++) {
			if ((i & 0x07) == 0) {
				result.append(' ');
			}
			result.append(getBit(i) ? 'X' : '.');
		}
		return result.toString();
	}

	@Override
	public Object clone() {
		return new BitVector(bits.clone(), size);
	}
}

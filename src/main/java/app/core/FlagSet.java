/*
 * Stores up to ten indexed int values, each with a presence bit in mask and two mode bits split
 * across flagsLow and flagsHigh.
 */
package app.core;

public final class FlagSet {
	public int mask;
	public final int[] values = new int[10];
	public int flagsLow;
	public int flagsHigh;

	/**
	 * Indexes of 10 or more are ignored. For example, set(3, 2, v) sets bit 3 in mask and
	 * flagsHigh and clears bit 3 in flagsLow.
	 */
	public FlagSet set(int i, int mode, int value) {
		if (i >= values.length) {
			return this;
		}
		final int m = 1 << i;
		mask |= m;
		if ((mode & 0x01) != 0) {
			flagsLow |= m;
		} else {
			flagsLow &= ~m;
		}
		if ((mode & 0x02) != 0) {
			flagsHigh |= m;
		} else {
			flagsHigh &= ~m;
		}
		values[i] = value;
		return this;
	}

	public int getValue(int defaultMode) {
		return (mask & (1 << 7)) != 0 ? values[7] : defaultMode;
	}

	public boolean isSet(int i) {
		return (mask & (1 << i)) != 0;
	}

	/**
	 * Recombines the two bits into the low two bits of the mode last given to set for index i.
	 */
	public int getState(int i) {
		final int flags = (flagsHigh & (1 << i)) != 0 ? 0x02 : 0x00;
		return flags | ((flagsLow & (1 << i)) != 0 ? 0x01 : 0x00);
	}
}

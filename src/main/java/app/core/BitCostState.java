/*
 * Immutable cost state for a path search over encoding modes. Each instance holds a chain of Block
 * steps (prev), the current mode, the length of a pending run and the total bit cost. addSymbol
 * grows the pending run. withMatch and withRepeat append fixed-width bit fields, with a
 * mode-switch field where needed, and reset the run. flushRun closes a pending run into a
 * ShortRangeEncoder block, and isCheaperThan compares two states so the caller can keep the
 * cheaper one. Each method returns a new state or this one, and none changes this one.
 */
package app.core;

public final class BitCostState
{
	public static final BitCostState EMPTY = new BitCostState(Block.EMPTY, 0, 0 ,0);
	public final int cost;

	public final Block prev;
	public final int mode;
	public final int length;


	public BitCostState(Block prev, int mode, int length, int cost)
	{
		this.prev = prev;
		this.mode = mode;
		this.length = length;
		this.cost = cost;
	}



	public BitCostState addSymbol(int symbol)
	{
		Block prev = this.prev;
		int mode = this.mode;
		int cost = this.cost;

		// Modes 4 and 2 first emit a switch to mode 0. A CODE_TABLE entry packs the bit count in
		// its upper 16 bits and the code in its lower 16.
		if (mode == 4 || mode == 2)
		{
			int initialModeCost = DeflateTables.CODE_TABLE[mode][0];

			int modeSwitchCost = initialModeCost >> 16;
			int modeCode = 0xFFFF & initialModeCost;
			prev = new BitFieldOp(prev, modeCode, modeSwitchCost);
			cost += modeSwitchCost;
			mode = 0;
		}

		// Cost per symbol is 18 bits when the run is empty or holds 31 symbols, 9 when it holds
		// 62, and 8 otherwise; e.g. a run of length 0 adds 18 and one of length 5 adds 8.
		boolean lengthRollover = length == 0 || length == 31,
			lengthMax = length == 62;

		cost += lengthRollover
			?18
			:lengthMax
			? 9
			: 8;
		int newLength = length + 1;
		BitCostState data = new BitCostState(prev, mode, newLength, cost);
		// At length 2078 the run is flushed at once. Passing symbol + 1 makes flushRun start the
		// run at symbol + 1 - 2078, so it ends on this symbol.
		if (data.length == 2078)
		{
			return data.flushRun(symbol + 1);
		}
		else
		{
			return data;
		}
	}


	public BitCostState flushRun(int symbol)
	{
		if (length == 0)
		{
			return this;
		}
		// The run is taken as ending just before symbol; e.g. symbol 10 with length 3 starts at 7.
		Block codeBlock = new ShortRangeEncoder(prev, symbol - length, length);
		return new BitCostState(codeBlock, mode, 0, cost);
	}


	public boolean isCheaperThan(BitCostState other)
	{
		// Adds the cost of switching to other's mode. It adds 10 more when other has a run and
		// this one has none or a longer one. A tie counts as cheaper.
		int computedCost = cost + (DeflateTables.CODE_TABLE[mode][other.mode] >> 16);
		if (other.length > 0 && (length == 0 || length > other.length))
		{
			computedCost += 10;
		}
		return computedCost <= other.cost;
	}


	public BitCostState withMatch(int mode, int distance)
	{
		int cost = this.cost;
		Block prev = this.prev;

		if (mode != this.mode)
		{
			int initialModeCode = DeflateTables.CODE_TABLE[this.mode][mode];
			int modeSwitchCost = initialModeCode >> 16;
			prev = new BitFieldOp(prev, 0xFFFF & initialModeCode, modeSwitchCost);
			cost += modeSwitchCost;
		}
		// Mode 2 writes a 4-bit distance field and every other mode writes 5 bits.
		int distanceExtraBits = mode == 2 ? 4 : 5;
		prev = new BitFieldOp(prev, distance, distanceExtraBits);
		cost += distanceExtraBits;
		return new BitCostState(prev, mode, 0, cost);
	}


	public BitCostState withRepeat(int mode, int distance)
	{
		Block prev = this.prev;
		int cost = this.cost;

		// The field width follows the current mode, and a repeat keeps the current mode.
		int distBits = this.mode == 2 ? 4 : 5;
		int repeatInfo = DeflateTables.DIST_TABLE[this.mode][mode];
		prev = new BitFieldOp(prev, repeatInfo, distBits);
		prev = new BitFieldOp(prev, distance, 5);
		cost += distBits + 5;
		return new BitCostState(prev, this.mode, 0, cost);
	}



	@Override
	public String toString()
	{
		return String.format("%s bits=%d bytes=%d", DeflateTables.MODE_NAMES[mode], cost, length);
	}
}

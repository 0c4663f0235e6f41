/*
 * A run of count integers beginning at start.
 */
package app.core;

public class IntRange {
    public int count;
    public int start;

    public IntRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    public int getEnd() {
        // The end is inclusive: start 5, count 3 ends at 7; a count of 0 gives start - 1.
        return (this.start + this.count) - 1;
    }
}

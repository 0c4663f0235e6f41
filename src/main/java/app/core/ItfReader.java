package app.core;

/**
 * Interleaved Two of Five: the bar widths of each digit.
 */
public final class ItfReader {

  /**
   * Patterns of Wide / Narrow lines to indicate each digit: 1 narrow, 3 wide.
   */
  public static final int[][] PATTERNS = {
      {1, 1, 3, 3, 1}, // 0
      {3, 1, 1, 1, 3}, // 1
      {1, 3, 1, 1, 3}, // 2
      {3, 3, 1, 1, 1}, // 3
      {1, 1, 3, 1, 3}, // 4
      {3, 1, 3, 1, 1}, // 5
      {1, 3, 3, 1, 1}, // 6
      {1, 1, 1, 3, 3}, // 7
      {3, 1, 1, 3, 1}, // 8
      {1, 3, 1, 3, 1}  // 9
  };
}

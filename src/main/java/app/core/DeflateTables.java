package app.core;

import java.util.Arrays;

/**
 * The mode tables BitCostState reads (modes: 0 upper, 1 lower, 2 digit, 3 mixed, 4 punct).
 * CODE_TABLE[from][to] holds a latch's bit cost in its upper 16 bits and its code in the lower 16;
 * DIST_TABLE[from][to] holds the shift code, -1 where no shift exists.
 */
public final class DeflateTables {
    public static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    public static final int[][] CODE_TABLE = {
            {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
            {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
            {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29,
                    (14 << 16) + (14 << 10) + (29 << 5) + 30},
            {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
            {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30,
                    (10 << 16) + (31 << 5) + 29, 0},
    };

    public static final int[][] DIST_TABLE = new int[6][6];

    static {
        for (int[] table : DIST_TABLE) {
            Arrays.fill(table, -1);
        }
        DIST_TABLE[0][4] = 0;
        DIST_TABLE[1][4] = 0;
        DIST_TABLE[1][0] = 28;
        DIST_TABLE[3][4] = 0;
        DIST_TABLE[2][4] = 0;
        DIST_TABLE[2][0] = 15;
    }

    private DeflateTables() {
    }
}

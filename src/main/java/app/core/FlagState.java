package app.core;

public class FlagState {
    public int flagA;
    public int flagB;

    /**
     * Returns the union of both flags, e.g. flagA 0x1 and flagB 0x4 give 0x5.
     */
    public int getFlags() {
        return flagA | flagB;
    }

    // 1 clears flagB, any other value clears flagA
    public void clearFlag(int flagToClear) {
        if (flagToClear == 1) {
            this.flagB = 0;
        } else {
            this.flagA = 0;
        }
    }
}

/*
 * Holds pixel sizes converted once from 3, 5 or 7 dp when the class loads, each truncated to int.
 */
package app.core;

public class DimenValues {

    public static final int thinGapDp;

    public static final int tinyMarginDp = (int) Utils.dpToPx(5F);

    public static final int thinMarginDp;

    public static final int smallMarginDp = (int) Utils.dpToPx(5F);

    public static final int mediumMarginDp = (int) Utils.dpToPx(7F);

    static {
        Utils.dpToPx(5F);
        thinGapDp = (int) Utils.dpToPx(3F);
        thinMarginDp = (int) Utils.dpToPx(3F);
    }

}

package app.core;

/**
 * Mutable holder of theme colors and a left/top offset. Several color defaults come from
 * DimenValues constants, and the shadows are half-transparent white and black with alpha 0x88.
 */
public class ThemeColors {
    public int startColor = DimenValues.tinyMarginDp;
    public int midColor = DimenValues.smallMarginDp;
    public int endColor = DimenValues.mediumMarginDp;

    public int shadowLightColor = 0x88ffffff;
    public int shadowDarkColor = 0x88000000;

    public int borderColor = DimenValues.thinGapDp;
    public int fillColor = DimenValues.thinMarginDp;

    public int left;
    public int top;
}

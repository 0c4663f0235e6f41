/*
 * Colour helpers on packed ARGB ints: they composite one colour over another and swap only the
 * alpha byte.
 */
package app.core;

import android.graphics.Color;

public final class ColorUtils {
    static {
        new ThreadLocal<>();
    }

    public ColorUtils() {
    }

    /**
     * Draws colour A over colour B. Result alpha is 255 - (255-ca)(255-cb)/255, so an opaque A or
     * B gives 255; with ca 128 and cb 255 each channel becomes (a*128 + b*127)/255.
     */
    public static int blendColors(int colorAsColor, int colorBsColor) {
        int ca = Color.alpha(colorAsColor);
        int cb = Color.alpha(colorBsColor);
        int frac = 255 - (255 - ca) * (255 - cb) / 255;
        int r = blendChannel(Color.red(colorAsColor), ca, Color.red(colorBsColor), cb, frac);
        int g = blendChannel(Color.green(colorAsColor), ca, Color.green(colorBsColor), cb, frac);
        int b = blendChannel(Color.blue(colorAsColor), ca, Color.blue(colorBsColor), cb, frac);
        return Color.argb(frac, r, g, b);
    }

    public static int blendChannel(int a, int aA, int b, int bA, int finalA) {
        // A zero result alpha returns 0 so the division never divides by zero.
        return finalA == 0 ? 0 : (a * 255 * aA + b * bA * (255 - aA)) / (finalA * 255);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // The mask keeps the low 24 RGB bits; the new alpha goes into the top byte.
            return color & 16777215 | alpha << 24;
        } else {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
    }
}

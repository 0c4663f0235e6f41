/*
 * Blends two packed ARGB colors for Android property animation. Alpha is interpolated directly.
 * Red, green and blue are first converted to linear light with a 2.2 power curve, interpolated
 * there, and then converted back with the inverse 1/2.2 power before being repacked into an int.
 */
package app.core;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    @Override // android.animation.TypeEvaluator
    public Object evaluate(float f, Object startValue, Object endValue) {
        // Interpolates the color channels in linear space (gamma 2.2)
        int iIntValue = ((Integer) startValue).intValue();
        float f4 = ((iIntValue >> 24) & 255) / 255.0f;
        float fPow = (float) Math.pow(((iIntValue >> 16) & 255) / 255.0f, 2.2d);
        float fPow2 = (float) Math.pow(((iIntValue >> 8) & 255) / 255.0f, 2.2d);
        float fPow3 = (float) Math.pow((iIntValue & 255) / 255.0f, 2.2d);
        int iIntValue2 = ((Integer) endValue).intValue();
        float fPow4 = ((float) Math.pow(((iIntValue2 >> 16) & 255) / 255.0f, 2.2d)) - fPow;
        float fPow5 = ((float) Math.pow(((iIntValue2 >> 8) & 255) / 255.0f, 2.2d)) - fPow2;
        float fPow6 = ((float) Math.pow((iIntValue2 & 255) / 255.0f, 2.2d)) - fPow3;
        float f5 = (f * fPow5) + fPow2;
        float f6 = (fPow4 * f) + fPow;
        float f7 = (fPow6 * f) + fPow3;
        // Each blended colour channel is raised to 1/2.2, scaled to 0..255, rounded and shifted
        // into place. For example, black to white at f=0.5 gives linear 0.5, which maps back to
        // about 186 rather than 128.
        return Integer.valueOf(Math.round(((float) Math.pow(f6, 0.45454545454545453d)) * 255.0f) << 16 | Math.round((((((iIntValue2 >> 24) & 255) / 255.0f) - f4) * f + f4) * 255.0f) << 24 | Math.round(((float) Math.pow(f5, 0.45454545454545453d)) * 255.0f) << 8 | Math.round(((float) Math.pow(f7, 0.45454545454545453d)) * 255.0f));
    }
}

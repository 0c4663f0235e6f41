/*
 * Single-method callback that receives an EncoderContext through onResult.
 */
package app.core;

public interface ResultCallback6 {
    void onResult(EncoderContext ctx);
}

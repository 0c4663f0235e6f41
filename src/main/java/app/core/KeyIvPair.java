/*
 * Pairs a key byte array with an IV byte array, storing both references without copying.
 */
package app.core;

public final class KeyIvPair {
    public final byte[] keyBytes;
    public final byte[] ivBytes;

    public KeyIvPair(byte[] key, byte[] iv) {
        this.keyBytes = key;
        this.ivBytes = iv;
    }
}

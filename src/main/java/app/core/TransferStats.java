/*
 * Mutable record of a transfer's start and end times, byte and retry counts, and source.
 */
package app.core;

public class TransferStats {
    public long startMillis = 0;
    public long endMillis = 0;
    public long byteCount = 0;
    public long retryCount = 0;
    public String source = null;

}

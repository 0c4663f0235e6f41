/*
 * IllegalArgumentException for an instant that falls in a daylight-saving gap. The two-argument
 * form prints the instant as yyyy-MM-dd'T'HH:mm:ss.SSS and adds " (zone)" only when a zone id is
 * given.
 */
package app.core;

public class DstGapException
extends IllegalArgumentException {
    public DstGapException(String message) {
        super(message);
    }

    public DstGapException(long instantMillis, String zoneId) {
        super(StringUtils2.concat("Illegal instant due to time zone offset transition (daylight savings time 'gap'): ",
                DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").print(new Instant(instantMillis)),
                zoneId != null ? StringUtils2.concat(" (", zoneId, ")") : ""));
    }
}

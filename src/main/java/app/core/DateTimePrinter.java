/*
 * Contract for writing a formatted date-time into an Appendable, either from an instant with its
 * chronology, offset and zone, or from a partial value.
 */
package app.core;

import java.io.IOException;
import java.util.Locale;

public interface DateTimePrinter {

    int estimatePrintedLength();

    void printTo(Appendable buf, long instant, ChronologyBase chrono,
                 int displayOffset, DateTimeZone displayZone, Locale locale) throws IOException;

    void printTo(Appendable buf, ReadablePartialBase partial, Locale locale) throws IOException;

}

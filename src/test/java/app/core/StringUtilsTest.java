package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/**
 * The shared helpers that the ad time windows, the once-a-day rules and the download checks rest
 * on.
 */
public class StringUtilsTest {

    @Test
    public void dayRulesAndTimeWindows() {
        long now = System.currentTimeMillis();
        assertTrue(StringUtils.isToday(now));
        assertFalse(StringUtils.isToday(now - 2 * 24 * 3600 * 1000L));
        long end = StringUtils.getDayEndMillis(now);
        assertTrue(StringUtils.isToday(end));
        assertFalse(StringUtils.isToday(end + 1));

        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5, 18, 0, 0);
        Calendar expected = (Calendar) day.clone();
        expected.set(Calendar.HOUR_OF_DAY, 8);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), StringUtils2.getTimeOfDayMillis("08:30", day));
        // A time that can't be read gives 0, which never matches a window.
        assertEquals(0L, StringUtils2.getTimeOfDayMillis("8h", day));
        assertEquals(0L, StringUtils2.getTimeOfDayMillis("", day));
    }

    @Test
    public void textBuildingAndChecks() {
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
        assertEquals("a-b", StringUtils.concat("a", "-", "b"));
        assertEquals("x1y", StringUtils.builder("x", 1, "y").toString());
        StringBuilder where = new StringBuilder();
        StringUtils.appendColumnEquals(where, "T", new String[]{"a", "b"});
        assertEquals("T.\"a\"=? AND T.\"b\"=?", where.toString());
        try {
            StringUtils.safeMultiply(Long.MAX_VALUE / 2 + 1, 2);
            fail("overflow not detected");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void downloadChecks() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils2.md5("abc".getBytes("UTF-8")));
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(packed);
        gzip.write("so".getBytes("UTF-8"));
        gzip.close();
        assertArrayEquals("so".getBytes("UTF-8"), StringUtils2.gunzip(packed.toByteArray()));
        // Bytes that are not gzip give null, which the upgrade treats as a failed download.
        assertNull(StringUtils2.gunzip("plain".getBytes("UTF-8")));
    }
}

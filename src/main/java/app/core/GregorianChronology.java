/*
 * Provides Gregorian chronologies, cached per time zone and per minimum number of days in the
 * first week (1 to 7). The UTC instance is the root: every other zone wraps the UTC instance with
 * the same week setting through ZonedChronology. Year arithmetic maps a year to its first
 * millisecond, with 1970 as day zero.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public final class GregorianChronology extends AssembledChronology {
    public static final ConcurrentHashMap<DateTimeZone, GregorianChronology[]> cache = new ConcurrentHashMap<>();
    public static final GregorianChronology UTC = getInstance(DateTimeZone.UTC, 4);

    /**
     * Valid minDaysInFirstWeek is 1 to 7, and anything else throws IllegalArgumentException. A
     * null zone means the default zone.
     */
    public static GregorianChronology getInstance(DateTimeZone zone, int minDaysInFirstWeek) {
        if (zone == null) {
            zone = DateTimeZone.getDefault();
        }
        GregorianChronology[] chronos = cache.get(zone);
        if (chronos == null) {
            chronos = new GregorianChronology[7];
            // putIfAbsent makes two threads racing on a new zone share one array.
            GregorianChronology[] oldChronos = cache.putIfAbsent(zone, chronos);
            if (oldChronos != null) {
                chronos = oldChronos;
            }
        }
        GregorianChronology chrono = null;
        try {
            GregorianChronology chrono2 = chronos[minDaysInFirstWeek - 1];
            chrono = chrono2;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException(TextHelper.concat("Invalid min days in first week: ", minDaysInFirstWeek));
        }
        if (chrono == null) {
            // The slot is checked again under the array's lock, so only one instance is ever
            // stored per slot.
            synchronized (chronos) {
                chrono = chronos[minDaysInFirstWeek - 1];
                if (chrono == null) {
                    if (zone == DateTimeZone.UTC) {
                        chrono = new GregorianChronology(null, null, minDaysInFirstWeek);
                    } else {
                        chrono = new GregorianChronology(ZonedChronology.create(getInstance(DateTimeZone.UTC, minDaysInFirstWeek), zone), null, minDaysInFirstWeek);
                    }
                    chronos[minDaysInFirstWeek - 1] = chrono;
                }
            }
        }
        return chrono;
    }

    public GregorianChronology(ChronologyBase base, Object param, int minDaysInFirstWeek) {
        super(base, null, minDaysInFirstWeek);
    }

    @Override
    public ChronologyBase withUTC() {
        return UTC;
    }

    @Override
    public ChronologyBase withZone(DateTimeZone newZone) {
        if (newZone == null) {
            newZone = DateTimeZone.getDefault();
        }
        if (newZone == getZone()) {
            return this;
        }
        return getInstance(newZone, 4);
    }

    @Override
    public void assemble(ChronologyFields.Assembly assembly) {
        // Only a chronology without a base, which is the UTC one, builds its fields here.
        if (base == null) {
            super.assemble(assembly);
        }
    }

    // Millis at the start of the given year, counting leap days since 1970.
    @Override
    public long getYearMillis(int year) {
        int leapYears;
        int leapYears2 = year / 100;
        if (year < 0) {
            // For negative years, such as -1, the count is 0 - 0 + 0 - 1 = -1. That gives -365 - 1
            // - 719527 = -719893 days, 365 days before year 0.
            leapYears = (((year + 3) >> 2) - leapYears2) + ((leapYears2 + 3) >> 2) + -1;
        } else {
            int leapYears3 = (year >> 2) - leapYears2 + (leapYears2 >> 2);
            // A leap year's own leap day falls after its start, so it is not counted.
            if (isLeapYear(year)) {
                leapYears = leapYears3 - 1;
            } else {
                leapYears = leapYears3;
            }
        }
        // 719527 cancels the days before 1970. For 1970: 1970*365 + 477 - 719527 = 0. For 2000:
        // 730000 + 484 - 719527 = 10957 days.
        return ((((long) year) * 365) + ((long) (leapYears - 719527))) * 86400000;
    }

    @Override
    public boolean isLeapYear(int year) {
        // Masking with 3 tests divisibility by 4 for negative years too. For example, 1900 then
        // fails the 400 check, while 2000 passes.
        if ((year & 3) != 0) {
            return false;
        }
        int year2 = year;
        if (year2 % 100 == 0) {
            return year2 % 400 == 0;
        }
        return true;
    }

    @Override
    public long getApproxMillisAtEpochDividedByTwo() {
        return 31083597720000L;
    }

    @Override
    public long getAverageMillisPerMonth() {
        return 2629746000L;
    }

    @Override
    public long getAverageMillisPerYear() {
        return 31556952000L;
    }

    @Override
    public long getAverageMillisPerYearDividedByTwo() {
        return 15778476000L;
    }

    @Override
    public int getMaxYear() {
        return 292278993;
    }

    @Override
    public int getMinYear() {
        return -292275054;
    }
}

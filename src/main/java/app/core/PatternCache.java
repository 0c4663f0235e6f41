/*
 * Compiles date-time pattern strings into CompiledPattern objects and caches the results by
 * pattern text. compile reads the pattern one token at a time with readToken, maps each token's
 * first letter and repeat count to a PatternBuilder call, and builds the result. isSpecifierChar
 * lets year tokens check whether the next token is a numeric field, which sets their digit limits.
 * Quoted or non-letter text turns into literals. The cache is a shared ConcurrentHashMap, so
 * compile can be called from any thread.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class PatternCache {
    /**
     * Keyed by the exact pattern string; compile stops adding entries once it holds 500.
     */
    public static final ConcurrentHashMap<String, CompiledPattern> PATTERN_CACHE = new ConcurrentHashMap<>();

    static {
        new AtomicReferenceArray<>(25);
    }

    /**
     * Returns the cached instance when there is one; otherwise it parses the pattern and may cache
     * the result. A letter with no mapping, such as 'q', throws IllegalArgumentException.
     */
    public static CompiledPattern compile(String pattern) {
        // Null and empty patterns are rejected before the cache lookup, so neither ever becomes a
        // key.
        if (pattern == null || pattern.length() == 0) {
            throw new IllegalArgumentException("Invalid pattern specification");
        }
        CompiledPattern cached = PATTERN_CACHE.get(pattern);
        if (cached == null) {
            final PatternBuilder formatterBuilder = new PatternBuilder();
            int length = pattern.length();
            // A one-element array lets readToken hand back the index of the last character it
            // consumed alongside the token it returns.
            final int[] position = new int[1];
            int end;
            // Each loop begins one past the last character of the previous token. For "HH:mm",
            // "HH" ends at 1, the literal ":" runs from 2 to 2, and "mm" starts at 3.
            for (int start = 0; start < length; start = end + 1) {
                position[0] = start;
                String token = readToken(pattern, position);
                end = position[0];
                int tokenLength = token.length();
                if (tokenLength == 0) {
                    break;
                }
                // Dispatch is on the first character only; the token length (the repeat count)
                // picks the width or text style. A leading quote marks a literal token made by
                // readToken.
                char c = token.charAt(0);
                if (c != '\'') {
                    if (c != 'K') {
                        if (c != 'M') {
                            if (c != 'S') {
                                if (c != 'a') {
                                    if (c != 'h') {
                                        if (c != 'k') {
                                            if (c != 'm') {
                                                if (c != 's') {
                                                    if (c != 'G') {
                                                        if (c != 'H') {
                                                            if (c != 'Y') {
                                                                if (c == 'Z') {
                                                                    // 'Z' gives an offset with false as the third
                                                                    // argument and 'ZZ' gives one with true. Three or
                                                                    // more Z's give the zone id element instead.
                                                                    if (tokenLength == 1) {
                                                                        formatterBuilder.appendTimeZoneOffset(null, "Z", false, 2, 2);
                                                                        continue;
                                                                    }
                                                                    if (tokenLength == 2) {
                                                                        formatterBuilder.appendTimeZoneOffset(null, "Z", true, 2, 2);
                                                                        continue;
                                                                    }
                                                                    // Components added directly to elements go in as a
                                                                    // pair of entries, with pendingIgnoredText cleared
                                                                    // first, the same way as the 'z' and two-digit-year
                                                                    // branches below.
                                                                    PatternBuilder.TimeZoneIdElement zoneId = PatternBuilder.TimeZoneIdElement.INSTANCE;
                                                                    formatterBuilder.pendingIgnoredText = null;
                                                                    formatterBuilder.elements.add(zoneId);
                                                                    formatterBuilder.elements.add(zoneId);
                                                                    continue;
                                                                }
                                                                if (c == 'd') {
                                                                    DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                    // 'd' is day of month, with tokenLength as the
                                                                    // minimum digits and at most 2; "d" prints 5 and
                                                                    // "dd" prints 05.
                                                                    formatterBuilder.appendField(DefaultChronoSource.DAY_OF_MONTH, tokenLength, 2);
                                                                    continue;
                                                                }
                                                                if (c == 'e') {
                                                                    DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                    formatterBuilder.appendField(DefaultChronoSource.DAY_OF_WEEK, tokenLength, 1);
                                                                    continue;
                                                                }
                                                                switch (c) {
                                                                    case 'C':
                                                                        {
                                                                            DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                            // 'C' uses tokenLength as both the minimum and
                                                                            // maximum width, so "CC" always takes exactly two
                                                                            // digits.
                                                                            formatterBuilder.appendFixedDigits(DefaultChronoSource.CENTURY_OF_ERA, tokenLength, tokenLength);
                                                                            continue;
                                                                        }
                                                                    case 'D':
                                                                        {
                                                                            DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                            // 'D' is day of year, up to three digits.
                                                                            formatterBuilder.appendField(DefaultChronoSource.DAY_OF_YEAR, tokenLength, 3);
                                                                            continue;
                                                                        }
                                                                    case 'E':
                                                                        {
                                                                            // Four or more E's give the full day name; one to
                                                                            // three give the short form.
                                                                            if (tokenLength >= 4) {
                                                                                DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                                formatterBuilder.appendFieldText(DefaultChronoSource.DAY_OF_WEEK);
                                                                                continue;
                                                                            }
                                                                            DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                            formatterBuilder.appendFieldShort(DefaultChronoSource.DAY_OF_WEEK);
                                                                            continue;
                                                                        }
                                                                    default:
                                                                        switch (c) {
                                                                            case 'w':
                                                                                {
                                                                                    DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                                    formatterBuilder.appendField(DefaultChronoSource.WEEK_OF_WEEKYEAR, tokenLength, 2);
                                                                                    continue;
                                                                                }
                                                                            case 'x':
                                                                            case 'y':
                                                                                // 'x' and 'y' leave this inner switch, and the break
                                                                                // after it leaves the outer switch, which sends them
                                                                                // to the year handling below along with 'Y'.
                                                                                break;
                                                                            case 'z':
                                                                                {
                                                                                    // Four or more z's give a zone name element built
                                                                                    // with 0, followed by a null entry. Shorter runs use
                                                                                    // 1 and add the element twice.
                                                                                    if (tokenLength >= 4) {
                                                                                        PatternBuilder.TimeZoneNameElement zoneName = new PatternBuilder.TimeZoneNameElement(0, null);
                                                                                        formatterBuilder.pendingIgnoredText = null;
                                                                                        formatterBuilder.elements.add(zoneName);
                                                                                        formatterBuilder.elements.add(null);
                                                                                        continue;
                                                                                    }
                                                                                    PatternBuilder.TimeZoneNameElement zoneName = new PatternBuilder.TimeZoneNameElement(1, null);
                                                                                    formatterBuilder.pendingIgnoredText = null;
                                                                                    formatterBuilder.elements.add(zoneName);
                                                                                    formatterBuilder.elements.add(zoneName);
                                                                                    continue;
                                                                                }
                                                                            default:
                                                                                {
                                                                                    // Any other letter ends compilation; no partial
                                                                                    // pattern is cached.
                                                                                    String message = StringUtils2.concat("Illegal pattern component: ",
                                                                                            token);
                                                                                    throw new IllegalArgumentException(message);
                                                                                }
                                                                        }
                                                                        break;
                                                                }
                                                            }
                                                            // Only 'Y', 'x' and 'y' reach this point
                                                            if (tokenLength == 2) {
                                                                boolean lenient;
                                                                // The year is parsed leniently unless the next token
                                                                // is a numeric field. For "yyMM", after "yy" ends at
                                                                // 1 the peek reads "MM", so lenient is false. For
                                                                // "yy-MM" the next token is the literal "-", and at
                                                                // the end of the pattern nothing follows, so both
                                                                // are lenient.
                                                                if (end + 1 < length) {
                                                                    position[0]++;
                                                                    lenient = !isSpecifierChar(readToken(pattern, position));
                                                                    // Restores the peeked position, though the next pass
                                                                    // resets position[0] from end anyway.
                                                                    position[0]--;
                                                                } else {
                                                                    lenient = true;
                                                                }
                                                                // Two-digit years pivot on the current year of century minus 30
                                                                if (c != 'x') {
                                                                    ChronoSource now = new DateTimeProcessor();
                                                                    // The pivot is the current year of century minus 30.
                                                                    // For example, a current year of century of 47 gives
                                                                    // a pivot of 17; this value and the lenient flag go
                                                                    // into the TwoDigitYearElement.
                                                                    int pivot = now.chronology.yearOfCentury().get(now.instant) - 30;
                                                                    DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                    DefaultChronoSource yearOfCentury = DefaultChronoSource.YEAR_OF_CENTURY;
                                                                    PatternBuilder.TwoDigitYearElement twoDigitYear = new PatternBuilder.TwoDigitYearElement(yearOfCentury, pivot, lenient);
                                                                    formatterBuilder.pendingIgnoredText = null;
                                                                    formatterBuilder.elements.add(twoDigitYear);
                                                                    formatterBuilder.elements.add(twoDigitYear);
                                                                } else {
                                                                    ChronoSource now = new DateTimeProcessor();
                                                                    // 'xx' builds the same element, but on week-year of
                                                                    // century with a pivot taken from the current
                                                                    // week-year.
                                                                    int pivot = now.chronology.weekyearOfCentury().get(now.instant) - 30;
                                                                    DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                    DefaultChronoSource weekyearOfCentury = DefaultChronoSource.WEEKYEAR_OF_CENTURY;
                                                                    PatternBuilder.TwoDigitYearElement twoDigitYear = new PatternBuilder.TwoDigitYearElement(weekyearOfCentury, pivot, lenient);
                                                                    formatterBuilder.pendingIgnoredText = null;
                                                                    formatterBuilder.elements.add(twoDigitYear);
                                                                    formatterBuilder.elements.add(twoDigitYear);
                                                                }
                                                            } else {
                                                                // A year allows up to 9 digits unless a numeric
                                                                // field follows directly, in which case it takes
                                                                // exactly tokenLength. For "yyyyMMdd" the limit is
                                                                // 4, so the year cannot consume the month digits;
                                                                // for "yyyy-MM" it stays 9.
                                                                int maxDigits = 9;
                                                                if (end + 1 < length) {
                                                                    position[0]++;
                                                                    if (isSpecifierChar(readToken(pattern, position))) {
                                                                        maxDigits = tokenLength;
                                                                    }
                                                                    position[0]--;
                                                                }
                                                                // 'y' maps to appendYear, 'x' to appendWeekyear and
                                                                // 'Y' to the year-of-era field, each with the same
                                                                // digit limits.
                                                                if (c != 'Y') {
                                                                    if (c != 'x') {
                                                                        if (c == 'y') {
                                                                            formatterBuilder.appendYear(tokenLength, maxDigits);
                                                                        }
                                                                    } else {
                                                                        formatterBuilder.appendWeekyear(tokenLength, maxDigits);
                                                                    }
                                                                } else {
                                                                    DefaultChronoSource era = DefaultChronoSource.ERA;
                                                                    formatterBuilder.appendField(DefaultChronoSource.YEAR_OF_ERA, tokenLength, maxDigits);
                                                                }
                                                            }
                                                        } else {
                                                            DefaultChronoSource era = DefaultChronoSource.ERA;
                                                            // 'H' is hour of day, with tokenLength as the
                                                            // minimum digits and at most 2.
                                                            formatterBuilder.appendField(DefaultChronoSource.HOUR_OF_DAY, tokenLength, 2);
                                                        }
                                                    } else {
                                                        DefaultChronoSource era = DefaultChronoSource.ERA;
                                                        // 'G' prints the era as text.
                                                        formatterBuilder.appendFieldText(DefaultChronoSource.ERA);
                                                    }
                                                } else {
                                                    DefaultChronoSource era = DefaultChronoSource.ERA;
                                                    // 's' is second of minute, up to two digits.
                                                    formatterBuilder.appendField(DefaultChronoSource.SECOND_OF_MINUTE, tokenLength, 2);
                                                }
                                            } else {
                                                DefaultChronoSource era = DefaultChronoSource.ERA;
                                                // 'm' is minute of hour, up to two digits.
                                                formatterBuilder.appendField(DefaultChronoSource.MINUTE_OF_HOUR, tokenLength, 2);
                                            }
                                        } else {
                                            DefaultChronoSource era = DefaultChronoSource.ERA;
                                            // 'k' is the clock hour of day, up to two digits.
                                            formatterBuilder.appendField(DefaultChronoSource.CLOCK_HOUR_OF_DAY, tokenLength, 2);
                                        }
                                    } else {
                                        DefaultChronoSource era = DefaultChronoSource.ERA;
                                        // 'h' is the clock hour of half-day, up to two digits.
                                        formatterBuilder.appendField(DefaultChronoSource.CLOCK_HOUR_OF_HALFDAY, tokenLength, 2);
                                    }
                                } else {
                                    DefaultChronoSource era = DefaultChronoSource.ERA;
                                    // 'a' prints the half-day marker as text.
                                    formatterBuilder.appendFieldText(DefaultChronoSource.HALFDAY_OF_DAY);
                                }
                            } else {
                                // 'S' is a fraction of the second with exactly tokenLength digits,
                                // so "SSS" gives milliseconds.
                                formatterBuilder.appendFraction(tokenLength, tokenLength);
                            }
                        } else if (tokenLength >= 3) {
                            if (tokenLength >= 4) {
                                DefaultChronoSource era = DefaultChronoSource.ERA;
                                formatterBuilder.appendFieldText(DefaultChronoSource.MONTH_OF_YEAR);
                            } else {
                                DefaultChronoSource era = DefaultChronoSource.ERA;
                                formatterBuilder.appendFieldShort(DefaultChronoSource.MONTH_OF_YEAR);
                            }
                        } else {
                            DefaultChronoSource era = DefaultChronoSource.ERA;
                            formatterBuilder.appendField(DefaultChronoSource.MONTH_OF_YEAR, tokenLength, 2);
                        }
                    } else {
                        DefaultChronoSource era = DefaultChronoSource.ERA;
                        // 'K' is hour of half-day, up to two digits.
                        formatterBuilder.appendField(DefaultChronoSource.HOUR_OF_HALFDAY, tokenLength, 2);
                    }
                } else {
                    // Drops the quote marker that readToken puts in front of every literal token.
                    // A one-character literal is added as a single char, and longer text as a
                    // string.
                    String literal = token.substring(1);
                    if (literal.length() == 1) {
                        formatterBuilder.appendChar(literal.charAt(0));
                    } else {
                        formatterBuilder.appendLiteral(new String(literal));
                    }
                }
            }

            cached = formatterBuilder.build();
            // Once 500 patterns are stored, new patterns are still compiled but no longer cached,
            // so each later call compiles them again.
            if (PATTERN_CACHE.size() < 500) {
                // If another thread stored the same pattern first, its instance is returned, so
                // all callers share one CompiledPattern per cached pattern.
                CompiledPattern existing = PATTERN_CACHE.putIfAbsent(pattern, cached);
                if (existing != null) {
                    return existing;
                }
            }
            return cached;
        }
        return cached;
    }

    // True if the token starts a field that is printed as digits
    public static boolean isSpecifierChar(String str) {
        int length = str.length();
        if (length > 0) {
            switch (str.charAt(0)) {
                case 'C':
                case 'D':
                case 'F':
                case 'H':
                case 'K':
                case 'S':
                case 'W':
                case 'Y':
                case 'c':
                case 'd':
                case 'e':
                case 'h':
                case 'k':
                case 'm':
                case 's':
                case 'w':
                case 'x':
                case 'y':
                    break;
                case 'M':
                    if (length <= 2) {
                        break;
                    }
                    return false;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads one token starting at position[0], which must be a valid index. On return position[0]
     * holds the index of the token's last consumed character, not the index after it.
     */
    public static String readToken(String expression, int[] position) {
        StringBuilder token = new StringBuilder();
        int index = position[0];
        final int length = expression.length();
        char c = expression.charAt(index);
        // A letter starts a run of that same letter. For "yyyy-MM" starting at 0, this returns
        // "yyyy" and leaves position[0] at 3.
        if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
            token.append(c);
            while (true) {
                int next = index + 1;
                if (next >= length || expression.charAt(next) != c) {
                    break;
                }
                token.append(c);
                index = next;
            }
        } else {
            // Any other character starts a literal. Its token begins with a quote marker so that
            // compile can tell it apart from a field.
            token.append('\'');
            boolean inQuote = false;
            for (; index < length; index++) {
                char current = expression.charAt(index);
                if (current == '\'') {
                    int next = index + 1;
                    // Two quotes in a row add a single quote character. A lone quote only switches
                    // quoted mode on or off and is not added to the token.
                    if (next < length && expression.charAt(next) == '\'') {
                        token.append(current);
                        index = next;
                    } else {
                        inQuote ^= true;
                    }
                } else {
                    // An unquoted letter ends the literal. The index steps back so that
                    // position[0] points at the last literal character and the next token starts
                    // at the letter. For "'at' HH" from 0 the token is the marker plus "at " and
                    // position[0] ends at 4.
                    if (!inQuote && (current >= 'A' && current <= 'Z' || current >= 'a' && current <= 'z')) {
                        index--;
                        break;
                    }
                    token.append(current);
                }
            }
        }
        // If the literal runs to the end of the text, index equals the length here, which makes
        // compile's loop stop.
        position[0] = index;
        return token.toString();
    }
}

/*
 * Cursor-style contract for a fastjson lexer. It reads input both as whole tokens (nextToken,
 * getToken, tokenName) and character by character (next, getCurrent, skipChar, setPosition). Typed
 * scan methods read numbers, strings, symbols, enums and bytes starting from the current position,
 * and some of them take a char argument. Field names can be stored through a SymbolTable. Locale,
 * time zone and feature flags can also be queried.
 */
package app.core;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.SymbolTable;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.TimeZone;

public interface JsonScanner {
    Locale getLocale();

    TimeZone getTimeZone();

    Number numberValue();

    float floatValue();

    /**
     * The scan methods that take a char pass it as an argument; what it means depends on the
     * implementation.
     */
    double scanDouble(char ch);

    BigDecimal scanDecimal(char ch);

    float scanFloat(char ch);

    long scanLong(char ch);

    void scanStringValue();

    String scanString(SymbolTable fieldNameHolder);

    String scanStringWithEnd(SymbolTable fieldNameHolder, char ch);

    Number scanNumber(boolean decimal);

    boolean isEnabled(int i);

    boolean isEOF();

    boolean hasNext();

    char next();

    boolean matchesChar(char ch);

    boolean matchField(Feature keywordHolder);

    void skipWhitespace();

    String scanSymbol(SymbolTable fieldNameHolder);

    int scanInt(char ch);

    Enum<?> scanEnum(Class<?> cls, SymbolTable fieldNameHolder, char ch);

    BigDecimal readBigDecimal();

    byte[] scanBytes();

    void resetStringPosition();

    void skipToNext();

    void nextToken(int expect);

    String stringValue();

    String tokenName();

    char getCurrent();

    int getCharOffset();

    void setPosition(int i);

    void skipChar();

    int getToken();

    String getText();

    void close();

    void reset();

    String scanStringUntil(char ch);

    String bufferedString();

    int getFeatures();

    String scanFieldName(SymbolTable fieldNameHolder);

    int intValue();

    long longValue();
}

/*
 * Formats a style code and two string arguments into display text.
 */
package app.core;

@Deprecated
public interface TextFormatter {

    CharSequence format(int style, String arg1, String arg2);
}

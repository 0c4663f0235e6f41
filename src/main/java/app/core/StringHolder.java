/*
 * Three process-wide mutable strings, each empty until assigned.
 */
package app.core;

public class StringHolder {
    public static String firstValue = "";
    public static String secondValue = "";
    public static String thirdValue = "";
}

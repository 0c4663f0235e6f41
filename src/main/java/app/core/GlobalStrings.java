/*
 * Holds one static, mutable string shared by all code in the process.
 */
package app.core;

public class GlobalStrings {
    public static String text = "";
}

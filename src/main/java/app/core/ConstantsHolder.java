/*
 * Holds one mutable static string that is shared across the whole process.
 */
package app.core;

public class ConstantsHolder
{
    public static String text = "";
}

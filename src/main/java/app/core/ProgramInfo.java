/*
 * Plain holder for a program's index, url, name and logo.
 */
package app.core;

public class ProgramInfo {
    public int index;
    public String url;
    public String name;
    public String logo;
}

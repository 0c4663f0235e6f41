/*
 * Holds one String, fixed at construction.
 */
package app.core;

public class NameHolder {

    public final String value;

    public NameHolder(String value) {
        this.value = value;
    }
}

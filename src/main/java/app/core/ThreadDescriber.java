/*
 * Describes a thread by name; any non-Thread argument throws ClassCastException.
 */
package app.core;

public class ThreadDescriber {

    public String describe(Object thread) {
        return "Thread: " + ((Thread)thread).getName();
    };
}

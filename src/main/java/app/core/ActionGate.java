/*
 * Contract pairing an action with a query of whether it may run.
 */
package app.core;

public interface ActionGate {
    void execute();

    boolean canExecute();
}

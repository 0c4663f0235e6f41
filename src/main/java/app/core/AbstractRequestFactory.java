/*
 * Abstract base whose subclasses turn a RequestDispatcher.Request into a RequestDispatcher.Call.
 */
package app.core;

public abstract class AbstractRequestFactory {
    public AbstractRequestFactory() {
    }

    public abstract RequestDispatcher.Call createCall(RequestDispatcher.Request request);
}

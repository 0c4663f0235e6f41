/*
 * Pairs a service instance, held in a volatile field so writes are visible across threads, with
 * the creator that builds it.
 */
package app.core;

public class ServiceHolder {
    public volatile ServiceInstance instance;
    public ServiceCreator creator;
}

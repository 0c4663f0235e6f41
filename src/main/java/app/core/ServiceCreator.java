package app.core;

/**
 * Makes the ServiceInstance that a ServiceHolder keeps.
 */
public interface ServiceCreator {
}

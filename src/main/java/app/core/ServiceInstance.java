package app.core;

/**
 * A service object that a ServiceHolder keeps once it has been made.
 */
public interface ServiceInstance {
}

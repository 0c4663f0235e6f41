package shared;

/**
 * Told of the data a view registered for has loaded.
 */
public interface ViewListener extends PlayerController.PayCallback {
}

package shared;

/**
 * The screen a manager shows its views on.
 */
public interface ActivityCallback extends LifecycleCallback {
}

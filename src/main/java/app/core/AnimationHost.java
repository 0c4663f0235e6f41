package app.core;

/**
 * The view controller that runs an animation.
 */
public interface AnimationHost {
}

package app.core;

/**
 * Base of the classes that extend it; holds nothing itself.
 */
public class BaseAttributes {
}

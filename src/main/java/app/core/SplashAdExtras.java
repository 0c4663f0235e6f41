/*
 * Declares an empty public class with no fields or behaviour.
 */
package app.core;

public class SplashAdExtras {
}

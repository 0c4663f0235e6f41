package app.core;

/**
 * Has no members, so it holds neither state nor behavior.
 */
public class Placeholder3 {
}

package app.core;

/**
 * What a click on any of its views runs (OnClickRelay).
 */
public interface ClickTarget {
    void performAction();
}

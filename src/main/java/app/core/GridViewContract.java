package app.core;

/**
 * What a grid of item views offers: its adapter, and whether moving the focus scrolls it.
 */
public interface GridViewContract {
    ItemCountProvider getAdapter();

    boolean shouldScrollFocus();
}

package com.letv.leso.view;

/**
 * Told by a LesoHorizontalScrollView how the user moved it by touch. direction: 16 toward the
 * left (the content moved right), 1 toward the right, 0 no clear direction.
 */
public interface TouchEventListener {
    /**
     * A fling has come to rest.
     */
    void onScrollIdle(int direction);

    /**
     * The finger has left the screen.
     */
    void onScrollRelease(int direction);
}

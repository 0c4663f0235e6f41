package com.letv.leso.panel;

/**
 * The search board as its panels see it: it slides between the input, suggestion and result
 * panels, and locks touch while a slide runs.
 */
public interface SlideController extends FocusController {
    /**
     * Slides to the panel left of the current one; false when there is none to go to.
     */
    boolean onLeftSlideRequest();

    boolean onRightSlideRequest();

    boolean isCurrentPanel(SlidePanel panel);

    void onPanelRequested(SlidePanel panel);

    boolean isTouchLocked();
}

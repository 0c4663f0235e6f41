package com.ralredor.tvlive2.common.ui.widget.recycle;

/**
 * Tells RecycleBin whether an adapter position is still shown.
 */
public interface VisibilityChecker {

    boolean isVisible(int position);
}

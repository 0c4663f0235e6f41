package com.letv.leso.fragment;

/**
 * Where focus comes into a detail fragment from: the tab bar above (left top), or the fragment on
 * the left or right of it (bottom corners).
 */
public enum FocusDirection {
    FOCUS_FROM_LEFT_TOP,
    FOCUS_FROM_LEFT_BOTTOM,
    FOCUS_FROM_RIGHT_BOTTOM
}

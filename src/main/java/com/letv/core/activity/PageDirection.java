package com.letv.core.activity;

/**
 * Direction of a page turn asked for by the left and right keys.
 */
public enum PageDirection {
    PAGE_DIRECT_LEFT,
    PAGE_DIRECT_RIGHT
}

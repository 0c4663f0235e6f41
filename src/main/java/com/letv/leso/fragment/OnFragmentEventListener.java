package com.letv.leso.fragment;

/**
 * The detail page as the detail fragment's buttons reach it.
 */
public interface OnFragmentEventListener {
    void focusRelatedFragment();
}

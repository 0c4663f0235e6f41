package com.letv.leso.fragment;

/**
 * The detail page as its detail fragment reports to it: the fragment is laid out and the page can
 * take input.
 */
public interface DetailActionCallback {
    void onFragmentEmpty();
}

package com.letv.leso.fragment;

/**
 * The star page as the works grid tells it its page count and its current page.
 */
public interface StarWorksCallback {
    void onTotalPages(int pageCount);

    void onPageScrolled(int page);
}

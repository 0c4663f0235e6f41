/*
 * Lays out banner pages in a linear list whose orientation is copied from a given layout manager,
 * and makes every smooth scroll last the banner's scrollTime rather than a distance-based
 * duration.
 */
package com.ralredor.tvcore.banner.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvcore.banner.Banner;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class ScrollSpeedManger extends LinearLayoutManager {
    public Banner banner;

    public ScrollSpeedManger(Banner banner, LinearLayoutManager layoutManager) {
        // Only the orientation is taken from the given manager: reverseLayout is fixed to false,
        // and that manager is not kept afterwards.
        super(banner.getContext(), layoutManager.getOrientation(), false);

        this.banner = banner;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateTimeForScrolling(int dx) {
                // The distance dx is ignored, so every smooth scroll takes banner.scrollTime,
                // however far it goes.
                return banner.scrollTime;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

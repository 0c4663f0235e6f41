package com.ralredor.tvcore.banner.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvcore.banner.Banner;

import core.SpeedSmoothScroller;

public class ScrollSpeedManger extends LinearLayoutManager {
    public Banner banner;

    public ScrollSpeedManger(Banner banner, LinearLayoutManager layoutManager) {
        super(banner.getContext(), layoutManager.r, false);

        this.banner = banner;
    }

    @Override
    public void b1(RecyclerView recyclerView, RecyclerView.x state, int position) {
        SpeedSmoothScroller smoothScroller = new SpeedSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateTimeForScrolling(int dx) {
                // The distance dx is ignored, so every smooth scroll takes banner.scrollTime,
                // however far it goes.
                return banner.scrollTime;
            }
        };

        smoothScroller.a = position;
        c1(smoothScroller);
    }
}

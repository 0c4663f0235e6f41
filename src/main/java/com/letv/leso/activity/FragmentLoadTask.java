package com.letv.leso.activity;

import com.letv.leso.fragment.DetailBaseFragment;

/**
 * Runs when a fragment of the detail page has stayed selected for a while: its page view is
 * reported then.
 */
class FragmentLoadTask implements Runnable {

    private final DetailActivity activity;
    private final DetailBaseFragment fragment;

    FragmentLoadTask(DetailActivity activity, DetailBaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed && fragment.isAdded()) {
            fragment.reportPageView();
        }
    }
}

/*
 * Keeps two round-robin pools of result cards, 8 album views and 16 video views, and adds each
 * card to this grid the first time it has no parent. An obtain call fills its pool on first use,
 * then moves the oldest card to the end, rebinds it to the given model and returns it. After eight
 * album requests, the next one reuses the first card with new data. clearViews detaches every
 * child while the pools keep their cards, so later obtains add them again.
 */
package com.letv.leso.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.letv.core.scaleview.ScaleManager;
import com.letv.core.utils.HandlerUtils;
import com.letv.leso.R;
import com.letv.leso.model.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class SearchResultPageGrid extends ScaleGridLayout {


    public SearchResultPageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final List<SearchResultAlbumView> albumViews = new ArrayList<SearchResultAlbumView>();
    final List<SearchResultVideoView> videoViews = new ArrayList<SearchResultVideoView>();

    private final Runnable clearTask = new GridClearTask(this);

    private Thread cacheThread;

    public SearchResultAlbumView obtainAlbumView(SearchResultModel model) {
        View view = null;
        // Inflates cards only until the pool holds eight; the item container, not the inflated
        // root, is scaled and pooled.
        while (albumViews.size() < 8) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.search_result_album, null);
            view = view.findViewById(R.id.search_result_item_container);
            ScaleManager.getInstance().scaleView(view);
            albumViews.add((SearchResultAlbumView) view);
        }
        // Takes the card handed out longest ago and moves it to the back, so it is reused last
        // again.
        SearchResultAlbumView to = albumViews.remove(0);
        albumViews.add(to);
        to.setSearchResultModel(model);
        if (to.getParent() == null) {
            addView(to);
        }
        return to;
    }

    public void cancelClear() {
        // Removes any pending post of clearTask from the shared handler.
        HandlerUtils.removeCallbacks(clearTask);
    }

    public SearchResultVideoView obtainVideoView(SearchResultModel model) {
        View view = null;
        // Same scheme as obtainAlbumView, with a pool of sixteen video cards.
        while (videoViews.size() < 16) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.search_result_video, null);
            view = view.findViewById(R.id.search_result_item_container);
            ScaleManager.getInstance().scaleView(view);
            videoViews.add((SearchResultVideoView) view);
        }
        SearchResultVideoView to = videoViews.remove(0);
        videoViews.add(to);
        to.setSearchResultModel(model);
        if (to.getParent() == null) {
            addView(to);
        }
        return to;
    }

    public void clearViews() {
        // Detaches all children through removeAllViewsInLayout, which does not request a new
        // layout by itself.
        removeAllViewsInLayout();
    }

    public Thread getCacheThread() {
        // cacheThread is only stored and returned here.
        return cacheThread;
    }

    public void setCacheThread(Thread cacheThread) {
        this.cacheThread = cacheThread;
    }
}

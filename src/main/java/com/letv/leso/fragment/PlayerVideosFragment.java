/*
 * Paged grid of a player's videos, used only when there are more than six. With six or fewer,
 * onCreateView returns null and reports zero pages, and getGridWidth returns 0. When shown, the
 * grid reports its page count and every page change to the PlayerVideosCallback, and onKey stops
 * D-pad moves at its edges. setCallback must be called before onCreateView, which calls the
 * callback whenever a view and models are present.
 */
package com.letv.leso.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.letv.core.scaleview.ScaleManager;
import com.letv.core.view.OnPageChangeListener;
import com.letv.core.view.PageGridView;

/**
 * 明星详情页fragment：作品
 */
public class PlayerVideosFragment extends PlayerDetailsBaseFragment implements View.OnKeyListener, OnPageChangeListener {

    private PageGridView gridView;

    private PlayerVideosCallback callback;

    @Override
    public int getGridWidth(Context mContext) {
        int gridWidth;

        // Example: seven videos give the full screen width in pixels; six give 0, matching the
        // case where onCreateView creates no grid.
        if (videos.getVideo_list() != null && videos.getVideo_list().size() > 6) {
            gridWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        } else {
            gridWidth = 0;
        }

        return gridWidth;
    }

    @Override
    public void requestFirstFocus() {
        if (null != gridView) {
            int pageNo = gridView.getCurrentPageIndex();
            // Selects position gridSize × page index (for example 8 × 2 = 16) and then reports the
            // current page to the callback. If no grid was created, nothing happens and the
            // callback is not called.
            gridView.setSelection(gridView.getGridSize() * (pageNo));
            callback.onVideoPageChanged(pageNo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (hasView() && null!=videos) {
            if (videos.getVideo_list() != null && videos.getVideo_list().size() > 0) {
                if (videos.getVideo_list().size() <= 6) {
                    view = null;
                } else {
                    view = inflater.inflate(R.layout.fragment_star_works_grid_video, null);
                    ScaleManager.getInstance().scaleView(view);
                }
            } else {
                view = null;
            }

            if (view != null) {
                gridView = (PageGridView) view.findViewById(R.id.star_works_grid);
                gridView.setAdapter(new VideoGridAdapter(this));
                gridView.setListener(this);
                callback.onPagesCounted(gridView.getPageCount());

            }else {
                callback.onPagesCounted(0);
            }
        }
        return view;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean ret = false;

        // Every view given this listener must carry its integer position under
        // R.id.position_index; a missing tag becomes the string "null", which parseInt rejects.
        int position = Integer.parseInt(String.valueOf(view.getTag(R.id.position_index)));

        switch (i) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ret = gridView.isLastColumnOfLastPage(position);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                ret = gridView.isLastColumnOfPage(position);
                break;
        }
        return ret;
    }

    @Override
    public void onPageChanged(int currentPage, int total) {
        callback.onVideoPageChanged(currentPage);
    }

    public void setCallback(PlayerVideosCallback callback) {
        this.callback = callback;
    }
}

/*
 * Shows a star's works as a paged grid of albums or videos. The grid is built only when the
 * inherited category data has more than four albums or, if the album list is null or empty, more
 * than six videos. onCreateView picks the layout, wires a PageGridView to a StarWorksGridAdapter
 * and this fragment, and reports the page count through the callback. Page changes and first-focus
 * requests report the current page the same way. The callback is used without a null check, so
 * setCallback must run before onCreateView. Key handling stops D-pad moves at the grid edges and
 * hands upward focus to the inherited anchor view.
 */
package com.letv.leso.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.core.scaleview.ScaleManager;
import com.letv.core.view.OnPageChangeListener;
import com.letv.core.view.PageGridView;
import com.letv.leso.R;

/**
 * 明星详情的“作品”栏目下的，专辑或视频网格fragment
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StarWorksGridFragment extends StarDetailsBaseFragment implements OnPageChangeListener, View.OnKeyListener {

    /**
     * Null until onCreateView inflates a grid layout, and it stays null when no grid is built.
     */
    private PageGridView     pageGridView;
    /**
     * Receives page-count and current-page reports and is set from outside through setCallback.
     */
    private StarWorksCallback callback;

    /**
     * Returns the full display width in pixels when the album list has more than four items or the
     * video list has more than six, and 0 otherwise. For example, 5 albums give the display width,
     * while 3 albums and 4 videos give 0. Unlike onCreateView, a short non-null album list still
     * lets the video count decide here.
     */
    @Override
    public int getGridWidth(Context c) {
        if (categoryInfo.getDataList().getAlbum_list() != null
                && categoryInfo.getDataList().getAlbum_list().size() > 4) {
            return c.getResources().getDisplayMetrics().widthPixels;
        } else if (categoryInfo.getDataList().getVideo_list() != null
                && categoryInfo.getDataList().getVideo_list().size() > 6) {
            return c.getResources().getDisplayMetrics().widthPixels;
        }
        return 0;
    }

    /**
     * Passes only the new page index to the callback and drops the page count.
     */
    @Override
    public void onPageChanged(int currentPage, int pageCount) {
        callback.onPageScrolled(currentPage);
    }

    public void setCallback(StarWorksCallback callback) {
        this.callback = callback;
    }

    /**
     * Selects the first cell of the current page at position grid size × page index, then reports
     * that page. For example, 8 cells per page on page 2 selects position 16. Does nothing before
     * a grid exists.
     */
    @Override
    public void requestFirstFocus() {
        if (pageGridView != null) {
            final int _currentPage = pageGridView.getCurrentPageIndex();
            pageGridView.setSelection(pageGridView.getGridSize() * _currentPage);
            callback.onPageScrolled(_currentPage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null, and null is returned, when there is no content view or the item counts are
        // below the thresholds.
        View rootView = null;
        if (hasContentView()) {
            if (categoryInfo.getDataList().getAlbum_list() != null
                    && categoryInfo.getDataList().getAlbum_list().size() > 0) {
                // A non-empty album list of four or fewer items leaves rootView null, and the
                // video list is never checked in that case.
                if (categoryInfo.getDataList().getAlbum_list().size() > 4) {
                    rootView = inflater.inflate(R.layout.fragment_star_works_grid_album, null);
                    // The inflated layout is scaled through ScaleManager before its views are
                    // looked up.
                    ScaleManager.getInstance().scaleView(rootView);
                }
            } else if (categoryInfo.getDataList().getVideo_list() != null
                    && categoryInfo.getDataList().getVideo_list().size() > 0) {
                if (categoryInfo.getDataList().getVideo_list().size() > 6) {
                    rootView = inflater.inflate(R.layout.fragment_star_works_grid_video, null);
                    ScaleManager.getInstance().scaleView(rootView);
                }
            }
            if (rootView != null) {
                pageGridView = (PageGridView) rootView.findViewById(R.id.star_works_grid);
                pageGridView.setAdapter(new StarWorksGridAdapter(this));
                pageGridView.setListener(this);
                callback.onTotalPages(pageGridView.getPageCount());
            } else {
                // Reporting 0 tells the callback that no grid was built, even when the content
                // view exists.
                callback.onTotalPages(0);
            }
        }
        return rootView;
    }

    /**
     * The view's position_index tag must hold an integer string, because it goes through
     * Integer.parseInt. Returning true consumes the key so focus does not move that way inside the
     * grid; returning false lets the default handling run.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        final int _tipIndex = Integer.parseInt(String.valueOf(v.getTag(R.id.position_index)));
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {// 最后一列
            if (pageGridView.isLastColumnOfLastPage(_tipIndex)) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {// 第一行
            if (pageGridView.isFirstColumnOfPage(_tipIndex)) {
                // Focus moves to anchorView only on ACTION_DOWN, but the key is consumed for both
                // the down and up actions.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    anchorView.requestFocus();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {// 最后一行
            if (pageGridView.isLastColumnOfPage(_tipIndex)) {
                return true;
            }
        }
        return false;
    }
}

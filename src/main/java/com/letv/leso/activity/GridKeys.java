package com.letv.leso.activity;

import android.view.KeyEvent;
import android.view.View;

import com.letv.core.view.PageGridView;
import com.letv.leso.R;

/**
 * Key rule of the page grids of the full-screen lists: focus does not leave the grid past its
 * first or last item.
 */
final class GridKeys {

    private GridKeys() {
    }

    static boolean keepInGrid(PageGridView grid, View v, int keyCode, KeyEvent event) {
        Object tag = v.getTag(R.id.position_index);
        if (grid == null || !(tag instanceof Integer) || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int position = (Integer) tag;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return grid.isLastColumnOfLastPage(position) || position == grid.getCount() - 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return position == 0;
        }
        return false;
    }
}

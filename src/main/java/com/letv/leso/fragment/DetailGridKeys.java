package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.letv.core.view.PageGridView;
import com.letv.leso.R;

/**
 * Key rule of the grids of the detail fragments: up from the first row goes to the fragment's tab
 * (or another target the fragment names).
 */
final class DetailGridKeys {

    private DetailGridKeys() {
    }

    static boolean onKey(PageGridView grid, View target, View v, int keyCode, KeyEvent event) {
        Object tag = v.getTag(R.id.position_index);
        if (grid == null || target == null || !(tag instanceof Integer)) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && grid.isFirstColumnOfPage((Integer) tag)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                target.requestFocus();
            }
            return true;
        }
        return false;
    }
}

/*
 * Run once, it asks c for focus from touch, then sends c a down event and an up event, both
 * stamped with the current uptime.
 */
package app.core;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.leanback.widget.SearchBar;

/**
 * Focuses a view of the search bar by sending it a simulated tap.
 */
public class SearchBarFocusRunnable implements Runnable {
    public final SearchBar searchBar;
    public SearchBarFocusRunnable(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void run() {
        searchBar.c.requestFocusFromTouch();
        // The coordinates are c's width and height, so a 200 by 40 view gets its tap at (200, 40)
        // in its own coordinates.
        searchBar.c.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, searchBar.c.getWidth(), searchBar.c.getHeight(), 0));
        searchBar.c.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, searchBar.c.getWidth(), searchBar.c.getHeight(), 0));
    }

}

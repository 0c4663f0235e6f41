package com.letv.leso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.letv.leso.R;
import com.letv.leso.view.CategoryListView;
import com.letv.standin.LetvServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The host opens the search board with a keyword: the board searches it on the server and shows
 * the results of the data file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class SearchBoardActivityTest {

    @After
    public void stopServer() {
        LesoScreens.stopServer();
    }

    /** Opens the board as the host does, with the keyword "mountain", and gives it the focus. */
    private static SearchBoardActivity searchMountain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBoardActivity.class);
        intent.putExtra("immediately_search_keyword", "mountain");
        SearchBoardActivity activity = Robolectric.buildActivity(SearchBoardActivity.class, intent).setup().visible().get();
        activity.onWindowFocusChanged(true);
        return activity;
    }

    @Test
    public void searchesTheHostsKeywordAndShowsTheResults() throws Exception {
        final LetvServer server = LesoScreens.server();
        final SearchBoardActivity activity = searchMountain();

        final View results = activity.findViewById(R.id.searchboard_right_container);
        LesoScreens.await(() -> LesoScreens.texts(results).contains("Mountain Road"));

        List<String> shown = LesoScreens.texts(results);
        assertTrue(shown.toString(), shown.contains("Mountain Town"));
        // the count of the first page, of the three results of "mountain" (two albums, a channel)
        assertEquals("3 / 3", ((android.widget.TextView) activity.findViewById(R.id.searchboard_result_current_num)).getText().toString());
        assertTrue(server.requests.contains("GET /leso/search"));
    }

    @Test
    public void aDragOnACategoryListShorterThanTheScreenKeepsItsRowsInPlace() throws Exception {
        LesoScreens.server();
        final CategoryListView list = (CategoryListView) searchMountain().findViewById(R.id.searchboard_result_category_list);
        LesoScreens.await(() -> list.getChildCount() > 0);

        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));

        assertEquals(0, list.getScrollY());
    }

    @Test
    public void downAfterTheListTookTheFocusAgainGoesToTheRowBelowTheFocusedOne() throws Exception {
        LesoScreens.server();
        final CategoryListView list = (CategoryListView) searchMountain().findViewById(R.id.searchboard_result_category_list);
        LesoScreens.await(() -> list.getChildCount() > 2);

        list.focusAtY(0);
        list.moveFocusDown();
        list.moveFocusDown();
        list.focusAtY(0);
        int focused = list.indexOfChild(list.getFocusedChild());
        list.moveFocusDown();

        assertTrue(list.getChildAt(focused + 1).hasFocus());
    }
}

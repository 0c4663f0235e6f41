package com.letv.leso.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.letv.core.utils.CoreInitializer;
import com.letv.leso.R;
import com.letv.leso.model.SearchResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A video card of the search results, which the result grid binds again to the next result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class SearchResultVideoViewTest {

    @Test
    public void aCardBoundAgainToAResultWithoutDurationShowsNone() {
        Application app = RuntimeEnvironment.getApplication();
        CoreInitializer.init(app);
        SearchResultVideoView card = (SearchResultVideoView) LayoutInflater.from(app).inflate(R.layout.search_result_video, null);
        SearchResultModel timed = new SearchResultModel();
        timed.setDuration("125");
        card.setSearchResultModel(timed);
        assertEquals("02:05", ((TextView) card.findViewById(R.id.search_result_duration)).getText().toString());

        card.setSearchResultModel(new SearchResultModel());
        assertEquals("", ((TextView) card.findViewById(R.id.search_result_duration)).getText().toString());
    }
}

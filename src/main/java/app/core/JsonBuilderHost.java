package app.core;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid member centre's page, of which the tree holds only what its rows read: the holder of one
 * row (its title and its grid).
 */
public class JsonBuilderHost {

    public static class MemberHolder {
        public RecyclerView gridView;
        public TextView titleView;
    }
}

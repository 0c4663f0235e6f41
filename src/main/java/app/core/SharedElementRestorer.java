/*
 * Renames each view's transition name through a lookup map: the view's current name is the key and
 * the mapped value becomes the new name. The transaction argument is not stored.
 */
package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Map;

public class SharedElementRestorer implements Runnable {
    public final ArrayList views;
    public final Map nameMap;

    public SharedElementRestorer(TransitionHelper transaction, ArrayList fromViews, Map names) {
        this.views = fromViews;
        this.nameMap = names;
    }

    @Override
    public void run() {
        int count = this.views.size();
        for (int i = 0; i < count; ++i) {
            View view = (View) this.views.get(i);
            // A name missing from the map gives null, which clears that view's transition name.
            String name = ViewCompat.getTransitionName(view);
            ViewCompat.setTransitionName(view, (String) this.nameMap.get(name));
        }
    }
}

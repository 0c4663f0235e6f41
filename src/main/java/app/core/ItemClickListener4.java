/*
 * A Leanback child-selection listener whose handler does nothing; its constructor takes a
 * CancelAccountFragment but stores nothing.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildSelectedListener;

public class ItemClickListener4 implements OnChildSelectedListener {

    public ItemClickListener4(CancelAccountFragment cancelAccountFragment) {
    }

    @Override
    public void onChildSelected(ViewGroup viewGroup, View view, int position, long id) {

    }
}

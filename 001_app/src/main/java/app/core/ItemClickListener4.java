package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ignores item clicks, and the constructor does not keep its argument.
 */
public class ItemClickListener4 implements OnItemClickListener {

    public ItemClickListener4(CancelAccountFragment cancelAccountFragment) {
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, int position, long id) {

    }
}

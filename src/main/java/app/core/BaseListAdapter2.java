package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are made by getItemView.
 */
public abstract class BaseListAdapter2 extends BaseAdapter {

    /**
     * What a row keeps of its views, stored as the row's tag.
     */
    public interface ViewHolder {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}

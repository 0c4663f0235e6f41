package app.core;

import android.content.Context;

import java.util.List;

/**
 * The adapter of the settings SetView: one wheel adapter per column.
 */
public class WheelItemAdapter extends GridAdapter {
    public Context context;
    public List<WheelAdapterBase> adapters;

    public WheelItemAdapter(Context context, List<WheelAdapterBase> adapters) {
        this.context = context;
        this.adapters = adapters;
    }

    @Override
    public int getItemCount() {
        return adapters == null ? 0 : adapters.size();
    }

    /**
     * The wheel adapter of a column, or null for a position outside the columns.
     */
    public WheelAdapterBase getAdapter(int position) {
        if (adapters == null || position < 0 || position >= adapters.size()) {
            return null;
        }
        return adapters.get(position);
    }
}

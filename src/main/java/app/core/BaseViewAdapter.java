/*
 * Supplies recyclable item, header and footer views for a header-aware adapter, while subclasses
 * provide the layouts and create and bind the holders. Items use the main layout and footers the
 * alternate one. Each freshly inflated view is scaled by the screen adapter and tagged with its
 * holder, so a recycled view is rebound through that same holder.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewAdapter extends BaseHeaderAdapter {
    public Context context;
    public LayoutInflater inflater;

    public interface ViewHolder {
    }

    public abstract void bindAltViewHolder(View view, ViewHolder viewHolder);

    public abstract void bindViewHolder(View view, ViewHolder viewHolder, int i);

    public abstract ViewHolder createAltViewHolder(View view);

    public abstract ViewHolder createViewHolder(View view);

    public abstract int getAltLayoutId();

    public abstract int getLayoutId();

    @Override
    public View getFooterView(View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(getAltLayoutId(), viewGroup, false);
            ScreenAdapter.requireInstance().scaleView(view);
            viewHolder = createAltViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled footer view must carry the holder tag set when it was inflated, or the
            // cast and the bind below get the wrong object.
            viewHolder = (ViewHolder) view.getTag();
        }
        bindAltViewHolder(view, viewHolder);
        return view;
    }

    @Override
    public View getHeaderView(View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(getAltLayoutId(), viewGroup, false);
            ScreenAdapter.requireInstance().scaleView(view);
        }
        // The header reuses the alternate layout but gets no holder and is never bound; alpha zero
        // hides it while it still takes part in layout.
        view.setAlpha(0.0F);
        return view;
    }

    public BaseViewAdapter(Context context) {
        // Keeping the application context means the adapter holds no reference to the calling
        // activity.
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Out-of-range positions give null instead of a view; for example, i equal to
        // getItemsCount() is rejected.
        if (i < 0 || i >= getItemsCount()) {
            return null;
        }
        if (view == null) {
            view = this.inflater.inflate(getLayoutId(), viewGroup, false);
            ScreenAdapter.requireInstance().scaleView(view);
            viewHolder = createViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindViewHolder(view, viewHolder, i);
        return view;
    }
}

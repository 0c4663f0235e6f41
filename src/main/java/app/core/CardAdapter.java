/*
 * Adapts a ListBase data source to a RecyclerView of TV cards, using each distinct
 * TransitionHelper as a view type. getItemViewType registers helpers in items, onCreateViewHolder
 * looks a helper up by that index to build the view and binder, and onBindViewHolder hands the
 * data item to that helper's setTransition. Holder lifecycle steps go to an optional CardListener,
 * and focus changes on each card view reach both the adapter-wide focusListener and any listener
 * the view already had. dataObserver turns any data change into a full refresh.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter for TV views (ListCard for ListBase).
 */
public class CardAdapter extends RecyclerView.Adapter {
    /**
     * Item count, lookup and binding all cast this to ItemList; when it is null the adapter
     * reports zero items.
     */
    public ListBase dataSource;
    public FocusChangeListener focusListener;
    /**
     * Optional; every call site checks it for null first.
     */
    public CardListener listener;
    /**
     * Registry of view types: a helper's index here is its view type, and this class only appends
     * to it, so indices handed out earlier keep pointing at the same helper.
     */
    public ArrayList<TransitionHelper> items = new ArrayList<>();
    public ListBase.DataObserver dataObserver = new ListBase.DataObserver() {
        @Override
        public void onChanged() {
            // Any change, whatever its range, rebinds the whole list.
            CardAdapter.this.notifyDataSetChanged();
        }
    };

    /**
     * Listener for holder and item events.
     */
    public static class CardListener {

        public void onHolderAttached(CardViewHolder holder) {
            throw null;
        }

        public void onItemAdded(TransitionHelper item, int position) {
            throw null;
        }

        public void onHolderBound(CardViewHolder holder) {
            throw null;
        }

        /**
         * Called when a {@link CardViewHolder} is created by {@link CardAdapter}.
         *
         * @param holder The holder that was created.
         */
        public void onHolderCreated(CardViewHolder holder) {
            throw null;
        }

        public void onHolderDetached(CardViewHolder holder) {
            throw null;
        }

        public void onHolderRecycled(CardViewHolder holder) {
            throw null;
        }
    }

    /**
     * Keeps the helper that created the view together with its binder, so binding and recycling go
     * back to the same helper.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * The bound data item: set on bind and cleared at the end of recycling.
         */
        public Object tag;
        public final TransitionHelper item;
        public final TransitionHelper.TransitionHolder binder;
        /**
         * One wrapper per holder, so each view's own earlier listener is kept separately.
         */
        public final FocusWrapper focusWrapper = new FocusWrapper();

        public CardViewHolder(TransitionHelper item, View view, TransitionHelper.TransitionHolder binder) {
            super(view);
            this.item = item;
            this.binder = binder;
        }
    }

    public final class FocusWrapper implements View.OnFocusChangeListener {

        public View.OnFocusChangeListener delegate;

        @Override
        public void onFocusChange(View view, boolean focused) {
            // The adapter-wide listener is told first, then the view's own earlier listener.
            FocusChangeListener focusListener = CardAdapter.this.focusListener;
            if (focusListener != null) {
                focusListener.onFocusChanged(view, focused);
            }
            View.OnFocusChangeListener delegate = this.delegate;
            if (delegate != null) {
                delegate.onFocusChange(view, focused);
            }
        }
    }

    @Override
    public int getItemCount() {
        ListBase source = this.dataSource;
        return source != null ? ((ItemList) source).items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from dataSource.holder.config rather than from the item at position.
        ConfigHolder2 holder = this.dataSource.holder;
        ((ItemList) this.dataSource).items.get(position);

        // The index of the TransitionHelper in items serves as the view type.
        TransitionHelper config = holder.config;

        // Example: with items empty, a first config A is not found (-1), is appended and gets type
        // 0, and listener.onItemAdded(A, 0) fires; later calls with A return 0 without notifying
        // again.
        int viewType = this.items.indexOf(config);
        if (viewType < 0) {
            this.items.add(config);
            viewType = this.items.indexOf(config);
            if (this.listener != null) {
                this.listener.onItemAdded(config, viewType);
            }
        }
        return viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Relies on getItemViewType having registered this type before RecyclerView asks for a
        // holder.
        TransitionHelper config = this.items.get(viewType);
        TransitionHelper.TransitionHolder binder = config.createTransition(parent);
        CardViewHolder holder = new CardViewHolder(config, binder.view, binder);
        CardListener listener = this.listener;
        if (listener != null) {
            listener.onHolderCreated(holder);
        }

        // Wrap the existing focus listener so that both it and the focus listener of this adapter are notified.
        View fview = holder.binder.view;
        // Reads the existing listener before replacing it, so the wrapper can still forward to it.
        if (fview != null) {
            holder.focusWrapper.delegate = fview.getOnFocusChangeListener();
            fview.setOnFocusChangeListener(holder.focusWrapper);
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        // The item at position is kept as the tag and given to the helper as the data to show.
        holder.tag = ((ItemList) this.dataSource).items.get(position);
        holder.item.setTransition(holder.binder, holder.tag);
        if (this.listener != null) {
            this.listener.onHolderBound(holder);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        // The helper resets the binder before the listener sees the holder; tag is cleared last,
        // so the listener can still read the item.
        holder.item.startTransition(holder.binder);
        if (this.listener != null) {
            this.listener.onHolderRecycled(holder);
        }
        holder.tag = null;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        if (this.listener != null) {
            this.listener.onHolderAttached((CardViewHolder) viewHolder);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        if (this.listener != null) {
            this.listener.onHolderDetached((CardViewHolder) viewHolder);
        }
    }

    @Override
    public long getItemId(int n) {
        if (this.dataSource == null) {
            throw null;
        }
        // Returns RecyclerView's NO_ID value (-1) for every position once a source is set.
        return -1L;
    }

}

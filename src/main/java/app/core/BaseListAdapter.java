package app.core;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A card list with one kind of card: the subclass's presenter (createDelegate) builds and binds
 * the cards, the items are kept in an ItemList, and the handler routes a card's clicks, focus
 * changes and edge keys to the listeners set on it.
 */
public abstract class BaseListAdapter extends CardAdapter {
    public final ItemList itemList;
    public final ItemTouchHandler handler = new ItemTouchHandler();
    /**
     * The list view this adapter is set on, or null while it is on none.
     */
    public RecyclerView recycler;

    public BaseListAdapter() {
        this.itemList = new ItemList(createDelegate());
        this.dataSource = this.itemList;
        this.itemList.registerObserver(this.dataObserver);
        this.listener = this.handler;
    }

    /**
     * The presenter of this list's cards.
     */
    public abstract TransitionHelper createDelegate();

    /**
     * Replaces the items (null clears them) and rebinds the list.
     */
    public void setData(List<?> data) {
        this.itemList.items.clear();
        if (data != null) {
            this.itemList.items.addAll(data);
        }
        this.itemList.notifyChanged();
    }

    public List<Object> getDataList() {
        return this.itemList.items;
    }

    /**
     * The item at position, or null outside the list.
     */
    public Object getItem(int position) {
        return position < 0 || position >= this.itemList.items.size() ? null : this.itemList.items.get(position);
    }

    public int indexOf(Object item) {
        return this.itemList.items.indexOf(item);
    }

    /**
     * The card holder shown for position, or null when that card is not laid out.
     */
    public TransitionHelper.TransitionHolder getHolder(int position) {
        RecyclerView.ViewHolder holder = this.recycler == null ? null : this.recycler.findViewHolderForAdapterPosition(position);
        return holder instanceof CardViewHolder ? ((CardViewHolder) holder).binder : null;
    }

    /**
     * The adapter position of the card that holder belongs to, or -1.
     */
    public int getHolderPosition(TransitionHelper.TransitionHolder holder) {
        if (holder == null || this.recycler == null) {
            return -1;
        }
        RecyclerView.ViewHolder viewHolder = this.recycler.findContainingViewHolder(holder.view);
        return viewHolder == null ? -1 : viewHolder.getAdapterPosition();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recycler = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (this.recycler == recyclerView) {
            this.recycler = null;
        }
    }
}

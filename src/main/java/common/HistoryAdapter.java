package common;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import support.KeyInterceptListener;
import support.OnItemFocusListener;

/**
 * A RecyclerView adapter whose items are made and bound by Presenters (chosen per item by
 * getPresenterSelector()), with click, focus and key listeners on the items. The key listener
 * hears the keys that leave the list: 0 left on the first item, 1 up, 2 right on the last item,
 * 3 down.
 */
public abstract class HistoryAdapter extends RecyclerView.Adapter<Presenter.PresenterViewHolder> {
    public final List<Object> items = new ArrayList<>();
    public final List<Presenter> presenters = new ArrayList<>();
    public RecyclerView recyclerView;
    public OnItemClickListener onItemClickListener;
    public OnItemFocusListener onItemFocusListener;
    public OnItemKeyListener onItemKeyListener;
    public KeyInterceptListener keyInterceptListener;
    public KeyHandler keyHandler;

    public abstract PresenterSelector getPresenterSelector();

    public void setItems(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setData(List<?> list) {
        setItems(list);
    }

    public void clear() {
        items.clear();
    }

    public void addAll(List<?> list) {
        items.addAll(list);
    }

    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Presenter.PresenterViewHolder getViewHolder(int position) {
        if (recyclerView == null) {
            return null;
        }
        return (Presenter.PresenterViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        onItemFocusListener = listener;
    }

    public void setOnItemKeyListener(OnItemKeyListener listener) {
        onItemKeyListener = listener;
    }

    public void setKeyInterceptListener(KeyInterceptListener listener) {
        keyInterceptListener = listener;
    }

    public void setKeyHandler(KeyHandler handler) {
        keyHandler = handler;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public int getItemViewType(int position) {
        Presenter presenter = getPresenterSelector().selectPresenter(getItem(position));
        for (int i = 0; i < presenters.size(); i++) {
            if (presenters.get(i).getClass() == presenter.getClass()) {
                return i;
            }
        }
        presenters.add(presenter);
        return presenters.size() - 1;
    }

    @Override
    public Presenter.PresenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Presenter.PresenterViewHolder holder = presenters.get(viewType).onCreateViewHolder(parent);
        holder.view.setFocusable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Presenter.PresenterViewHolder holder, int position) {
        holder.view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, pos, holder, getItem(pos));
            }
        });
        holder.view.setOnFocusChangeListener((v, hasFocus) -> {
            int pos = holder.getAdapterPosition();
            if (onItemFocusListener != null && pos != RecyclerView.NO_POSITION) {
                onItemFocusListener.onItemFocusChange(v, holder, getItem(pos), pos, hasFocus);
            }
        });
        holder.view.setOnKeyListener((v, keyCode, event) -> onItemKey(v, holder, keyCode, event));
        // The presenter binds last: a listener of its own on the item view wins.
        presenters.get(holder.getItemViewType()).onBindViewHolder(holder, getItem(position));
    }

    public boolean onItemKey(View v, Presenter.PresenterViewHolder holder, int keyCode, KeyEvent event) {
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return false;
        }
        Object item = getItem(pos);
        if (keyInterceptListener != null && keyInterceptListener.onKeyIntercept(v, pos, event, keyCode, holder, item)) {
            return true;
        }
        if (keyHandler != null && keyHandler.onKey(v, pos, event, keyCode, holder, item)) {
            return true;
        }
        if (onItemKeyListener == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int direction = -1;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pos == 0) {
            direction = 0;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            direction = 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && pos == getItemCount() - 1) {
            direction = 2;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            direction = 3;
        }
        return direction >= 0 && onItemKeyListener.onItemKey(v, holder, direction);
    }
}

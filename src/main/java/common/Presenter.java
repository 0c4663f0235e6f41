package common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and binds the views of one kind of item in a HistoryAdapter's list.
 */
public abstract class Presenter {

    public static class PresenterViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public PresenterViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    public abstract PresenterViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(PresenterViewHolder holder, Object item);
}

package support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.tvlive2.R;

import common.HistoryAdapter;
import common.Presenter;
import common.PresenterSelector;

/**
 * The time-shift date row: one DateItem a day, the selected day marked by its line.
 */
public class DateAdapter extends HistoryAdapter {
    public final Context context;
    public int selectedIndex = -1;

    public DateAdapter(Context context) {
        this.context = context;
    }

    public static class DateHolder extends Presenter.PresenterViewHolder {
        public final View dateBg;
        public final TextView dateText;
        public final TextView weekText;
        public final View selectLine;

        public DateHolder(View view) {
            super(view);
            dateBg = view.findViewById(R.id.rl_date_bg);
            dateText = view.findViewById(R.id.tv_date);
            weekText = view.findViewById(R.id.tv_week);
            selectLine = view.findViewById(R.id.tv_select_line);
        }
    }

    public final Presenter presenter = new Presenter() {
        @Override
        public PresenterViewHolder onCreateViewHolder(ViewGroup parent) {
            return new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeshift_date, parent, false));
        }

        @Override
        public void onBindViewHolder(PresenterViewHolder holder, Object item) {
            DateHolder dateHolder = (DateHolder) holder;
            DateItem dateItem = (DateItem) item;
            dateHolder.dateText.setText(dateItem.dayText != null ? dateItem.dayText : dateItem.dateText);
            dateHolder.weekText.setText(dateItem.weekText);
            dateHolder.selectLine.setVisibility(holder.getAdapterPosition() == selectedIndex ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public PresenterSelector getPresenterSelector() {
        return new PresenterSelector() {
            @Override
            public Presenter selectPresenter(Object item) {
                return presenter;
            }
        };
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Object getSelected() {
        return getItem(selectedIndex);
    }
}

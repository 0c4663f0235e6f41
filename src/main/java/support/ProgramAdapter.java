package support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.epg.ProgramContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import common.HistoryAdapter;
import common.Presenter;
import common.PresenterSelector;

/**
 * The time-shift programme row: start time and title of each ProgramContent; the programme
 * played (playingIndex), the current one and the focused one are told apart by colour.
 */
public class ProgramAdapter extends HistoryAdapter {
    public final Context context;
    public int currentIndex;
    public int playingIndex;
    public int focusIndex = -1;

    public ProgramAdapter(Context context, int currentIndex, int playingIndex) {
        this.context = context;
        this.currentIndex = currentIndex;
        this.playingIndex = playingIndex;
    }

    public static class ProgramHolder extends Presenter.PresenterViewHolder {
        public final TextView timeText;
        public final TextView titleText;

        public ProgramHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.tv_program_time);
            titleText = view.findViewById(R.id.tv_program_title);
        }
    }

    public final Presenter presenter = new Presenter() {
        @Override
        public PresenterViewHolder onCreateViewHolder(ViewGroup parent) {
            return new ProgramHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeshift_program, parent, false));
        }

        @Override
        public void onBindViewHolder(PresenterViewHolder holder, Object item) {
            if (item instanceof ProgramContent) {
                bindItem((ProgramHolder) holder, holder.view.hasFocus(), (ProgramContent) item, true);
            }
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

    /**
     * Shows a programme in its holder; focused items are white, the programme played is marked
     * "playing" (the last argument: whether its time text is refreshed too).
     */
    public void bindItem(ProgramHolder holder, boolean focused, ProgramContent program, boolean updateTime) {
        int position = holder.getAdapterPosition();
        holder.titleText.setText(program.getTitle());
        if (updateTime || holder.timeText.getText().length() == 0) {
            holder.timeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(program.getStartTime())));
        }
        int color;
        if (focused) {
            color = R.color.white;
        } else if (position == playingIndex || program.isPlaying()) {
            color = R.color.color_timeshift_play_default;
        } else {
            color = R.color.white_50;
        }
        holder.titleText.setTextColor(context.getResources().getColor(color));
        holder.timeText.setTextColor(context.getResources().getColor(color));
    }

    public void setFocusIndex(int index) {
        focusIndex = index;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public void setPlayingIndex(int index) {
        playingIndex = index;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }
}

package shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.RecommendInfo;
import core.RecommendViewBase;

/**
 * The full-screen recommendation over a channel taken off air: its title and the channels offered.
 */
public class ChannelListView extends RecommendViewBase {
    public final Context context;
    public final PlayerView player;
    public final int layoutId;
    public RecommendInfo info;

    public ChannelListView(Context context, PlayerView player, Object listener, int layoutId) {
        this.context = context;
        this.player = player;
        this.layoutId = layoutId;
    }

    public void setData(RecommendInfo info, Object extra) {
        this.info = info;
    }

    @Override
    public void show(ViewGroup container) {
        if (view == null) {
            LinearLayout column = new LinearLayout(container.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            view = column;
        }
        LinearLayout column = (LinearLayout) view;
        column.removeAllViews();
        TextView title = new TextView(container.getContext());
        title.setText(info == null ? "" : info.getTitle());
        column.addView(title);
        if (info != null && info.getChannelIds() != null) {
            for (String id : info.getChannelIds()) {
                com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(id);
                if (channel != null) {
                    TextView item = new TextView(container.getContext());
                    item.setText(channel.getName());
                    item.setFocusable(true);
                    item.setOnClickListener(v -> {
                        hide();
                        player.switchChannel(channel);
                    });
                    column.addView(item);
                }
            }
        }
        super.show(container);
    }

    public void pause() {
    }

    public void dismiss() {
        hide();
    }
}

/*
 * Builds a centred vertical column that shows an offline recommendation's icon, prompt and button,
 * then hands it to the base class to show in the given container. setData must run before show for
 * any content to appear. Without data, show displays an empty column. Clicking the button hides
 * the view and opens the recommendation's jump.
 */
package shared;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.entity.OfflineRecommend;

import app.core.Utils;
import core.RecommendViewBase;

/**
 * The full-screen recommendation over a channel taken off air: the app it recommends (its icon,
 * prompt and button); the button opens the recommendation's jump.
 */
public class ChannelListView extends RecommendViewBase {
    public final Context context;
    public final PlayerView player;
    public final int layoutId;
    /**
     * Set by setData and null until then; while it is null, show adds no children.
     */
    public OfflineRecommend info;

    public ChannelListView(Context context, PlayerView player, Object listener, int layoutId) {
        this.context = context;
        this.player = player;
        this.layoutId = layoutId;
    }

    public void setData(OfflineRecommend info, Object extra) {
        this.info = info;
    }

    @Override
    public void show(ViewGroup container) {
        Context ctx = container.getContext();
        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        if (info != null) {
            ImageView icon = new ImageView(ctx);
            column.addView(icon);
            ImageLoader.load(ctx, info.getIconUrl(), icon);
            TextView prompt = new TextView(ctx);
            prompt.setText(info.getPromptText());
            column.addView(prompt);
            Button button = new Button(ctx);
            // Uses a fixed label when the recommendation gives no button text.
            button.setText(info.getPromptButton() == null ? "立即体验" : info.getPromptButton());
            button.setOnClickListener(v -> {
                // Hides the overlay first, then opens the jump with a fixed source label.
                hide();
                Utils.openAdJump(ctx, info.getJump(), "下线推荐");
            });
            column.addView(button);
            // Asks for focus so that key navigation starts on the button.
            button.requestFocus();
        }
        // Calls hide before view is replaced, so the hide runs while the earlier view is still
        // assigned.
        hide();
        view = column;
        super.show(container);
    }

    public void pause() {
    }

    public void dismiss() {
        // Dismissing is the same as hiding.
        hide();
    }
}

package shared;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner of a locked channel over the player: its name and that it is locked; Back on it goes
 * back to the channel played before.
 */
public class BannerController {
    public final Context context;
    public final ViewGroup container;
    public TextView view;
    public List<ChannelGroupOuterClass.Channel> channels = new ArrayList<>();
    public ChannelGroupOuterClass.Channel channel;
    public ChannelGroupOuterClass.Channel previous;

    public BannerController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void setChannels(List<ChannelGroupOuterClass.Channel> channels) {
        this.channels = channels == null ? new ArrayList<>() : channels;
    }

    public void bind(ChannelGroupOuterClass.Channel channel, boolean hdTrial) {
        if (this.channel != null && channel != null && !channel.getId().equals(this.channel.getId())) {
            previous = this.channel;
        }
        this.channel = channel;
        update(channel);
    }

    /**
     * Shown over a locked channel the viewer has not unlocked; hidden over any other.
     */
    public void update(ChannelGroupOuterClass.Channel channel) {
        this.channel = channel;
        if (!AppSettings.getInstance().isChannelLocked(channel)) {
            hide();
            return;
        }
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setText(channel.getName() + " 已加锁");
        view.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public boolean isUnlockActive() {
        return isShowing();
    }

    public boolean canGoBack() {
        return previous != null;
    }

    public void goBack() {
        if (previous == null) {
            return;
        }
        PlayerController.switchTo(previous);
        hide();
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

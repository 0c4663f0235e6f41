package core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The viewing-hall notice over a channel of a hall: its name, and the HD trial when it runs.
 */
public class ViewingHallOverlay {
    public Context context;
    public ViewGroup container;
    public TextView view;

    public ViewingHallOverlay(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Shown only for a channel of a viewing hall; any other hides it.
     */
    public void show(ChannelGroupOuterClass.Channel channel, boolean hdTrial) {
        if (channel == null || !app.core.LiveChannelManager.instance.isLockedOrHall(channel)) {
            hide();
            return;
        }
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.TOP | Gravity.END);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        view.setText(channel.getName() + (hdTrial ? "  高清试看中" : ""));
        view.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void release() {
        if (view != null) {
            container.removeView(view);
            view = null;
        }
    }
}

package core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The notice over a locked channel: its name and that it must be unlocked (or that the HD trial
 * runs).
 */
public class InfoOverlay {
    public Context context;
    public ViewGroup container;
    public TextView view;
    public boolean casting;

    public InfoOverlay(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void show(ChannelGroupOuterClass.Channel channel, boolean hdTrial) {
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setText((channel == null ? "" : channel.getName()) + (hdTrial ? "  高清试看中" : "  频道已加锁"));
        view.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public boolean isCasting() {
        return casting;
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        if (isShowing()) {
            view.invalidate();
        }
    }

    public void release() {
        if (view != null) {
            container.removeView(view);
            view = null;
        }
    }
}

package shared;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The loading spinner of the screen, in the layout it is attached to.
 */
public class ProgressBarHelper {
    private static ProgressBarHelper instance;
    public Context context;
    public ViewGroup layout;
    public ProgressBar bar;

    public static synchronized ProgressBarHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressBarHelper();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static ProgressBarHelper get(Context context) {
        return getInstance(context);
    }

    public static ProgressBarHelper with(Context context) {
        return getInstance(context);
    }

    public static ProgressBarHelper of(Context context) {
        return getInstance(context);
    }

    public void init(Context activity) {
        context = activity.getApplicationContext();
    }

    public void attach(ViewGroup layout) {
        this.layout = layout;
        if (bar == null || bar.getContext() != layout.getContext()) {
            bar = new ProgressBar(layout.getContext());
            bar.setVisibility(View.GONE);
        }
        if (bar.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(bar, params);
        }
    }

    public void detach(ViewGroup layout) {
        if (bar != null && bar.getParent() == layout) {
            layout.removeView(bar);
        }
        if (this.layout == layout) {
            this.layout = null;
            bar = null;
        }
    }

    public void show() {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    public void show(ViewGroup layout, ChannelGroupOuterClass.Channel channel) {
        attach(layout);
        show();
    }

    public void hide() {
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    public void hide(ViewGroup layout) {
        hide();
    }

    public void remove(ViewGroup layout) {
        detach(layout);
    }
}

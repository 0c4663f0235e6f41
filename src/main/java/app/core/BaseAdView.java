/*
 * Base for ad views that inflate a layout once, bind ad data, and attach themselves to a container
 * passed to show. Subclasses supply initView and bind. cancel and detach remove the view from the
 * last container given to show, so show must have run first.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class BaseAdView implements Cancellable {
    public View contentView;
    public AdLifecycleCallback adController;
    public ExitAdManager.ExitChannelListener listener;
    public RelativeLayout container;
    public Context context;

    public BaseAdView(int layoutId, Context context, ExitAdManager.ExitChannelListener listener) {
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        // initView runs inside this constructor, before any subclass constructor body, so subclass
        // fields it reads are still unset.
        initView();
    }

    public abstract void initView();

    public abstract void bind(Object adData);

    public void show(Object adData, RelativeLayout container) {
        bind(adData);
        this.container = container;
        container.removeView(contentView);
        try {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        } catch (Exception ignored) {
        }
        // Index 0 places the view beneath the container's other children in drawing order.
        container.addView(contentView, 0);
    }

    /**
     * Whether the ad can take the focus now (ExitDialogFragment moves it there on DPAD_RIGHT).
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Takes the view off the container it was shown in.
     */
    public void detach() {
        cancel();
    }

    @Override
    public void cancel() {
        container.removeView(contentView);
    }
}

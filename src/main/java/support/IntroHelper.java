package support;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The introduction shown at the bottom of the screen when the viewer is about to leave.
 */
public class IntroHelper {
    public static final int TYPE_DEFAULT = 0;
    public final Activity activity;
    public final FrameLayout container;
    public int type;
    public AdPromptListener listener;
    public TextView view;

    public IntroHelper(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(AdPromptListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (container == null) {
            return;
        }
        if (view == null) {
            view = new TextView(activity);
            view.setText("按【返回键】退出，按【OK键】打开频道列表");
            view.setOnClickListener(v -> {
                container.removeView(view);
                view = null;
                if (listener != null) {
                    listener.onClosed();
                }
            });
            container.addView(view);
        }
        container.setVisibility(View.VISIBLE);
    }
}

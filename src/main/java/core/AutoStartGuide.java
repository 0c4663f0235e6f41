package core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The guide that offers to start the app with the device (OK agrees).
 */
public class AutoStartGuide {
    private final Context context;
    private final ViewGroup container;
    private TextView view;

    public AutoStartGuide(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void show() {
        if (view == null) {
            view = new TextView(context);
            view.setText("开机自动启动？按OK键确认");
        }
        if (view.getParent() == null && container != null) {
            container.addView(view);
        }
        view.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

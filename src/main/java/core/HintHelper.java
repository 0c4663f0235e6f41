package core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A hint over the player in its container; the type picks the text.
 */
public class HintHelper {
    public static final int CHILD_TIP = 1;
    public Context context;
    public FrameLayout container;
    public TextView view;
    public int type;

    public HintHelper(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void show() {
        if (container == null) {
            return;
        }
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            container.addView(view);
        }
        view.setText(type == CHILD_TIP ? "儿童锁已开启" : "");
        container.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

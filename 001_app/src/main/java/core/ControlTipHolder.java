package core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The tip over the player that tells which keys do what.
 */
public class ControlTipHolder {
    public FrameLayout container;
    public TextView tipView;

    public ControlTipHolder(FrameLayout container) {
        this.container = container;
        if (container != null) {
            tipView = new TextView(container.getContext());
            container.addView(tipView);
        }
    }

    public void show(String tip) {
        if (container != null) {
            tipView.setText(tip);
            container.setVisibility(View.VISIBLE);
        }
    }
}

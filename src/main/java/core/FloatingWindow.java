package core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The small floating bar of the screen (650 x 110): the app's service notice.
 */
public class FloatingWindow {
    public TextView view;

    public FloatingWindow(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(common.PrefsHelper.app().getString("floating_notice", ""));
    }

    public View getView() {
        return view;
    }
}

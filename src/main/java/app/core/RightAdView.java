/*
 * Right-side ad layer that handles its own keys. A right-dpad press with bound data runs the ad's
 * jump, passing whether this view is a CountdownAdView. When the jump is handled, it stops the
 * "right_ad" task and consumes the key. Other keys, releases and unhandled jumps return false.
 */
package app.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.ad.model.AdRightMaterial;

public abstract class RightAdView extends AbstractLayerView<AdRightMaterial, RelativeLayout> implements View.OnKeyListener {

    public RightAdView(Context context, int layoutRes, RelativeLayout container) {
        super(context, layoutRes, container);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;
            if (isKeyDown && data != null) {
                if (AdManager.handleJump(context, data.getJump(), this instanceof CountdownAdView, "右侧")) {
                    UserDefinedUtils.stopTaskById("right_ad");
                    return true;
                }
            }
        }

        return false;
    }
}

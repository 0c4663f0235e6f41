package app.core;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The QR code of the menu corner ad: its view and the container it is attached to.
 */
public class CornerQrView {
    public final View view;
    public FrameLayout container;
    public boolean attached;

    public CornerQrView(View view) {
        this.view = view;
    }
}

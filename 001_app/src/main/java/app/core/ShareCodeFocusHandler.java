package app.core;

import com.ralredor.tvlive2.common.ui.widget.NumberKeyBoard;

/**
 * The share-code keyboard's edges: the keyboard asks the panel where the focus goes when it leaves
 * the grid (left edge listener, search button below).
 */
public class ShareCodeFocusHandler implements NumberKeyBoard.DiscardFocusListener {
    public final ShareCodePanel panel;

    public ShareCodeFocusHandler(ShareCodePanel panel) {
        this.panel = panel;
    }
}

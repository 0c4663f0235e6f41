/*
 * Number keyboard discard-focus listener that keeps a reference to its ShareCodePanel and adds no
 * methods of its own.
 */
package app.core;

import com.ralredor.tvlive2.common.ui.widget.NumberKeyBoard;

public class NumberKeyBoardListener implements NumberKeyBoard.DiscardFocusListener {
    public final ShareCodePanel parent;

    public NumberKeyBoardListener(ShareCodePanel parent) {
        this.parent = parent;
    }

}

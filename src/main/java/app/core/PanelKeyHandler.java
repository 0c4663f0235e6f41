package app.core;

import android.view.KeyEvent;

/**
 * Takes the keys a login panel's tabs do not handle (all but confirm and up/down).
 */
public interface PanelKeyHandler extends MemberLoginPanel.KeyInterceptor {
    boolean handleKey(KeyEvent event, int keyCode);
}

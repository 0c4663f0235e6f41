/*
 * Dispatches a key event for an Activity or Dialog so that views get a pass at unhandled key
 * events. On API 28 and later it simply defers to the host's super dispatch. On earlier versions
 * it replays the dispatch chain by hand: the action bar or dialog key listener, then the window,
 * then ViewKeyEventCompat's unhandled pass over the decor view, and finally KeyEvent.dispatch to
 * the callback. Reflective lookups are cached in static fields shared by all calls.
 */
package app.core;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyEventDispatchHelper {

    /**
     * Implemented by the caller to run its superclass dispatchKeyEvent. It is the final fallback,
     * and on API 28+ it is the whole path.
     */
    public interface KeyDispatchHost {
        boolean superDispatchKeyEvent(KeyEvent event);
    }

    /**
     * Set once the onMenuKeyEvent lookup has run, even if it failed, so the reflective lookup is
     * not repeated.
     */
    public static boolean menuKeyLookupDone;
    public static Method onMenuKeyEventMethod;
    public static boolean dialogListenerLookupDone;
    /**
     * Cached handle to Dialog's private key listener field. It stays null if the field was not
     * found.
     */
    public static Field onKeyListenerField;

    public static boolean dispatchKeyEventCompat(
            KeyDispatchHost host, View decorView, Window.Callback callback, KeyEvent event) {
        // With no host there is no fallback dispatch, so the event is reported as unhandled.
        if (host == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return host.superDispatchKeyEvent(event);
        }

        // Before API 28 the Activity/Dialog dispatch is replayed here so unhandled key events get a chance first
        boolean handled = false;

        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            // Like the Activity's own dispatch, user interaction is signalled before any key is
            // routed.
            activity.onUserInteraction();
            Window window = activity.getWindow();

            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                ActionBar actionBar = activity.getActionBar();
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    if (!menuKeyLookupDone) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass()
                                    .getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException ignored) {
                        }
                        menuKeyLookupDone = true;
                    }

                    if (onMenuKeyEventMethod != null) {
                        try {
                            // The reflected action bar method can consume the menu key before the
                            // window sees it. If the call fails, handled stays false.
                            handled = (Boolean) onMenuKeyEventMethod.invoke(actionBar, event);
                        } catch (IllegalAccessException | InvocationTargetException ignored) {
                        }
                    }

                    if (handled) {
                        return true;
                    }
                }
            }

            if (window.superDispatchKeyEvent(event)) {
                return true;
            }

            View currentDecor = window.getDecorView();
            if (ViewKeyEventCompat.dispatchUnhandledKeyEvent(currentDecor, event)) {
                return true;
            }

            // The last step calls the Activity's onKeyDown/onKeyUp, passing the decor view's
            // dispatcher state so long presses can be tracked.
            return event.dispatch(activity,
                    currentDecor != null ? currentDecor.getKeyDispatcherState() : null,
                    activity);
        }

        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            DialogInterface.OnKeyListener keyListener = null;

            if (!dialogListenerLookupDone) {
                try {
                    onKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    // setAccessible is required because mOnKeyListener is private in Dialog.
                    onKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                dialogListenerLookupDone = true;
            }

            if (onKeyListenerField != null) {
                try {
                    keyListener = (DialogInterface.OnKeyListener) onKeyListenerField.get(dialog);
                } catch (IllegalAccessException ignored) {
                }
            }

            // A listener set through setOnKeyListener sees the event before the dialog's window
            // does.
            if (keyListener != null && keyListener.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }

            Window window = dialog.getWindow();
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }

            View currentDecor = window.getDecorView();
            if (ViewKeyEventCompat.dispatchUnhandledKeyEvent(currentDecor, event)) {
                return true;
            }

            return event.dispatch(dialog,
                    currentDecor != null ? currentDecor.getKeyDispatcherState() : null,
                    dialog);
        }

        // Any other callback type gets only the unhandled pass over the given decor view, then the
        // host's own dispatch.
        if (decorView != null && ViewKeyEventCompat.dispatchUnhandledKeyEvent(decorView, event)) {
            return true;
        }

        return host.superDispatchKeyEvent(event);
    }
}

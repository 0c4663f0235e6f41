package common;

import android.app.Activity;

import core.DialogEntry;
import core.FragmentEntry;
import core.NavigationEntry;
import core.ViewEntry;
import shared.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The newer screen's navigation stack: menus, dialogs, tips and panels registered by tag, one of
 * them on top. A lower priority number goes above a higher one and priority 1 always takes the
 * place of the layer on top. Call it from the main thread.
 */
public class NavigationUtils {
    private static final Map<String, NavigationEntry> registry = new HashMap<>();
    private static NavigationEntry current;
    private static WeakReference<Activity> host;
    /**
     * How often each navigation event was seen (buffer, watch_end, login_menudialog ...).
     */
    public static final Map<String, Integer> events = new HashMap<>();

    public static void setHost(Activity activity) {
        if (activity == null) {
            reset();
            host = null;
        } else {
            host = new WeakReference<>(activity);
        }
    }

    public static void register(NavigationEntry entry) {
        if (entry != null) {
            registry.put(entry.tag, entry);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends NavigationEntry> T find(String tag) {
        return (T) registry.get(tag);
    }

    /**
     * Shows the entry on top of the stack. An entry of a higher priority number than the one
     * showing waits (false).
     */
    public static boolean show(NavigationEntry entry) {
        if (entry == null || !entry.isShowable()) {
            return false;
        }
        if (current != null && current != entry && current.isShowing()) {
            if (entry.priority != 1 && entry.priority >= current.priority) {
                return false;
            }
            dismiss(current);
        }
        current = entry;
        boolean result = false;
        try {
            result = entry.onShow();
        } catch (Exception e) {
            AppLogger.error("NavigationUtils", "show " + entry.tag, e);
        }
        entry.shown = result;
        return result;
    }

    public static boolean dismiss(NavigationEntry entry) {
        if (entry == null) {
            return false;
        }
        if (current == entry) {
            current = null;
        }
        boolean result = false;
        if (entry.shown) {
            try {
                result = entry.onDismiss();
            } catch (Exception e) {
                AppLogger.error("NavigationUtils", "dismiss " + entry.tag, e);
            }
        }
        entry.shown = false;
        return result;
    }

    public static boolean dismiss(String tag) {
        return dismiss(registry.get(tag));
    }

    /**
     * Takes the layer on top away; false when nothing was showing (Back then goes on).
     */
    public static boolean dismiss() {
        return current != null && current.isShowing() && dismiss(current);
    }

    public static boolean remove(String tag) {
        boolean result = dismiss(tag);
        registry.remove(tag);
        return result;
    }

    public static void reset() {
        closeAll();
        registry.clear();
        current = null;
    }

    public static void closeAll() {
        for (NavigationEntry entry : new ArrayList<>(registry.values())) {
            if (entry.shown) {
                dismiss(entry);
            }
        }
    }

    /**
     * Closes the layers registered under the tag given (the exit dialog before a channel jump).
     */
    public static void closeActivities(String tag) {
        dismiss(tag);
    }

    public static boolean isShowing() {
        return current != null && current.isShowing();
    }

    public static String getTopTag() {
        return isShowing() ? current.tag : "";
    }

    public static NavigationEntry getCurrentActivity() {
        return isShowing() ? current : null;
    }

    public static NavigationEntry getTopRecord() {
        return getCurrentActivity();
    }

    /**
     * A tip (a view or a "_tip" layer) is showing.
     */
    public static boolean hasShowingTip() {
        if (!isShowing()) {
            return false;
        }
        return current instanceof ViewEntry || current.tag.endsWith("_tip");
    }

    /**
     * A full layer (menu or dialog of priority 1) covers the screen.
     */
    public static boolean isExpanded() {
        return isShowing() && current.priority == 1 && (current instanceof FragmentEntry || current instanceof DialogEntry);
    }

    public static void recordEvent(String name) {
        Integer count = events.get(name);
        events.put(name, count == null ? 1 : count + 1);
        AppLogger.debug("NavigationUtils", "event " + name);
    }

    /**
     * A layer is on top (the screen is busy with a menu, dialog or panel).
     */
    public static boolean isBusy() {
        return isShowing();
    }

    /**
     * The layer on top: "menu" for a fragment menu, "dialog", "view"; locked when it covers the
     * screen. Null when nothing shows.
     */
    public static NavigationState getNavigationState() {
        if (!isShowing()) {
            return null;
        }
        NavigationState state = new NavigationState();
        state.type = current instanceof FragmentEntry ? "menu" : current instanceof DialogEntry ? "dialog" : "view";
        state.locked = isExpanded();
        return state;
    }

    /**
     * A feature switch of the cloud config by name ("time_shift" ...), on unless switched off.
     */
    public static support.FeatureConfig getConfig(String name) {
        return new support.FeatureConfig(name, PrefsHelper.app().getBoolean("feature_" + name, true));
    }
}

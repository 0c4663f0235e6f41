/*
 * Static helpers shared across the app. They cover Glide image loading that skips finishing
 * activities and posts each request onto the target view, and reflection over the window manager
 * to list visible root views. They also cover JSON comparison and merging, view-tree
 * serialization, readers for ad-jump parameter maps, list exposure tracking and a custom-channel
 * pipeline that parses, merges, dedupes, writes and publishes "name,url,type" lines. Static fields
 * carry shared state: initReflection fills the handles that getVisibleViews and isPopupView read,
 * and runTask and stopTask keep the active OverlayTask in currentTask. Exposure tracking tags each
 * item view with its adapter position so a report fires only when that position changes.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import com.ralredor.tvcore.net.JsonUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ralredor.analytics.Moneyball;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.BaseAd;
import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;
import com.ralredor.tvcore.ugc.entity.ReadResultChannel;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Registered overlay tasks keyed by their id. Created lazily by registerTask and null until
     * then, in which case getTaskByKey returns null.
     */
    public static Map<String, OverlayTask> taskMap;

    /**
     * Absolute path cached by getAdNetCacheDir on its first successful call; stays null if that
     * call fails before assigning.
     */
    public static String adNetCacheDir;

    public static MiniPluginInvoker miniPluginInvoker;

    /**
     * Filled by initReflection; stays null when the class cannot be loaded on this platform
     * version.
     */
    public static Class<?> listMenuItemViewClass;

    public static Animation enterAnimation;

    public static Animation exitAnimation;

    public static RequestOptions defaultOptions;

    public static RequestOptions fallbackOptions;

    /**
     * Task most recently started by runTask, cleared by stopTask when that same task is stopped.
     * Its priority decides whether a new task may replace it.
     */
    public static OverlayTask currentTask;

    /**
     * Popup root class resolved by initReflection per API level. isPopupView compares a view's
     * exact class against this and decorViewClass, so subclasses do not match.
     */
    public static Class popupDecorViewClass;

    public static Class decorViewClass;

    /**
     * At most one of this and viewsAreArray is set by initReflection, from the declared type of
     * the window manager's view field. If neither is set, getVisibleViews keeps its empty array.
     */
    public static boolean viewsAreList;

    public static boolean viewsAreArray;

    /**
     * Window manager singleton read from a static field by initReflection. While it is null,
     * getVisibleViews reports only the current activity's decor view, without any visibility
     * filtering.
     */
    public static Object windowManagerInstance;

    public static String pendingMessage;

    /**
     * Reflective handle for getItemData, filled by initReflection; null when the lookup fails.
     */
    public static Method itemDataMethod;

    public static ServiceConnection serviceConnection;

    /**
     * Accessible handle on the window manager's root-view field; getVisibleViews reads it as a
     * list or an array depending on the two flags above.
     */
    public static Field viewsField;

    /**
     * Set once initReflection has run, even if some lookups failed, so failed lookups are never
     * retried and their handles stay null.
     */
    public static boolean reflectionInitialized;

    /**
     * Returns false when nothing is registered under key, because stopTask treats null as false.
     */
    public static boolean stopTaskByKey(String key) {
        return stopTask(getTaskByKey(key));
    }

    /**
     * Skips a finishing activity; otherwise the Glide manager is scoped to the activity and the
     * options are turned into request options by loadImageWithManager, with no listener.
     */
    public static void loadImageForActivity(FragmentActivity fragmentActivity, String url, ImageView imageView, ImageLoadOptions imageLoadOptions) {
        if (fragmentActivity.isFinishing())
            return;
        if (fragmentActivity.isFinishing())
            return;
        RequestManager glideRequestManager = Glide.with(fragmentActivity);
        loadImageWithManager(glideRequestManager, url, imageView, imageLoadOptions, null);
    }

    /**
     * Returns early for a null fragment or one whose activity is gone or finishing, then loads
     * with the default request options and no listener.
     */
    public static void loadFragmentImage(Fragment fragment, String url, ImageView imageView) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        RequestManager glideRequestManager = Glide.with(fragment);
        loadImageInto(glideRequestManager, null, url, imageView, null);
    }

    /**
     * Inverse of assertCondition: logs when condition is true and returns true in that case, so
     * callers can write if (assertNot(x, msg)) return.
     */
    public static boolean assertNot(boolean condition, String message) {
        return assertCondition(!condition, message);
    }

    /**
     * Looks up the field only on the target's runtime class, not its superclasses, so an inherited
     * field yields null. Any failure is logged and also yields null.
     */
    public static Object getPrivateField(Object target, String fieldName) {
        if (target == null)
            return null;
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable throwable) {
            AppLog.logError(throwable);
            return null;
        }
    }

    /**
     * The Activity check only applies when the context is an activity; an application context
     * loads unconditionally.
     */
    public static void loadImageWithListener(Context context, String url, ImageView imageView, ImageLoadListener imageLoadCallback) {
        if (context == null)
            return;
        if (context instanceof Activity && ((Activity)context).isFinishing())
            return;
        RequestManager glideRequestManager = Glide.with(context);
        loadImageInto(glideRequestManager, null, url, imageView, imageLoadCallback);
    }

    /**
     * Null and empty count as equal, so (null, "") is true; otherwise plain equals applies, so
     * ("a", null) is false and (null, "a") is false.
     */
    public static boolean equalsNullable(String first, String second) {
        return ((TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) || (first != null && first.equals(second)));
    }

    /**
     * Grants read, write and execute to every user, not only the owner. Returns false for a
     * missing file or as soon as one of the three calls fails, skipping the rest.
     */
    public static boolean setFilePermissions(File file) {
        return (!file.exists()) ? false : ((file.setReadable(true, false) && file.setWritable(true, false) && file.setExecutable(true, false)));
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * Heap headroom: the maximum heap minus the part in use (total minus free). For example, max
     * 256 MB, total 100 MB and free 40 MB give 256 - 60 = 196 MB.
     */
    public static long getAvailableMemory() {
        return getMaxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }

    /**
     * Price is in tenths of a unit: 125 becomes "12.5" and 100 becomes "10.0" through float
     * division and string concatenation.
     */
    public static String formatPrice(int price) {
        try {
            return price / 10.0F + "";
        } catch (Throwable throwable) {
            Logger2.debug("CouponsManager", "", throwable);
            return "";
        }
    }

    /**
     * Returns the visible root views in bottom-to-top order. Roots that are invisible, in a hidden
     * window or of zero width or height are skipped. Walking from the top window down, once a
     * popup-type root is kept on a display, every lower window on that display is dropped, so
     * views covered by a popup are excluded.
     */
    public static View[] getVisibleViews() {
        View[] views = new View[0];
        if (windowManagerInstance == null) {
            // Without the reflected window manager, only the current activity's decor view is
            // returned, or an empty array when there is no current activity.
            if (ActivityHolder2.currentActivity != null) {
                Activity activity = ActivityHolder2.currentActivity;
                views = new View[] { activity.getWindow().getDecorView() };
            }
        } else {
            try {
                View[] windowViews = null;
                if (viewsAreList) {
                    // toArray takes a snapshot, so windows added or removed during the loop do not
                    // affect it.
                    windowViews = ((ArrayList<View>)viewsField.get(windowManagerInstance)).<View>toArray(new View[0]);
                } else if (viewsAreArray) {
                    windowViews = (View[])viewsField.get(windowManagerInstance);
                }
                if (windowViews != null)
                    views = windowViews;
            } catch (Exception exception) {
                AppLog.error("U SHALL NOT PASS!", exception);
            }
            ArrayList<View> visibleViews = new ArrayList<>(views.length);
            HashSet<Integer> popupIds = new HashSet<>();
            int count = views.length;
            for (int i = 0; i < count; i++) {
                // Index count - 1 - i visits the topmost root first and the bottom one last.
                View view = views[count - 1 - i];
                if (view != null && view.getWindowVisibility() == View.VISIBLE && view.getVisibility() == View.VISIBLE && view.getWidth() != 0 && view
                        .getHeight() != 0) {
                    int displayId = ViewUtil.getDisplayId(view);
                    if (!popupIds.contains(displayId)) {
                        // Inserting at index 0 while walking downward puts the result back into
                        // bottom-to-top order.
                        visibleViews.add(0, view);
                        // After a popup root is kept, its display id blocks every window below it
                        // on that display.
                        if (isPopupView(view))
                            popupIds.add(displayId);
                    }
                }
            }
            views = new View[visibleViews.size()];
            visibleViews.toArray(views);
        }
        return views;
    }

    /**
     * Resolves hidden framework classes and fields once. Each group has its own try block, so one
     * failed lookup does not stop the others, and the names chosen depend on API level 17 and on
     * M.
     */
    public static void initReflection() {
        if (!reflectionInitialized) {
            int sdkInt = Build.VERSION.SDK_INT;
            try {
                String className;
                Class<?> clazz;
                String instanceFieldName;
                // From API 17 the root views live in WindowManagerGlobal; older levels keep them
                // in WindowManagerImpl, with a differently named singleton field.
                if (sdkInt >= 17) {
                    className = "android.view.WindowManagerGlobal";
                } else {
                    className = "android.view.WindowManagerImpl";
                }
                clazz = Class.forName(className);
                if (sdkInt >= 17) {
                    instanceFieldName = "sDefaultWindowManager";
                } else {
                    instanceFieldName = "sWindowManager";
                }
                viewsField = clazz.getDeclaredField("mViews");
                Field field = clazz.getDeclaredField(instanceFieldName);
                viewsField.setAccessible(true);
                // The declared type of mViews decides which cast getVisibleViews uses: list or
                // array.
                if (viewsField.getType() == ArrayList.class) {
                    viewsAreList = true;
                } else if (viewsField.getType() == View[].class) {
                    viewsAreArray = true;
                }
                field.setAccessible(true);
                // The singleton field is static, so get takes null as its receiver.
                windowManagerInstance = field.get(null);
            } catch (NoSuchFieldException noSuchFieldException) {
                AppLog.error("U SHALL NOT PASS!", noSuchFieldException);
            } catch (IllegalAccessException illegalAccessException) {
                AppLog.error("U SHALL NOT PASS!", illegalAccessException);
            } catch (ClassNotFoundException classNotFoundException) {
                AppLog.error("U SHALL NOT PASS!", classNotFoundException);
            }
            try {
                listMenuItemViewClass = Class.forName("com.android.internal.view.menu.ListMenuItemView");
                itemDataMethod = Class.forName("com.android.internal.view.menu.MenuView$ItemView").getDeclaredMethod("getItemData");
            } catch (ClassNotFoundException classNotFoundException) {
                AppLog.error("U SHALL NOT PASS!", classNotFoundException);
            } catch (NoSuchMethodException noSuchMethodException) {
                AppLog.error("U SHALL NOT PASS!", noSuchMethodException);
            }
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    decorViewClass = Class.forName("com.android.internal.policy.impl.PhoneWindow$DecorView");
                } else {
                    // On M and later the nested PhoneWindow$DecorView name is tried first and the
                    // top-level DecorView class is the fallback.
                    try {
                        decorViewClass = Class.forName("com.android.internal.policy.PhoneWindow$DecorView");
                    } catch (ClassNotFoundException classNotFoundException) {
                        decorViewClass = Class.forName("com.android.internal.policy.DecorView");
                    }
                }
            } catch (ClassNotFoundException classNotFoundException) {
                AppLog.error("U SHALL NOT PASS!", classNotFoundException);
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    popupDecorViewClass = Class.forName("android.widget.PopupWindow$PopupDecorView");
                } else {
                    popupDecorViewClass = Class.forName("android.widget.PopupWindow$PopupViewContainer");
                }
            } catch (ClassNotFoundException classNotFoundException) {
                AppLog.error("U SHALL NOT PASS!", classNotFoundException);
            }
            // Set even when lookups above failed, leaving those handles null for good.
            reflectionInitialized = true;
        }
    }

    /**
     * Keyed by the task's id; a second task with the same id replaces the first in the map without
     * stopping it.
     */
    public static void registerTask(OverlayTask backgroundTask) {
        if (taskMap == null)
            taskMap = new HashMap<>();
        taskMap.put(backgroundTask.id, backgroundTask);
    }

    /**
     * Accepts 13 to 128 characters made only of hex digits of either case and hyphens. A UUID such
     * as 123e4567-e89b-12d3-a456-426614174000 passes, while null, a 12-character string or any
     * string containing 'g' fails.
     */
    public static boolean isHexId(String value) {
        int length = (value != null) ? value.length() : 0;
        if (length < 13 || length > 128)
            return false;
        for (int i = 0; i < length; i++) {
            char ch = value.charAt(i);
            if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'f') && (ch < 'A' || ch > 'F') && ch != '-')
                return false;
        }
        return true;
    }

    /**
     * Returns null instead of throwing when the class is absent, so callers can probe optional
     * libraries.
     */
    public static Class<?> loadClassOrNull(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classNotFoundException) {
            return null;
        }
    }

    /**
     * Runs initReflection lazily on first use. It compares exact classes, and when both cached
     * classes are null every view yields false.
     */
    public static boolean isPopupView(View view) {
        if (!reflectionInitialized)
            initReflection();
        Class<?> clazz = view.getClass();
        return (clazz == decorViewClass || clazz == popupDecorViewClass);
    }

    /**
     * Tries the names in argument order and returns the first that loads; null when none loads or
     * none is given.
     */
    public static Class<?> findFirstClass(String... classNames) {
        if (classNames.length == 0)
            return null;
        for (String className : classNames) {
            Class<?> clazz = loadClassOrNull(className);
            if (clazz != null)
                return clazz;
        }
        return null;
    }

    /**
     * True when object is an instance of any named class that can be loaded; names that do not
     * load are skipped, and a null object always yields false.
     */
    public static boolean isInstanceOfAny(Object object, String... classNames) {
        if (classNames.length == 0)
            return false;
        for (String className : classNames) {
            Class<?> clazz = loadClassOrNull(className);
            if (clazz != null && clazz.isInstance(object))
                return true;
        }
        return false;
    }

    /**
     * True when both are null or both are non-null.
     */
    public static boolean sameNullness(Object first, Object second) {
        return (((first == null) ? (second == null) : (second != null)));
    }

    /**
     * Deep equality for JSON values. Objects compare member by member. Arrays compare as multisets
     * that ignore order, so [1,2,2] equals [2,1,2] but not [1,2]. Other values must share a class
     * and string form, so Integer 1 and Long 1 differ. The key argument does not affect the
     * result.
     */
    public static boolean jsonEquals(Object first, Object second, String key) throws JSONException {
        if (!sameNullness(first, second))
            return false;
        if (first instanceof JSONObject)
            return jsonObjectEquals((JSONObject)first, (JSONObject)second, key);
        if (first instanceof JSONArray) {
            JSONArray firstArray = (JSONArray)first;
            JSONArray secondArray = (JSONArray)second;
            if (!sameNullness(firstArray, secondArray))
                return false;
            HashMap<Object, Integer> firstCounts = new HashMap<>();
            for (int i = 0; i < firstArray.length(); i++) {
                Object item = firstArray.get(i);
                // Counts occurrences of each distinct item, using the item's equals and hashCode.
                if (firstCounts.containsKey(item) && firstCounts.get(item) != null) {
                    firstCounts.put(item, Integer.valueOf(firstCounts.get(item).intValue() + 1));
                } else {
                    firstCounts.put(item, Integer.valueOf(1));
                }
            }
            HashMap<Object, Integer> secondCounts = new HashMap<>();
            for (int i = 0; i < secondArray.length(); i++) {
                Object item = secondArray.get(i);
                if (secondCounts.containsKey(item) && secondCounts.get(item) != null) {
                    secondCounts.put(item, Integer.valueOf(secondCounts.get(item).intValue() + 1));
                } else {
                    secondCounts.put(item, Integer.valueOf(1));
                }
            }
            // Equal counts of distinct items plus matching per-item counts below mean every item
            // of second also appears in first, so the two multisets are identical.
            if (firstCounts.size() != secondCounts.size())
                return false;
            for (Map.Entry<Object, Integer> entry : firstCounts.entrySet()) {
                if (!entry.getValue().equals(secondCounts.get(entry.getKey())))
                    return false;
            }
            return true;
        }
        if (first.getClass() != second.getClass())
            return false;
        String firstText = first.toString();
        String secondText = second.toString();
        if (!sameNullness(firstText, secondText))
            return false;
        return firstText.equals(secondText);
    }

    /**
     * The size check lets the loop walk only first's keys: matching sizes plus every key of first
     * having an equal value in second imply the key sets match. A key absent from second makes
     * second.get throw JSONException, which reaches the caller. The loop stops at the first
     * unequal member.
     */
    public static boolean jsonObjectEquals(JSONObject first, JSONObject second, String key) throws JSONException {
        if (!sameNullness(first, second))
            return false;
        if (first != null && first.length() != second.length())
            return false;
        Iterator<String> iterator = first.keys();
        boolean equal = true;
        while (iterator.hasNext()) {
            String name = iterator.next();
            equal = jsonEquals(first.get(name), second.get(name), name);
            if (!equal)
                break;
        }
        return equal;
    }

    /**
     * Puts every member of source into target, overwriting keys already present, and returns
     * target. A failing put ends the loop and keeps the members already copied.
     */
    public static JSONObject copyJson(JSONObject target, JSONObject source) {
        if (source != null)
            try {
                Iterator<String> iterator = source.keys();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    target.put(name, source.opt(name));
                }
            } catch (JSONException jsonException) {
                AppLog.error("U SHALL NOT PASS!", jsonException);
            }
        return target;
    }

    /**
     * Takes its arguments in the opposite order to copyJson: members of source overwrite those in
     * target. A null source returns target untouched, and a failing put keeps the keys copied
     * before it.
     */
    public static JSONObject mergeJson(JSONObject source, JSONObject target) {
        if (source == null)
            return target;
        Iterator<String> iterator = source.keys();
        try {
            while (iterator.hasNext()) {
                String name = iterator.next();
                target.put(name, source.opt(name));
            }
        } catch (JSONException jsonException) {
            AppLog.error("Merge json interrupted.", jsonException);
        }
        return target;
    }

    /**
     * Builds a new object instead of changing source and returns null for a null source. If the
     * copied "oaid" member is an object with a non-empty "id", that id string replaces it, so
     * {"oaid":{"id":"x"}} becomes {"oaid":"x"}. A string oaid, or an object without id, stays as
     * it was.
     */
    public static JSONObject copyWithOaid(JSONObject source) {
        JSONObject result = null;
        if (source != null) {
            result = new JSONObject();
            copyJson(result, source);
            try {
                String oaid;
                JSONObject oaidObject = result.optJSONObject("oaid");
                if (oaidObject != null) {
                    oaid = oaidObject.optString("id", null);
                } else {
                    oaid = null;
                }
                if (!TextUtils.isEmpty(oaid))
                    result.put("oaid", oaid);
            } catch (Exception exception) {
                AppLog.error("U SHALL NOT PASS!", exception);
            }
        }
        return result;
    }

    /**
     * Each top-level value's class must appear in nonArrayTypes, compared by reference. Array
     * values are instead checked element by element against arrayTypes, and a null arrayTypes
     * accepts any element. Nested objects are not descended into, and an empty object passes.
     */
    public static boolean checkJsonTypes(JSONObject object, Class<?>[] nonArrayTypes, Class<?>[] arrayTypes) throws JSONException {
        Iterator<String> keys = object.keys();
        while (true) {
            if (!keys.hasNext())
                return true;
            Object val = object.get(keys.next());
            if (val == null)
                return false;
            if (val instanceof JSONArray) {
                JSONArray arr = (JSONArray)val;
                for (int i = 0; i < arr.length(); i++) {
                    Object item = arr.get(i);
                    if (arrayTypes != null && !containsReference((Object[])arrayTypes, item.getClass()))
                        return false;
                }
                continue;
            }
            if (!containsReference((Object[])nonArrayTypes, val.getClass()))
                return false;
        }
    }

    /**
     * Returns null for malformed text after logging, so callers must null-check.
     */
    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException jsonException) {
            AppLog.error("wrong Json format, return null pointer", null);
            return null;
        }
    }

    /**
     * Serializes an element node and its subtree recursively. As a side effect it replaces the
     * node's fuzzyPositions with one "*" per position, so positions [2,0] give fuzzy_positions
     * ["*","*"]. Positions and texts are written only when non-empty, while children is always
     * written, possibly as an empty array. A JSON error at this level returns null.
     */
    public static JSONObject buildViewJson(ElementNode elementNode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("frame", elementNode.getFrame());
            jsonObject.put("element_path", elementNode.elementPath);
            if (elementNode.positions != null && elementNode.positions.size() > 0) {
                elementNode.fuzzyPositions = new ArrayList<>();
                for (int i = 0; i < elementNode.positions.size(); i++)
                    elementNode.fuzzyPositions.add("*");
                jsonObject.put("positions", new JSONArray(elementNode.positions));
                jsonObject.put("fuzzy_positions", new JSONArray(elementNode.fuzzyPositions));
            }
            if (elementNode.texts != null && elementNode.texts.size() > 0)
                jsonObject.put("texts", new JSONArray(elementNode.texts));
            jsonObject.put("zIndex", elementNode.zIndex);
            jsonObject.put("ignore", elementNode.ignore);
            jsonObject.put("is_html", elementNode.isHtml);
            JSONArray jsonArray = new JSONArray();
            for (ElementNode child : elementNode.children)
                jsonArray.put(buildViewJson(child));
            jsonObject.put("children", jsonArray);
        } catch (JSONException jsonException) {
            AppLog.logError((Throwable)jsonException);
            return null;
        }
        return jsonObject;
    }

    /**
     * Serializes snapshot nodes like buildViewJson. It writes both the internal and public element
     * paths and takes fuzzyPositions as stored instead of generating them. It omits children when
     * there are none and writes neither ignore nor is_html.
     */
    public static JSONObject buildElementJson(ViewTreeSnapshot.ViewNode viewNode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("frame", viewNode.frame.toJson());
            jsonObject.put("_element_path", viewNode.internalElementPath);
            jsonObject.put("element_path", viewNode.elementPath);
            if (viewNode.positions != null && viewNode.positions.size() > 0)
                jsonObject.put("positions", new JSONArray(viewNode.positions));
            if (viewNode.texts != null && viewNode.texts.size() > 0)
                jsonObject.put("texts", new JSONArray(viewNode.texts));
            if (viewNode.fuzzyPositions != null && viewNode.fuzzyPositions.size() > 0)
                jsonObject.put("fuzzy_positions", new JSONArray(viewNode.fuzzyPositions));
            jsonObject.put("zIndex", viewNode.zIndex);
            if (viewNode.children != null && !viewNode.children.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (ViewTreeSnapshot.ViewNode child : viewNode.children)
                    jsonArray.put(buildElementJson(child));
                jsonObject.put("children", jsonArray);
            }
        } catch (JSONException jsonException) {
            AppLog.logError((Throwable)jsonException);
            return null;
        }
        return jsonObject;
    }

    /**
     * Joins the type name and hashCode, for example "TextView$$123456"; two views of one type are
     * told apart only by hashCode.
     */
    public static String getViewKey(View view) {
        return getViewTypeName(view) + "$$" + view.hashCode();
    }

    /**
     * Checks run from most specific to broadest, since CheckBox, RadioButton and ToggleButton are
     * CompoundButtons and Button and CheckedTextView are TextViews; reordering them would return
     * the broader name. Views matching no known type fall back to the canonical class name, which
     * is null for anonymous and local classes.
     */
    public static String getViewTypeName(View view) {
        if (view instanceof CheckBox)
            return "CheckBox";
        if (view instanceof RadioButton)
            return "RadioButton";
        if (view instanceof ToggleButton)
            return "ToggleButton";
        // Returns here even when no switch class matches, so any other CompoundButton yields an
        // empty string.
        if (view instanceof CompoundButton) {
            String name = "";
            if (isInstanceOfAny(view, "android.widget.Switch")) {
                name = "Switch";
            } else if (isInstanceOfAny(view, "androidx.appcompat.widget.SwitchCompat", "androidx.appcompat.widget.SwitchCompat")) {
                name = "SwitchCompat";
            }
            return name;
        }
        if (view instanceof Button)
            return "Button";
        if (view instanceof CheckedTextView)
            return "CheckedTextView";
        if (view instanceof TextView)
            return "TextView";
        if (view instanceof ImageView)
            return "ImageView";
        if (view instanceof RatingBar)
            return "RatingBar";
        if (view instanceof SeekBar)
            return "SeekBar";
        if (view instanceof Spinner)
            return "Spinner";
        // Material tab views are matched by assignability, so subclasses count too; the try keeps
        // a class-loading failure from escaping.
        boolean isTabView;
        try {
            Class<?> tabViewClass = findFirstClass("com.google.android.material.tabs.TabLayout$TabView",
                    "com.google.android.material.tabs.TabLayout$TabView");
            isTabView = tabViewClass != null && tabViewClass.isAssignableFrom(view.getClass());
        } catch (Throwable throwable) {
            AppLog.error("U SHALL NOT PASS!", throwable);
            isTabView = false;
        }
        if (isTabView)
            return "TabLayout";
        if (isInstanceOfAny(view, "com.google.android.material.navigation.NavigationView",
                "com.google.android.material.navigation.NavigationView"))
            return "NavigationView";
        if (view instanceof ViewGroup) {
            if (isInstanceOfAny(view, "androidx.cardview.widget.CardView", "androidx.cardview.widget.CardView"))
                return "CardView";
            if (isInstanceOfAny(view, "com.google.android.material.navigation.NavigationView",
                    "com.google.android.material.navigation.NavigationView"))
                return "NavigationView";
        }
        try {
            return view.getClass().getCanonicalName();
        } catch (Throwable throwable) {
            AppLog.error("U SHALL NOT PASS!", throwable);
            return "";
        }
    }

    /**
     * Compares with ==, so only the very same object matches; checkJsonTypes relies on this for
     * Class objects.
     */
    public static <T> boolean containsReference(T[] items, T target) {
        for (T item : items) {
            if (item == target)
                return true;
        }
        return false;
    }

    /**
     * False for null, empty, "unknown" or "null" in any case, and for strings made only of '0'
     * such as "0000". Returns true at the first other character, so "00a0" is true.
     */
    public static boolean isNotAllZeros(String value) {
        if (TextUtils.isEmpty(value) || "unknown".equalsIgnoreCase(value) || "Null".equalsIgnoreCase(value))
            return false;
        int i = 0;
        while (true) {
            if (i < value.length()) {
                if (value.charAt(i) != '0')
                    return true;
                i++;
                continue;
            }
            return false;
        }
    }

    public static String toStringSafe(Object object) {
        return (object != null) ? object.toString() : "";
    }

    /**
     * A failure to close is logged, never thrown.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null)
            try {
                cursor.close();
            } catch (Throwable throwable) {
                AppLog.logError(throwable);
            }
    }

    /**
     * Ends the transaction without rethrowing; whether it commits depends on
     * setTransactionSuccessful having been called beforehand.
     */
    public static void endTransactionSafely(SQLiteDatabase database) {
        if (database != null)
            try {
                database.endTransaction();
            } catch (Throwable throwable) {
                AppLog.error("U SHALL NOT PASS!", throwable);
            }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null)
            try {
                closeable.close();
            } catch (Throwable throwable) {
                AppLog.logError(throwable);
            }
    }

    /**
     * Reads the charset parameter of Content-Type, skipping the media type before the first ';'.
     * "text/html; charset=UTF-8" yields "UTF-8". The header key and the parameter name are matched
     * case-sensitively, and a quoted value keeps its quotes.
     */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] parts = contentType.split(";", 0);
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset"))
                    return pair[1];
            }
        }
        return defaultCharset;
    }

    /**
     * The call goes through reflection, so any view accepted by SafeWebView.isWebView gets the
     * interface whatever its concrete class; failures are logged.
     */
    public static void addJsInterface(View view, Object jsObject, String name) {
        if (!SafeWebView.isWebView(view))
            return;
        try {
            Method method = view.getClass().getMethod("addJavascriptInterface", new Class[] { Object.class, String.class });
            method.invoke(view, new Object[] { jsObject, name });
        } catch (Throwable throwable) {
            AppLog.logError(throwable);
        }
    }

    /**
     * 0 stands for no jump when adJump is null.
     */
    public static int getJumpType(AdJump adJump) {
        return (adJump == null) ? 0 : adJump.getType();
    }

    /**
     * Falls back from "title" to "subTitle" when title is null or empty; never returns null.
     */
    public static String getTitle(AdJump adJump) {
        String title = "";
        if (adJump != null && adJump.getValue() != null)
            title = adJump.getValue().get("title");
        if (TextUtils.isEmpty(title)) {
            if (adJump != null && adJump.getValue() != null) {
                title = adJump.getValue().get("subTitle");
            } else {
                title = "";
            }
        }
        if (title == null)
            title = "";
        return title;
    }

    public static String getStartTime(AdJump adJump) {
        String value = "";
        if (adJump != null && adJump.getValue() != null)
            value = adJump.getValue().get("startTime");
        if (value == null)
            value = "";
        return value;
    }

    public static String getEndTime(AdJump adJump) {
        String value = "";
        if (adJump != null && adJump.getValue() != null)
            value = adJump.getValue().get("endTime");
        if (value == null)
            value = "";
        return value;
    }

    /**
     * Unlike most getters here, adJump must be non-null. Falls back from "channelId" to
     * "channelCode" and returns "" when both are missing or empty.
     */
    public static String getChannelId(AdJump adJump) {
        Map<String, String> values = adJump.getValue();
        String channelId;
        if (values == null) {
            channelId = "";
        } else {
            channelId = adJump.getValue().get("channelId");
        }
        if (TextUtils.isEmpty(channelId)) {
            if (adJump.getValue() == null) {
                channelId = "";
            } else {
                channelId = adJump.getValue().get("channelCode");
            }
        }
        if (channelId == null)
            channelId = "";
        return channelId;
    }

    public static String getGoodLookTypes(AdJump adJump) {
        String value = "";
        if (adJump != null && adJump.getValue() != null)
            value = adJump.getValue().get("goodLookTypes");
        if (value == null)
            value = "";
        return value;
    }

    public static String getQrUrl(AdJump adJump) {
        String value = "";
        if (adJump != null && adJump.getValue() != null)
            value = adJump.getValue().get("qrUrl");
        if (value == null)
            value = "";
        return value;
    }

    public static String getMenuId(AdJump adJump) {
        String value = "";
        if (adJump != null && adJump.getValue() != null)
            value = adJump.getValue().get("menuId");
        if (value == null)
            value = "";
        return value;
    }

    /**
     * Requires a non-null adJump; a missing map or key gives "".
     */
    public static String getParams(AdJump adJump) {
        Map<String, String> values = adJump.getValue();
        String value;
        if (values == null) {
            value = "";
        } else {
            value = adJump.getValue().get("params");
        }
        if (value == null)
            value = "";
        return value;
    }

    public static String getChannelCode(AdJump adJump) {
        String value = "";
        if (adJump != null && adJump.getValue() != null)
            value = adJump.getValue().get("channelCode");
        if (value == null)
            value = "";
        return value;
    }

    public static String getApkUrl(AdJump adJump) {
        String value = "";
        if (adJump != null && adJump.getValue() != null)
            value = adJump.getValue().get("apkUrl");
        if (value == null)
            value = "";
        return value;
    }

    public static String getApkName(AdJump adJump) {
        String value = "";
        if (adJump != null && adJump.getValue() != null)
            value = adJump.getValue().get("apkName");
        if (value == null)
            value = "";
        return value;
    }

    /**
     * -1 when the jump, its map or the "apkSize" value is missing or not a number; parseLong on
     * null throws, and that is caught too.
     */
    public static long getApkSize(AdJump adJump) {
        long size = -1L;
        if (adJump != null) {
            try {
                if (adJump.getValue() != null)
                    size = Long.parseLong(adJump.getValue().get("apkSize"));
            } catch (Exception exception) {}
        }
        return size;
    }

    public static String getApkMd5(AdJump adJump) {
        String value = "";
        if (adJump != null && adJump.getValue() != null)
            value = adJump.getValue().get("apkMD5");
        if (value == null)
            value = "";
        return value;
    }

    /**
     * -1 for a missing map or a missing or non-numeric value. A null adJump also gives -1, through
     * the caught exception.
     */
    public static int getApkType(AdJump adJump) {
        try {
            return (adJump.getValue() != null) ? Integer.parseInt(adJump.getValue().get("apkLauType")) : -1;
        } catch (Exception exception) {
            return -1;
        }
    }

    /**
     * Requires a non-null adJump; a missing map or key gives "".
     */
    public static String getApkAction(AdJump adJump) {
        Map<String, String> values = adJump.getValue();
        String value;
        if (values == null) {
            value = "";
        } else {
            value = adJump.getValue().get("apkLauAction");
        }
        if (value == null)
            value = "";
        return value;
    }

    public static String getApkParam(AdJump adJump) {
        Map<String, String> values = adJump.getValue();
        String value;
        if (values == null) {
            value = "";
        } else {
            value = adJump.getValue().get("apkLauParam");
        }
        if (value == null)
            value = "";
        return value;
    }

    /**
     * Delegates to loadImageWithCallback, which repeats the same null and finishing checks.
     */
    public static void loadImage(Context context, String url, ImageView imageView, ImageLoadOptions imageLoadOptions) {
        if (context == null)
            return;
        if (context instanceof Activity && ((Activity)context).isFinishing())
            return;
        loadImageWithCallback(context, url, imageView, imageLoadOptions, null);
    }

    public static void loadImageWithCallback(Context context, String url, ImageView imageView, ImageLoadOptions imageLoadOptions, ImageLoadListener imageLoadCallback) {
        if (context == null)
            return;
        if (context instanceof Activity && ((Activity)context).isFinishing())
            return;
        RequestManager glideRequestManager = Glide.with(context);
        loadImageWithManager(glideRequestManager, url, imageView, imageLoadOptions, imageLoadCallback);
    }

    /**
     * Null options load with the default request options. Otherwise it starts from fitCenter with
     * the given disk cache strategy and adds format, transformations, placeholder and error only
     * when set. The error drawable also serves as Glide's fallback for a null url.
     */
    public static void loadImageWithManager(RequestManager requestManager, String url, ImageView imageView, ImageLoadOptions imageLoadOptions, ImageLoadListener imageLoadCallback) {
        if (imageLoadOptions == null) {
            loadImageInto(requestManager, null, url, imageView, imageLoadCallback);
            return;
        }
        RequestOptions options = (new RequestOptions()).fitCenter().diskCacheStrategy(imageLoadOptions.diskCacheStrategy);
        if (imageLoadOptions.decodeFormat != DecodeFormat.DEFAULT)
            options.format(imageLoadOptions.decodeFormat);
        if (imageLoadOptions.transformations != null)
            options.transform(imageLoadOptions.transformations);
        if (imageLoadOptions.placeholderResId != null)
            options.placeholder(imageLoadOptions.placeholderResId.intValue());
        if (imageLoadOptions.errorResId != null) {
            options.error(imageLoadOptions.errorResId.intValue());
            options.fallback(imageLoadOptions.errorResId.intValue());
        }
        loadImageInto(requestManager, options, url, imageView, imageLoadCallback);
    }

    public static void loadImageSafely(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        if (context instanceof Activity && ((Activity)context).isFinishing())
            return;
        loadImageWithListener(context, url, imageView, null);
    }

    /**
     * A failed Glide.with leaves the manager null, so loadImageWithPlaceholder loads nothing and,
     * with no callback, reports nothing.
     */
    public static void loadImageForFragment(Fragment fragment, int placeHolderRes, ImageView imageView) {
        RequestManager requestManager = null;
        try {
            requestManager = Glide.with(fragment);
        } catch (Exception exception) {}
        loadImageWithPlaceholder(requestManager, Integer.valueOf(placeHolderRes), imageView, null, null);
    }

    /**
     * A null context or a failing Glide.with leaves nothing loaded and no report, since no
     * callback is passed.
     */
    public static void loadImageById(Context context, int resId, ImageView imageView) {
        RequestManager requestManager = null;
        if (context != null)
            try {
                requestManager = Glide.with(context);
            } catch (Exception exception) {}
        loadImageWithPlaceholder(requestManager, Integer.valueOf(resId), imageView, null, null);
    }

    /**
     * Builds request options the same way as loadImageWithManager, but imageLoadOptions must not
     * be null here.
     */
    public static void loadImageWithOptions(Context context, String url, ImageView imageView, ImageLoadOptions imageLoadOptions) {
        if (context == null)
            return;
        if (context instanceof Activity && ((Activity)context).isFinishing())
            return;
        RequestOptions requestOptions = (new RequestOptions()).fitCenter().diskCacheStrategy(imageLoadOptions.diskCacheStrategy);
        if (imageLoadOptions.decodeFormat != DecodeFormat.DEFAULT)
            requestOptions.format(imageLoadOptions.decodeFormat);
        if (imageLoadOptions.transformations != null)
            requestOptions.transform(imageLoadOptions.transformations);
        if (imageLoadOptions.placeholderResId != null)
            requestOptions.placeholder(imageLoadOptions.placeholderResId.intValue());
        if (imageLoadOptions.errorResId != null) {
            requestOptions.error(imageLoadOptions.errorResId.intValue());
            requestOptions.fallback(imageLoadOptions.errorResId.intValue());
        }
        RequestManager glideRequestManager = Glide.with(context);
        loadImageInto(glideRequestManager, requestOptions, url, imageView, null);
    }

    /**
     * Calls onStart first. It then either posts the resource load onto the view's message queue or
     * calls onLoadFailed with all nulls when the manager, the view or the resource id is missing.
     */
    public static void loadImageWithPlaceholder(RequestManager requestManager, Integer placeHolderRes, ImageView imageView, RequestOptions requestOptions, ImageLoadListener imageLoadCallback) {
        if (imageLoadCallback != null)
            imageLoadCallback.onStart();
        if (requestManager != null && imageView != null && placeHolderRes != null) {
            imageView.post(new ResourceImageLoader(requestManager, placeHolderRes, imageLoadCallback, requestOptions, imageView));
            return;
        }
        if (imageLoadCallback != null)
            imageLoadCallback.onLoadFailed(null, null, null, false);
    }

    /**
     * Posting defers the Glide call to the view's message queue on the UI thread; the view is made
     * visible immediately, before any image arrives. Without a manager or view, the callback gets
     * onStart followed by onLoadFailed.
     */
    public static void loadImageInto(RequestManager requestManager, RequestOptions requestOptions, String url, ImageView imageView, ImageLoadListener imageLoadCallback) {
        if (imageLoadCallback != null)
            imageLoadCallback.onStart();
        if (requestManager != null && imageView != null) {
            imageView.post(new GlideImageLoader(requestManager, url, imageLoadCallback, requestOptions, imageView));
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        if (imageLoadCallback != null)
            imageLoadCallback.onLoadFailed(null, null, null, false);
    }

    /**
     * Returns true when the assertion failed, so if (assertCondition(ok, msg)) return; bails out
     * on failure.
     */
    public static boolean assertCondition(boolean condition, String message) {
        if (!condition)
            AppLog.error("[Assert failed] " + message, null);
        return !condition;
    }

    /**
     * A new task replaces the current one unless its priority is at least the current one's. Lower
     * numbers win and priority 1 always preempts. With current priority 3, a new task of priority
     * 2 replaces it, while 3 or 5 is rejected with false. running is set even when start throws or
     * returns false.
     */
    public static boolean runTask(OverlayTask backgroundTask) {
        boolean started = false;
        if (backgroundTask != null) {
            OverlayTask running = currentTask;
            if (running != null) {
                int priority = backgroundTask.priority;
                if (priority != 1 && priority >= running.priority)
                    return started;
            }
            // stopTask also clears currentTask, which is then pointed at the new task before it
            // starts.
            stopTask(running);
            currentTask = backgroundTask;
            try {
                started = backgroundTask.start();
            } catch (Exception exception) {}
            backgroundTask.running = true;
        }
        return started;
    }

    public static OverlayTask getTaskByKey(String key) {
        return (taskMap == null) ? null : taskMap.get(key);
    }

    /**
     * Uses the system display metrics rather than the app's; 10 dp at density 2.0 gives 20 px.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Sums file lengths recursively. A plain file passed in directly gives 0, because listFiles
     * returns null for it.
     */
    public static long getFolderSize(File file) {
        long size = 0L;
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    size += child.isFile() ? child.length() : getFolderSize(child);
                }
            }
        }
        return size;
    }

    /**
     * Sends the pay-show event to three analytics sinks. It returns without tracking when location
     * or pCode is empty, and every failure is swallowed, so tracking never throws into the caller.
     */
    public static void trackPayShow(Context context, String location, String pCode, String name, String locationName) {
        try {
            if (context == null)
                return;
            if (StringUtils.isEmpty(location) || StringUtils.isEmpty(pCode))
                return;
            if (AppConfig.isDebugBuild)
                Logger2.error("PAY_TRACK", "location: " + location + ", pCode: " + pCode + ", name: " + name + ", locationName: " + locationName);
            HashMap<String, Object> paramsMap = new HashMap<>();
            String uid = LoginManager.instance.getUserId();
            uid = (uid != null) ? uid : "";
            paramsMap.put("uid", uid);
            paramsMap.put("deviceId", PayManager.getInstance(context).getDeviceId());
            paramsMap.put("location", location);
            paramsMap.put("pCode", pCode);
            Moneyball.onEvent("pp", paramsMap);
            StringUtils.trackEvent(context, "show_pay", name + "_" + locationName);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", name);
                jsonObject.put("location", locationName);
            } catch (JSONException e1) {}
            TeaTracker.track("show_pay", jsonObject);
        } catch (Throwable throwable) {}
    }

    /**
     * Reports the chosen package to the same analytics sinks as trackPayShow; every failure is
     * swallowed.
     */
    public static void reportSetMealSelected(Context context, String name, int price, String pcode) {
        try {
            if (AppConfig.isDebugBuild)
                Logger2.error("PAY_TRACK", "name: " + name + ", pcode: " + pcode);
            StringUtils.trackEvent(context, "select_set_meal", name + "_" + price);
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("name", name);
                jsonObject1.put("price", price);
                jsonObject1.put("code", pcode);
            } catch (JSONException e1) {}
            TeaTracker.track("select_set_meal", jsonObject1);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("pCode", pcode);
            Moneyball.onEvent("ctc", hashMap);
        } catch (Throwable throwable) {}
    }

    /**
     * Logged-out users get the login dialog, or nothing when no activity is given; logged-in users
     * get a local broadcast asking to show a menu. The fetch_coupons event is tracked in both
     * cases, except for a logged-out call without an activity, which returns first.
     */
    public static void fetchCoupons(FragmentActivity fragmentActivity, Context context, String location) {
        if (!LoginManager.instance.isLoggedIn()) {
            if (fragmentActivity == null)
                return;
            LoginManager.showPayLoginDialog(fragmentActivity, "couponsLogin", R.drawable.bg_coupons_login);
        } else {
            Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
            intent.putExtra("com.ralredor.base.param.MENU_ID", "7-101");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        try {
            JSONObject jsobject = new JSONObject();
            try {
                jsobject.put("location", location);
            } catch (JSONException jsonException) {}
            TeaTracker.track("fetch_coupons", jsobject);
        } catch (Throwable throwable) {}
    }

    public static boolean hasChannels(List<ChannelItem2> channels) {
        return (channels != null && channels.size() > 0);
    }

    /**
     * Returns null for null or empty input, otherwise copies of the channels that have at least
     * one stream. Each copy gets its own stream list, so adding or removing streams does not touch
     * the input, though the stream entries themselves are shared.
     */
    public static List<ChannelItem2> copyWithNonEmptyStreams(List<ChannelItem2> channels) {
        if (!hasChannels(channels))
            return null;
        ArrayList<ChannelItem2> retList = new ArrayList<>();
        for (ChannelItem2 channelInfo : channels) {
            if (channelInfo != null) {
                List<StreamEntry2> channelExtraList = channelInfo.streams;
                if (channelExtraList != null && channelExtraList.size() > 0) {
                    ChannelItem2 newChannelInfo = new ChannelItem2(channelInfo);
                    ArrayList<StreamEntry2> newChannelExtras = new ArrayList<>();
                    newChannelExtras.addAll(channelInfo.streams);
                    newChannelInfo.streams = newChannelExtras;
                    retList.add(newChannelInfo);
                }
            }
        }
        return retList;
    }

    /**
     * Null or empty content still truncates the file to zero bytes. Missing parent directories are
     * created, and errors are logged rather than thrown.
     */
    public static void writeStringToFile(String content, File file) {
        if (file == null)
            return;
        if (TextUtils.isEmpty(content))
            content = "";
        byte[] bytes = content.getBytes(Charset.forName("UTF-8"));
        if (bytes == null)
            return;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(bytes);
        } catch (Exception exception) {
            ElinkLogger.warn("PermanentUtils", exception.getMessage());
        } finally {
            if (bufferedOutputStream != null)
                try {
                    bufferedOutputStream.close();
                } catch (Exception e1) {}
            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (Exception e1) {}
        }
    }

    /**
     * Merges channels sharing a name into the first occurrence and gives each kept channel the id
     * "custom_" + name. A later duplicate's streams are appended only while the kept channel is
     * below the configured cap, 15 when the preference is missing or not numeric. The check runs
     * once per duplicate, so cap 15, 14 kept and 3 incoming give 17. Null or nameless entries are
     * dropped. Lists of zero or one entry come back unchanged, without the id prefix.
     */
    public static List<ChannelItem2> dedupeCustomChannels(List<ChannelItem2> channels, Context context) {
        if (channels == null || channels.size() <= 1)
            return channels;
        ArrayList<ChannelItem2> retList = new ArrayList<>();
        for (ChannelItem2 channelInfo : channels) {
            if (channelInfo != null && !TextUtils.isEmpty(channelInfo.name)) {
                boolean center = false;
                for (ChannelItem2 dest : retList) {
                    if (channelInfo.name.equals(dest.name)) {
                        center = true;
                        int streamCount = dest.getStreamCount();
                        GlobalSwitchConfig config = GlobalSwitchConfig.getInstance(context);
                        int maxStreamCount;
                        try {
                            maxStreamCount = Integer.parseInt(config.prefs.preferences.getString("custom_channel_stream_count", ""));
                        } catch (NumberFormatException e) {
                            Logger2.debug("GlobalSwitchConfig", "", e);
                            maxStreamCount = 15;
                        }
                        if (streamCount < maxStreamCount) {
                            List<StreamEntry2> channelExtraList = channelInfo.streams;
                            if (channelExtraList != null && channelExtraList.size() > 0) {
                                for (StreamEntry2 channelExtra : channelExtraList) {
                                    if (channelExtra != null) {
                                        if (dest.streams == null)
                                            dest.streams = new ArrayList<>();
                                        dest.streams.add(channelExtra);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                if (!center) {
                    channelInfo.id = "custom_" + channelInfo.name;
                    retList.add(channelInfo);
                }
                // Output stops at 1000 distinct channels; the rest of the input is ignored.
                if (retList.size() >= 1000)
                    return retList;
            }
        }
        return retList;
    }

    /**
     * Parses one "name,url[,...,type]" line. Blank lines, lines starting with '#' and lines
     * without a name or url give null. When there are three or more fields and the last parses as
     * an int, it becomes the stream's type; otherwise type is 0. "News,u1,2" gives name "News",
     * url "u1" and type 2.
     */
    public static ChannelItem2 parseChannelLine(String line) {
        if (TextUtils.isEmpty(line))
            return null;
        if (line.startsWith("#"))
            return null;
        // Once the line starts with a byte order mark, every occurrence of it is removed.
        if (line.startsWith("\uFEFF"))
            line = line.replace("\uFEFF", "");
        String[] values = line.split(",");
        // A url containing a comma is cut at that comma, since only the second field is used; the
        // name is trimmed but the url is not.
        if (values == null || values.length < 2 || TextUtils.isEmpty(values[0].trim()) || TextUtils.isEmpty(values[1]))
            return null;
        ChannelItem2 channelInfo = new ChannelItem2();
        channelInfo.name = values[0].trim();
        Uri.parse(values[1]);
        int bitRate = 0;
        String source = values[1];
        if (values.length > 2 && !TextUtils.isEmpty(values[values.length - 1]))
            try {
                bitRate = Integer.parseInt(values[values.length - 1]);
            } catch (NumberFormatException e) {
                Logger2.debug("UserDefinedUtils", "", e);
            }
        if (!TextUtils.isEmpty(source)) {
            if (channelInfo.streams == null)
                channelInfo.streams = new ArrayList<>();
            StreamEntry2 channelExtra = new StreamEntry2();
            channelExtra.url = source;
            channelInfo.streams.add(0, channelExtra);
        }
        if (channelInfo.streams != null && channelInfo.streams.size() > 0 && channelInfo.streams.get(0) != null)
            channelInfo.streams.get(0).type = bitRate;
        return channelInfo;
    }

    /**
     * For each attached child, compares the position saved in the tag_event tag with its current
     * adapter position. Only a missing or different tag fires onItemShown, plus onItemFocused when
     * the child has focus. A recycled view rebound to a new position therefore reports again,
     * while an unchanged one does not. Click and focus wrappers are reattached on every pass.
     */
    public static void reportHorizontalGridItems(HorizontalGridView horizontalGridView, BaseListBuilder baseListBuilder) {
        RecyclerView.LayoutManager layoutManager = horizontalGridView.getLayoutManager();
        if (layoutManager != null && layoutManager.getChildCount() > 0) {
            int childCount = layoutManager.getChildCount();
            for (int position = 0; position < childCount; position++) {
                View child = layoutManager.getChildAt(position);
                if (child != null)
                    try {
                        int dataPosition = layoutManager.getPosition(child);
                        Object tagObj = child.getTag(R.id.tag_event);
                        if (tagObj == null || (tagObj instanceof Integer && ((Integer)tagObj).intValue() != dataPosition)) {
                            child.setTag(R.id.tag_event, Integer.valueOf(dataPosition));
                            if (baseListBuilder != null) {
                                baseListBuilder.onItemShown(dataPosition);
                                if (child.hasFocus())
                                    baseListBuilder.onItemFocused(dataPosition);
                            }
                        }
                        attachFocusListener(child, baseListBuilder);
                        attachClickListener(child, baseListBuilder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Same procedure as reportHorizontalGridItems, applied to a vertical grid's attached children.
     */
    public static void reportVerticalGridItems(VerticalGridView verticalGridView, BaseListBuilder baseListBuilder) {
        RecyclerView.LayoutManager layoutManager = verticalGridView.getLayoutManager();
        if (layoutManager != null && layoutManager.getChildCount() > 0) {
            int childCount = layoutManager.getChildCount();
            for (int position = 0; position < childCount; position++) {
                View child = layoutManager.getChildAt(position);
                if (child != null)
                    try {
                        int dataPosition = layoutManager.getPosition(child);
                        Object tagObj = child.getTag(R.id.tag_event);
                        if (tagObj == null || (tagObj instanceof Integer && ((Integer)tagObj).intValue() != dataPosition)) {
                            child.setTag(R.id.tag_event, Integer.valueOf(dataPosition));
                            if (baseListBuilder != null) {
                                baseListBuilder.onItemShown(dataPosition);
                                if (child.hasFocus())
                                    baseListBuilder.onItemFocused(dataPosition);
                            }
                        }
                        attachFocusListener(child, baseListBuilder);
                        attachClickListener(child, baseListBuilder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Takes the visible adapter range from the layout manager and maps position p to child index p
     * - start. This assumes the attached children run in adapter order from the first visible
     * item. Layout managers other than the two handled leave start and end at -1, and the method
     * returns.
     */
    public static void reportRecyclerViewItems(RecyclerView recyclerView, BaseListBuilder baseListBuilder) {
        if (recyclerView == null)
            return;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0 && baseListBuilder != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null)
                return;
            int end = -1;
            int start = -1;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayout = (LinearLayoutManager)layoutManager;
                start = linearLayout.findFirstVisibleItemPosition();
                end = linearLayout.findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
                int spanCount = gridLayoutManager.getSpanCount();
                // first and last visible positions of each span; the smallest first and the
                // largest last bound the shown items
                int[] startPositions = gridLayoutManager.findFirstVisibleItemPositions(null);
                int j;
                if (spanCount > 0) {
                    j = -1;
                    // The minimum starts from the first span's value; a span reporting -1 (no
                    // position) can pull the minimum to -1, which the range check below rejects.
                    for (int k : startPositions) {
                        if (j < 0) {
                            j = k;
                            continue;
                        }
                        j = Math.min(j, k);
                    }
                    start = j;
                }
                int[] endPositions = gridLayoutManager.findLastVisibleItemPositions(null);
                if (spanCount > 0)
                    for (j = 0; j < spanCount; j++)
                        end = Math.max(end, endPositions[j]);
            }
            int itemCount = recyclerView.getAdapter().getItemCount();
            // Returns on an empty, inverted or out-of-range window, such as start 5 with end 3, or
            // start -1 when nothing is laid out.
            if (start < 0 || end < 0 || start >= itemCount || end > itemCount || start > end)
                return;
            for (int position = start; position <= end; ) {
                int dataPosition = position;
                try {
                    View child = recyclerView.getChildAt(position - start);
                    if (child != null) {
                        Object tagObj = child.getTag(R.id.tag_event);
                        if (tagObj == null || (tagObj instanceof Integer && ((Integer)tagObj).intValue() != dataPosition)) {
                            child.setTag(R.id.tag_event, Integer.valueOf(dataPosition));
                            baseListBuilder.onItemShown(dataPosition);
                            if (child.hasFocus())
                                baseListBuilder.onItemFocused(dataPosition);
                        }
                        attachFocusListener(child, baseListBuilder);
                        attachClickListener(child, baseListBuilder);
                    }
                    position++;
                } catch (Exception e) {
                    // Any failure ends reporting for the rest of this pass.
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * ListView children map directly: child i is position first + i. Only exposure and focus are
     * reported here; clicks and selection come through the listeners that bindExposureTracking
     * installs.
     */
    public static void reportListViewItems(ListView listView, BaseListBuilder baseListBuilder) {
        int startPosition = listView.getFirstVisiblePosition();
        int endPosition = listView.getLastVisiblePosition();
        for (int i = 0; i <= endPosition - startPosition; i++) {
            View v = listView.getChildAt(i);
            if (v != null) {
                int position = startPosition + i;
                Object tagObj = v.getTag(R.id.tag_event);
                if (tagObj == null || (tagObj instanceof Integer && ((Integer)tagObj).intValue() != position)) {
                    v.setTag(R.id.tag_event, Integer.valueOf(position));
                    if (baseListBuilder != null) {
                        baseListBuilder.onItemShown(position);
                        if (v.hasFocus())
                            baseListBuilder.onItemFocused(position);
                    }
                }
            }
        }
    }

    /**
     * Reports shown items 50 ms after binding and again on each scroll through a listener; an
     * empty or missing adapter gets neither. addOnScrollListener appends, so each call on a grid
     * or RecyclerView registers one more listener. For ListView the current selection and click
     * listeners are unwrapped before being wrapped again, so repeated calls do not stack tracking
     * wrappers.
     */
    public static void bindExposureTracking(View view, BaseListBuilder baseListBuilder) {
        if (view instanceof VerticalGridView) {
            VerticalGridView gridView = (VerticalGridView) view;
            if (gridView != null) {
                RecyclerView.Adapter adapter = gridView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    gridView.postDelayed(new VerticalGridExposureTask(gridView, baseListBuilder), 50L);
                    gridView.addOnScrollListener(new VerticalGridScrollListener(gridView, baseListBuilder));
                }
            }
        } else if (view instanceof HorizontalGridView) {
            HorizontalGridView gridView = (HorizontalGridView) view;
            if (gridView != null) {
                RecyclerView.Adapter adapter = gridView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    gridView.postDelayed(new GridAttachTask(gridView, baseListBuilder), 50L);
                    gridView.addOnScrollListener(new HorizontalScrollListener(gridView, baseListBuilder));
                }
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    recyclerView.postDelayed(new RecyclerExposureTask(recyclerView, baseListBuilder), 50L);
                    recyclerView.addOnScrollListener(new RecyclerScrollListener(baseListBuilder));
                }
            }
        } else if (view instanceof ListView) {
            ListView listView = (ListView) view;
            if (listView != null && listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
                AdapterView.OnItemSelectedListener onItemSelectedListener = listView.getOnItemSelectedListener();
                if (onItemSelectedListener instanceof ItemSelectedListenerWrapper) {
                    onItemSelectedListener = ((ItemSelectedListenerWrapper) onItemSelectedListener).delegate;
                    if (onItemSelectedListener instanceof ItemSelectedListenerWrapper) {
                        onItemSelectedListener = ((ItemSelectedListenerWrapper) onItemSelectedListener).unwrap();
                    }
                }
                listView.setOnItemSelectedListener(new ItemSelectedListenerWrapper(onItemSelectedListener, new ListItemSelectedCallback(baseListBuilder)));
                AdapterView.OnItemClickListener onItemClickListener = listView.getOnItemClickListener();
                if (onItemClickListener instanceof ItemClickListenerWrapper) {
                    onItemClickListener = ((ItemClickListenerWrapper) onItemClickListener).delegate;
                    if (onItemClickListener instanceof ItemClickListenerWrapper) {
                        onItemClickListener = ((ItemClickListenerWrapper) onItemClickListener).unwrap();
                    }
                }
                listView.setOnItemClickListener(new ItemClickListenerWrapper(onItemClickListener, new ListItemClickCallback(baseListBuilder)));
                listView.postDelayed(new ListExposureTask(listView, baseListBuilder), 50L);
                // setOnScrollListener replaces any scroll listener already on the list.
                listView.setOnScrollListener(new ListScrollListener(listView, baseListBuilder));
            }
        }
    }

    /**
     * Reads the view's current click listener through the hidden getListenerInfo method and the
     * ListenerInfo field, and unwraps up to two layers of TrackingClickListener so repeated calls
     * do not nest wrappers. It then stores a new wrapper holding the original as delegate. Writing
     * the field directly avoids setOnClickListener, which would also make the view clickable. Any
     * reflection failure leaves the listener unchanged.
     */
    public static void attachClickListener(View view, BaseListBuilder baseListBuilder) {
        if (baseListBuilder != null) {
            try {
                Method getListenerInfo = Class.forName("android.view.View").getDeclaredMethod("getListenerInfo");
                getListenerInfo.setAccessible(true);
                Object listenerInfo = getListenerInfo.invoke(view);
                Field listenerField = Class.forName("android.view.View$ListenerInfo")
                        .getDeclaredField("mOnClickListener");
                listenerField.setAccessible(true);
                View.OnClickListener listener = (View.OnClickListener) listenerField.get(listenerInfo);
                if (listener instanceof TrackingClickListener) {
                    listener = ((TrackingClickListener) listener).delegate;
                    if (listener instanceof TrackingClickListener) {
                        listener = ((TrackingClickListener) listener).unwrap();
                    }
                }
                listenerField.set(listenerInfo, new TrackingClickListener(listener, new ItemClickCallback(baseListBuilder)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same reflective approach as attachClickListener, but the loop strips any depth of
     * FocusChangeListenerWrapper before wrapping once.
     */
    public static void attachFocusListener(View view, BaseListBuilder baseListBuilder) {
        if (baseListBuilder != null) {
            try {
                Method getListenerInfo = Class.forName("android.view.View").getDeclaredMethod("getListenerInfo");
                getListenerInfo.setAccessible(true);
                Object listenerInfo = getListenerInfo.invoke(view);
                Field listenerField = Class.forName("android.view.View$ListenerInfo")
                        .getDeclaredField("mOnFocusChangeListener");
                listenerField.setAccessible(true);
                View.OnFocusChangeListener listener = (View.OnFocusChangeListener) listenerField.get(listenerInfo);
                while (listener instanceof FocusChangeListenerWrapper) {
                    listener = ((FocusChangeListenerWrapper) listener).delegate;
                    if (listener instanceof FocusChangeListenerWrapper) {
                        listener = ((FocusChangeListenerWrapper) listener).unwrap();
                    }
                }
                listenerField.set(listenerInfo, new FocusChangeListenerWrapper(listener, new ItemFocusCallback(baseListBuilder)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes an empty channel id, so a fallback launch in handleAdJump carries no extras.
     */
    public static boolean openAdJump(Context context, AdJump adJump, String extra) {
        String pageType = "";
        return handleAdJump(context, adJump, pageType, extra);
    }

    /**
     * Tries an explicit launch chosen by apkLauType. Type 1 sends the action with a data uri read
     * from the params' "uri" key. Type 2 puts every param into a Bundle and adds flags to reach
     * stopped packages and clear the top. Type 3 puts each param as a string extra. If no type
     * launches, it falls back to launching the package by name and returns true; false is only for
     * a null context or jump.
     */
    public static boolean handleAdJump(Context context, AdJump adJump, String channelId, String extra) {
        if (context == null || adJump == null)
            return false;
        try {
            if (getApkType(adJump) == 1) {
                String param = getApkParam(adJump);
                String uri = "";
                if (!TextUtils.isEmpty(param))
                    try {
                        // Missing or malformed params leave uri empty, giving an intent with an
                        // empty data Uri.
                        uri = (String) ((Map) JsonUtil.parse(param)).get("uri");
                    } catch (Exception exception) {}
                Intent intent = new Intent(getApkAction(adJump), Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getApkName(adJump));
                // Resolving first means startActivity is called only when some activity can handle
                // the intent; otherwise control falls through to the fallback launch.
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    Analytics.trackApkLaunch(getApkName(adJump), extra);
                    context.startActivity(intent);
                    return true;
                }
            } else if (getApkType(adJump) == 2) {
                Intent intent = new Intent(getApkAction(adJump));
                Bundle bundle = new Bundle();
                String param = getApkParam(adJump);
                if (!TextUtils.isEmpty(param))
                    try {
                        Map map = (Map) JsonUtil.parse(param);
                        // Values are cast to String, so a non-string value throws inside the try,
                        // keeping the earlier entries and dropping the rest.
                        for (String key : (Set<String>) map.keySet())
                            bundle.putString(key, (String) map.get(key));
                    } catch (Exception exception) {}
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setPackage(getApkName(adJump));
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    Analytics.trackApkLaunch(getApkName(adJump), extra);
                    context.startActivity(intent);
                    return true;
                }
            } else if (getApkType(adJump) == 3) {
                Intent intent = new Intent(getApkAction(adJump));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getApkName(adJump));
                String param = getApkParam(adJump);
                if (!TextUtils.isEmpty(param))
                    try {
                        Map map = (Map) JsonUtil.parse(param);
                        for (String key : (Set<String>) map.keySet())
                            intent.putExtra(key, (String) map.get(key));
                    } catch (Exception exception) {}
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    Analytics.trackApkLaunch(getApkName(adJump), extra);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception exception) {}
        // Reached for unknown types, -1, unresolved intents and any exception above; channel_id is
        // passed as an extra only when channelId is non-empty.
        Analytics.trackApkLaunch(getApkName(adJump), extra);
        if (!TextUtils.isEmpty(channelId)) {
            Bundle bundle = new Bundle();
            bundle.putString("channel_id", channelId);
            AppUtils.launchAppWithExtras(context, getApkName(adJump), bundle);
        } else {
            AppUtils.launchApp(context, getApkName(adJump));
        }
        return true;
    }

    /**
     * Returns 0 after invoking the plugin's playMiniVideo with a null target, -1 with no invoker
     * instance, -2 when the invoker has no plugin class and -3 when the call throws. Being static
     * synchronized, calls are serialized on the Utils class.
     */
    public static synchronized int playMiniVideo(Map<String, Object> params) {
        MiniPluginInvoker invoker = MiniPluginInvoker.instance;
        if (invoker != null) {
            Class pluginClass = invoker.pluginClass;
            int result;
            if (pluginClass != null) {
                try {
                    Object[] args = new Object[1];
                    result = 0;
                    args[0] = params;
                    AppUtils.invokeMethod(null, pluginClass, "playMiniVideo", args);
                } catch (Throwable throwable) {
                    Log.e("Plugin", "MiniPluginInvoker playMiniVideo", throwable);
                    result = -3;
                }
            } else {
                result = -2;
            }
            return result;
        }
        return -1;
    }

    /**
     * Skips up to offset bytes, stopping early if skip makes no progress, then reads one byte at a
     * time until length bytes or the end of the stream. A 10-byte stream with offset 8 and length
     * 5 returns the last 2 bytes; a length of zero or less returns an empty array.
     */
    public static byte[] readBytes(InputStream stream, long offset, long length) throws IOException {
        if (offset > 0L) {
            long skipped;
            for (; offset > 0L; offset -= skipped) {
                skipped = stream.skip(offset);
                if (skipped <= 0L)
                    break;
            }
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < length; i++) {
                int value = stream.read();
                if (value < 0)
                    break;
                output.write(value);
            }
        } catch (Throwable throwable) {
            try {
                output.close();
            } catch (Throwable ignored) {}
            throw throwable;
        }
        try {
            output.close();
        } catch (Throwable ignored) {}
        return output.toByteArray();
    }

    /**
     * Concatenates lines with their line breaks removed, so "a\nb" reads as "ab". A missing file
     * gives "", and an error mid-read returns whatever was read before it.
     */
    public static String readFileContent(File file) {
        if (file != null && file.exists()) {
            StringBuffer buffer = new StringBuffer();
            BufferedReader reader = null;
            FileReader fileReader = null;
            try {
                fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader);
                String line;
                while ((line = reader.readLine()) != null)
                    buffer.append(line);
            } catch (Exception exception) {
                ElinkLogger.warn("PermanentUtils", exception.getMessage());
            } finally {
                try {
                    if (reader != null)
                        reader.close();
                    if (fileReader != null)
                        fileReader.close();
                } catch (Exception e1) {}
            }
            return buffer.toString();
        }
        DeviceLogHelper.logByLevel(0, "PermanentUtils", "no uuid file");
        return "";
    }

    /**
     * Works on a copy of the input list. Mode 0 merges it with the channels saved in the user
     * file; other modes replace them. The result is deduplicated, written back, numbered from
     * 9000, its combined stream types saved and published. The return value tells whether the
     * saved file had channels before, always false outside mode 0, not whether saving succeeded.
     */
    public static boolean mergeAndSaveCustomChannels(List<ChannelItem2> channels, int mode, Context context) {
        if (!hasChannels(channels))
            return false;
        boolean hadSavedChannels = false;
        ArrayList<ChannelItem2> copy = new ArrayList<>();
        List<ChannelItem2> merged = copy;
        copy.addAll(channels);
        if (mode == 0) {
            ArrayList<ChannelItem2> savedChannels = readChannelFile(getUserDefinedChannelFile(context));
            hadSavedChannels = hasChannels(savedChannels);
            // mergeChannelLists removes entries from this copy, not from the caller's list.
            merged = mergeChannelLists(merged, savedChannels);
        }
        if (!hasChannels(merged))
            return hadSavedChannels;
        List<ChannelItem2> deduped = dedupeCustomChannels(merged, context);
        if (!hasChannels(deduped))
            return hadSavedChannels;
        writeChannelFile(deduped, getUserDefinedChannelFile(context));
        assignChannelNumbers(deduped);
        saveChannelType(deduped, context);
        saveCustomChannels(deduped, context);
        return hadSavedChannels;
    }

    /**
     * Streams the response line by line through parseChannelLine. Progress counts each line's
     * bytes plus 2 for the line break, so it is only an estimate of totalSize; a callback fires
     * only when the integer percent changes, such as 25 at 512 of 2048 bytes. Reading stops after
     * maxStreams accepted lines or maxChannels distinct names, where 0 or less means no limit.
     * Null is returned only when no connection opens.
     */
    public static ReadResultChannel readRemoteChannels(String url, long totalSize, ProgressPoster progressListener, int maxStreams, int maxChannels) {
        HashSet<String> channelNames = new HashSet<>();
        HttpURLConnection connection = null;
        InputStream stream = null;
        BufferedReader reader = null;
        ArrayList<ChannelItem2> channels = null;
        int streamCount = 0;
        try {
            connection = HttpUtils.openConnection(url, "GET", null);
            if (connection == null)
                return null;
            stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            int readBytes = 0;
            int lastProgress = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                readBytes += line.getBytes().length + 2;
                Logger2.error("UserDefinedUtils", readBytes + "," + totalSize);
                if (totalSize > 0L && progressListener != null) {
                    int progress = (int) ((double) readBytes / (double) totalSize * 100.0);
                    if (lastProgress != progress) {
                        progressListener.onProgress(progress);
                        lastProgress = progress;
                    }
                }
                ChannelItem2 channelInfo = parseChannelLine(line);
                if (channelInfo != null) {
                    if (channels == null)
                        channels = new ArrayList<>();
                    channels.add(channelInfo);
                    streamCount++;
                    channelNames.add(channelInfo.name);
                    // Each accepted line counts as one stream, even when its name repeats.
                    if (maxStreams > 0 && streamCount >= maxStreams)
                        break;
                    if (maxChannels > 0 && channelNames.size() >= maxChannels)
                        break;
                }
            }
        } catch (IOException e) {
            Logger2.debug("UserDefinedUtils", "io", e);
        } catch (Exception e) {
            Logger2.debug("UserDefinedUtils", "ex", e);
        } finally {
            if (connection != null)
                connection.disconnect();
            IoUtils.closeQuietly(stream);
            IoUtils.closeQuietly(reader);
        }
        // Read errors end the loop above but still produce a result with what was collected;
        // channels stays null when nothing was parsed.
        ReadResultChannel result = new ReadResultChannel();
        result.setChannels(channels);
        result.setStreamSize(streamCount);
        result.setChannelSize(channelNames.size());
        return result;
    }

    /**
     * Publishes channels to the in-memory stores. Each becomes a proto channel with id, name and
     * number, and its stream list is registered in the live channel manager's map under that id. A
     * null or empty list clears both channel lists and sets have_custom_channel false.
     */
    public static void saveCustomChannels(List<ChannelItem2> channels, Context context) {
        CustomChannelManager channelCache = CustomChannelManager.getInstance(context);
        if (channels != null && channels.size() > 0) {
            ArrayList<ChannelGroupOuterClass.Channel> protoChannels = new ArrayList<>();
            for (ChannelItem2 channelInfo : channels) {
                if (channelInfo == null)
                    continue;
                // Ids come from dedupeCustomChannels; the generated string setters reject null
                // values.
                ChannelGroupOuterClass.Channel channel = ChannelGroupOuterClass.Channel.newBuilder().setId(channelInfo.id)
                        .setName(channelInfo.name).setNum(channelInfo.number).build();
                protoChannels.add(channel);
                LiveChannelManager manager = LiveChannelManager.instance;
                List<StreamEntry2> streams = channelInfo.streams;
                if (manager.channelExtrasMap == null)
                    manager.channelExtrasMap = new HashMap<>();
                manager.channelExtrasMap.put(channel.getId(), streams);
            }
            channelCache.allChannels = protoChannels;
            channelCache.updateVisibleChannels();
        } else {
            channelCache.visibleChannels = null;
            channelCache.allChannels = null;
        }
        if (!hasChannels(channels)) {
            CustomConfig.getInstance(context).prefs.editor.putBoolean("have_custom_channel", false).apply();
            return;
        }
        CustomConfig.getInstance(context).prefs.editor.putBoolean("have_custom_channel", true).apply();
        // Waits until the channel store is no longer locked by another writer.
        synchronized (CustomChannelManager.getInstance(context)) {
        }
        // Favorites are reloaded only when the live channel manager holds the user-defined
        // category.
        if (LiveChannelManager.instance.hasCategoryOfType("tvlive_userdefined_identifier"))
            FavoriteManager.instance.reload();
    }

    /**
     * Places main channels sharing a name with a sub channel just before it. For each new sub
     * name, matches are moved out of mainChannels, which is modified, into the result, and the sub
     * channel follows. Unmatched main channels are appended, then duplicate urls are removed. Main
     * [A1,B1,C1] and sub [B2,A2] give [B1,B2,A1,A2,C1].
     */
    public static List<ChannelItem2> mergeChannelLists(List<ChannelItem2> mainChannels, List<ChannelItem2> subChannels) {
        if (!hasChannels(mainChannels))
            return removeDuplicateStreams(subChannels);
        if (!hasChannels(subChannels))
            return removeDuplicateStreams(mainChannels);
        HashSet<String> channelSet = new HashSet<>();
        ArrayList<ChannelItem2> retList = new ArrayList<>();
        for (ChannelItem2 customChannel : subChannels) {
            if (customChannel == null || TextUtils.isEmpty(customChannel.name))
                continue;
            // A repeated sub name is appended directly, since its main matches were already moved.
            if (channelSet.contains(customChannel.name)) {
                retList.add(customChannel);
                continue;
            }
            channelSet.add(customChannel.name);
            Iterator<ChannelItem2> iterator = mainChannels.iterator();
            while (iterator.hasNext()) {
                ChannelItem2 channel = iterator.next();
                // Null or nameless main entries are dropped whenever a scan reaches them, so they
                // never enter the result.
                if (channel == null || TextUtils.isEmpty(channel.name)) {
                    iterator.remove();
                    continue;
                }
                if (channelSet.contains(channel.name)) {
                    iterator.remove();
                    retList.add(channel);
                }
            }
            retList.add(customChannel);
        }
        if (hasChannels(mainChannels))
            retList.addAll(mainChannels);
        retList = (ArrayList<ChannelItem2>)removeDuplicateStreams(retList);
        return retList;
    }

    /**
     * Fixed file in the app's channel data directory, read and rewritten by
     * mergeAndSaveCustomChannels.
     */
    public static File getUserDefinedChannelFile(Context context) {
        File dir = StringUtils.getDataDir(context, "channel");
        return new File(dir, "user_defined_channel.data");
    }

    /**
     * Target of mergeAndSaveImportChannels, separate from the user-defined file.
     */
    public static File getUserDefinedImportChannelFile(Context context) {
        File dir = StringUtils.getDataDir(context, "channel");
        return new File(dir, "user_defined_import_channel.data");
    }

    /**
     * Concatenates channels from every readable file in order, then ORs 1 into each stream's type.
     * Returns null when no file yielded channels.
     */
    public static ArrayList<ChannelItem2> loadChannelFiles(List<File> fileList) {
        ArrayList<ChannelItem2> customChannels = null;
        if (fileList != null && fileList.size() > 0) {
            for (File file : fileList) {
                if (file != null && file.exists() && file.isFile()) {
                    ArrayList<ChannelItem2> retList = readChannelFile(file);
                    if (retList != null && retList.size() > 0) {
                        if (customChannels == null)
                            customChannels = new ArrayList<>();
                        customChannels.addAll(retList);
                    }
                }
            }
        }
        setChannelFlags(1, customChannels);
        return customChannels;
    }

    /**
     * Null for a missing file, a non-file path or a failure to open; a read error part way returns
     * the lines parsed so far, since readChannelList catches it.
     */
    public static ArrayList<ChannelItem2> readChannelFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            InputStreamReader inputStreamReader = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                ArrayList<ChannelItem2> arrayList = readChannelList(inputStreamReader);
                return arrayList;
            } catch (Exception exception) {
                Logger2.debug("UserDefinedUtils", "", exception);
            } finally {
                IoUtils.closeQuietly((Closeable)fileInputStream);
            }
        }
        return null;
    }

    /**
     * Closes the reader it was given, so callers must not reuse it.
     */
    public static ArrayList<ChannelItem2> readChannelList(InputStreamReader inputStreamReader) {
        ArrayList<ChannelItem2> retList = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                ChannelItem2 channelInfo = parseChannelLine(line);
                if (channelInfo == null)
                    continue;
                retList.add(channelInfo);
            }
        } catch (Exception e) {
            Logger2.debug("UserDefinedUtils", "", e);
        } finally {
            IoUtils.closeQuietly((Closeable)inputStreamReader);
            IoUtils.closeQuietly((Closeable)bufferedReader);
        }
        return retList;
    }

    /**
     * ORs flags into each non-null stream's type and keeps existing bits: type 2 with flags 1
     * becomes 3.
     */
    public static void setChannelFlags(int flags, List<ChannelItem2> channels) {
        if (!hasChannels(channels))
            return;
        for (ChannelItem2 channelInfo : channels) {
            if (channelInfo == null)
                continue;
            List<StreamEntry2> channelExtraList = channelInfo.streams;
            if (channelExtraList == null || channelExtraList.size() <= 0)
                continue;
            for (StreamEntry2 channelExtra : channelExtraList) {
                if (channelExtra == null)
                    continue;
                channelExtra.type |= flags;
            }
        }
    }

    /**
     * Null when mainChannels is empty or nothing survives merging. Unlike
     * mergeAndSaveCustomChannels, it changes mainChannels directly, writes through saveChannelList
     * to the import file and neither numbers nor publishes.
     */
    public static List<ChannelItem2> mergeAndSaveImportChannels(List<ChannelItem2> mainChannels, List<ChannelItem2> subChannels, Context context) {
        if (!hasChannels(mainChannels))
            return null;
        mainChannels = mergeChannelLists(mainChannels, subChannels);
        mainChannels = dedupeCustomChannels(mainChannels, context);
        if (!hasChannels(mainChannels))
            return null;
        saveChannelList(mainChannels, getUserDefinedImportChannelFile(context));
        return mainChannels;
    }

    /**
     * Writes one "name,url,type" line per stream that has a url. While building, it removes empty
     * streams, and channels left without any, from the list passed in. A channel with streams [u1,
     * empty] writes one line and keeps only u1. An empty list writes nothing, not even an empty
     * file.
     */
    public static void saveChannelList(List mainChannels, File retList) {
        if (mainChannels == null || mainChannels.size() <= 0)
            return;
        Iterator iterator = mainChannels.iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            ChannelItem2 channelInfo = (ChannelItem2)iterator.next();
            if (channelInfo != null) {
                List<StreamEntry2> channelExtraList = channelInfo.streams;
                if (channelExtraList != null && channelExtraList.size() > 0) {
                    int targetCount = channelInfo.getStreamCount();
                    Iterator<StreamEntry2> iterator1 = channelInfo.streams.iterator();
                    while (iterator1.hasNext()) {
                        StreamEntry2 channelExtra = iterator1.next();
                        if (channelExtra != null && !TextUtils.isEmpty(channelExtra.url)) {
                            builder.append(channelInfo.name);
                            builder.append(",");
                            builder.append(channelExtra.url);
                            builder.append(",");
                            builder.append(channelExtra.type);
                            builder.append("\n");
                            continue;
                        }
                        iterator1.remove();
                        targetCount--;
                    }
                    if (targetCount <= 0)
                        iterator.remove();
                    continue;
                }
            }
            iterator.remove();
        }
        try {
            StringUtils.writeToFile(builder.toString(), retList);
        } catch (Exception e) {
            Logger2.debug("UserDefinedUtils", "", e);
        }
    }

    /**
     * Keeps the first occurrence of each url across all channels, drops later ones and ORs their
     * type bits into a per-url total. Null channels, streams without a url and channels left with
     * no streams are removed from the list in place. A second pass gives every kept stream its
     * combined type: url u in A with type 1 and in B with type 2 leaves A with type 3 and B
     * without u.
     */
    public static List<ChannelItem2> removeDuplicateStreams(List<ChannelItem2> channels) {
        if (channels == null || channels.size() <= 1)
            return channels;
        HashMap<String, Integer> streamMap = new HashMap<>();
        for (Iterator<ChannelItem2> iterator = channels.iterator(); iterator.hasNext(); ) {
            ChannelItem2 channelInfo = iterator.next();
            if (channelInfo != null) {
                List<StreamEntry2> channelExtraList = channelInfo.streams;
                if (channelExtraList != null && channelExtraList.size() > 0) {
                    int targetCount = channelInfo.getStreamCount();
                    Iterator<StreamEntry2> iterator1 = channelInfo.streams.iterator();
                    while (iterator1.hasNext()) {
                        StreamEntry2 channelExtra = iterator1.next();
                        if (channelExtra != null && !TextUtils.isEmpty(channelExtra.url)) {
                            if (!streamMap.keySet().contains(channelExtra.url)) {
                                streamMap.put(channelExtra.url, Integer.valueOf(channelExtra.type));
                                continue;
                            }
                            int updateFlag = channelExtra.type | streamMap.get(channelExtra.url).intValue();
                            streamMap.put(channelExtra.url, Integer.valueOf(updateFlag));
                            iterator1.remove();
                        } else {
                            iterator1.remove();
                        }
                        // Reached only on removal, since the kept branch continues before it.
                        targetCount--;
                    }
                    if (targetCount <= 0)
                        iterator.remove();
                    continue;
                }
            }
            iterator.remove();
        }
        for (ChannelItem2 channelInfo : channels) {
            if (channelInfo == null)
                continue;
            // Every stream still present is non-null with a url recorded in the first pass, so the
            // map lookup below cannot miss.
            List<StreamEntry2> channelExtraList = channelInfo.streams;
            if (channelExtraList == null || channelExtraList.size() <= 0)
                continue;
            for (StreamEntry2 channel : channelExtraList)
                channel.type = streamMap.get(channel.url).intValue();
        }
        return channels;
    }

    /**
     * Deletes the file when no line would be written rather than leaving it empty. Unlike
     * saveChannelList, it leaves the list unchanged and skips nameless channels.
     */
    public static void writeChannelFile(List<ChannelItem2> channels, File file) {
        StringBuilder builder = new StringBuilder();
        if (hasChannels(channels)) {
            for (ChannelItem2 channelInfo : channels) {
                if (channelInfo != null && !TextUtils.isEmpty(channelInfo.name)) {
                    List<StreamEntry2> channelExtraList = channelInfo.streams;
                    if (channelExtraList != null && channelExtraList.size() > 0) {
                        for (StreamEntry2 channelExtra : channelInfo.streams) {
                            if (TextUtils.isEmpty(channelExtra.url))
                                continue;
                            builder.append(channelInfo.name);
                            builder.append(",");
                            builder.append(channelExtra.url);
                            builder.append(",");
                            builder.append(channelExtra.type);
                            builder.append("\n");
                        }
                    }
                }
            }
        }
        try {
            if (TextUtils.isEmpty(builder.toString())) {
                file.delete();
                return;
            }
            StringUtils.writeToFile(builder.toString(), file);
        } catch (Exception e) {
            Logger2.debug("UserDefinedUtils", "", e);
        }
    }

    /**
     * Numbers consecutively from 9000 in list order; nulls are skipped without using a number, so
     * three channels get 9000, 9001 and 9002.
     */
    public static void assignChannelNumbers(List<ChannelItem2> channels) {
        int num = 9000;
        for (ChannelItem2 channelInfo : channels) {
            if (channelInfo == null)
                continue;
            channelInfo.number = num;
            num++;
        }
    }

    /**
     * Stores the OR of every stream type, so types 1, 2 and 1 store 3. An empty list stores
     * nothing and leaves the old value.
     */
    public static void saveChannelType(List<ChannelItem2> channels, Context context) {
        if (!hasChannels(channels))
            return;
        int type = 0;
        for (ChannelItem2 channelInfo : channels) {
            if (channelInfo == null)
                continue;
            List<StreamEntry2> channelExtraList = channelInfo.streams;
            if (channelExtraList == null || channelExtraList.size() <= 0)
                continue;
            for (StreamEntry2 channel : channelExtraList) {
                if (channel == null)
                    continue;
                type |= channel.type;
            }
        }
        CustomConfig.getInstance(context).prefs.editor.putInt("custom_channel_type", type).apply();
    }

    /**
     * The install field carries one of two fixed labels chosen by isInstalled.
     */
    public static void reportDrainageShow(Context context, boolean isInstalled, String source) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", source);
        if (isInstalled) {
            paramsMap.put("install", "已安装");
        } else {
            paramsMap.put("install", "未安装");
        }
        MobclickAgent.onEvent(context, "drainage_show", paramsMap);
    }

    /**
     * Parses the RFC 1123 form (weekday, day, month name, year, time, zone) in GMT with English
     * names. An unparseable or null value is reported and gives 0, which parseCacheHeaders treats
     * as absent.
     */
    public static long parseHttpDate(String dateStr) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            return formatter.parse(dateStr).getTime();
        } catch (Throwable e) {
            ErrorReporter.report(e, "Unable to parse dateStr: %s, falling back to 0", dateStr);
            return 0L;
        }
    }

    /**
     * Builds a cache entry from the response headers, or returns null when no-cache or no-store
     * appears. With Cache-Control, soft expiry is now plus max-age seconds, and hard expiry adds
     * stale-while-revalidate unless a revalidate directive is present. max-age=60 with
     * stale-while-revalidate=30 gives softTtl now+60000 ms and ttl now+90000 ms. Without
     * Cache-Control, Expires minus Date is added to now; otherwise both expiries are 0.
     */
    public static CacheEntry parseCacheHeaders(HttpResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        String dateHeader = headers.get("Date");
        long serverDate;
        if (dateHeader != null) {
            serverDate = parseHttpDate(dateHeader);
        } else {
            serverDate = 0L;
        }
        String cacheControl = headers.get("Cache-Control");
        boolean mustRevalidate = false;
        long maxAge;
        long staleWhileRevalidate;
        boolean hasCacheControl;
        if (cacheControl != null) {
            String[] tokens = cacheControl.split(",", 0);
            maxAge = 0L;
            staleWhileRevalidate = 0L;
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store"))
                    return null;
                if (token.startsWith("max-age=")) {
                    try {
                        // A malformed number leaves the value at 0, so the entry is stale at once.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {}
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception e) {}
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
            hasCacheControl = true;
        } else {
            hasCacheControl = false;
            maxAge = 0L;
            staleWhileRevalidate = 0L;
        }
        String expiresHeader = headers.get("Expires");
        long serverExpires;
        if (expiresHeader != null) {
            serverExpires = parseHttpDate(expiresHeader);
        } else {
            serverExpires = 0L;
        }
        String lastModifiedHeader = headers.get("Last-Modified");
        long lastModified = lastModifiedHeader != null ? parseHttpDate(lastModifiedHeader) : 0L;
        String etag = headers.get("ETag");
        long softExpire;
        long finalExpire;
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000L;
            if (mustRevalidate) {
                finalExpire = softExpire;
            } else {
                finalExpire = staleWhileRevalidate * 1000L + softExpire;
            }
        } else if (serverDate > 0L && serverExpires >= serverDate) {
            // Uses the server's own Expires minus Date rather than comparing Expires with the
            // local clock, so client clock skew does not shift the expiry.
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        } else {
            softExpire = 0L;
            finalExpire = 0L;
        }
        CacheEntry entry = new CacheEntry();
        entry.data = response.body;
        entry.statusCode = response.statusCode;
        entry.etag = etag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        entry.allResponseHeaders = response.headerList;
        return entry;
    }

    /**
     * Depth-first: children go before their directory, since a non-empty directory cannot be
     * deleted. The result reflects only the top-level delete, and a null or missing path counts as
     * success.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists())
            return true;
        if (file.isFile())
            return file.delete();
        File[] files = file.listFiles();
        if (files != null)
            for (File f : files)
                deleteRecursively(f);
        return file.delete();
    }

    /**
     * Clears currentTask when it is this task, then calls stop only if the task is running.
     * Returns stop's result, true when it was not running and false for null. running is cleared
     * even when stop throws.
     */
    public static boolean stopTask(OverlayTask backgroundTask) {
        if (backgroundTask != null) {
            if (currentTask == backgroundTask)
                currentTask = null;
            if (backgroundTask.running) {
                boolean stop = false;
                try {
                    stop = backgroundTask.stop();
                } catch (Exception e) {
                    stop = false;
                }
                backgroundTask.running = false;
                return stop;
            }
            return true;
        }
        return false;
    }

    /**
     * Both share codes are reset to empty strings, each with its own asynchronous apply.
     */
    public static void clearShareCodes(Context context) {
        CustomConfig.getInstance(context).prefs.editor.putString("set_share_code", "").apply();
        CustomConfig.getInstance(context).prefs.editor.putString("my_share_code", "").apply();
    }

    /**
     * Builds a disk-cached queue under the ad network cache directory, with the given stack or a
     * default one when null. It then starts one cache dispatcher and one network dispatcher per
     * array slot, each its own thread.
     */
    public static RequestQueue createRequestQueue(Context context, Marker4 stack) {
        Marker4 baseHttpStack = (stack == null) ? new DefaultHttpStack() : stack;
        BasicNetwork basicNetwork = new BasicNetwork(baseHttpStack);
        File diskCacheDir = new File(getAdNetCacheDir(context), "reqQueue");
        RequestQueue queue = new RequestQueue(new DiskCache(diskCacheDir), basicNetwork);
        // Stop any running dispatchers before starting fresh ones.
        CacheDispatcher cacheDispatcher = queue.cacheDispatcher;
        if (cacheDispatcher != null) {
            cacheDispatcher.quit = true;
            cacheDispatcher.interrupt();
        }
        for (NetworkDispatcher dispatcher : queue.networkDispatchers) {
            if (dispatcher != null) {
                dispatcher.quit = true;
                dispatcher.interrupt();
            }
        }
        (queue.cacheDispatcher = new CacheDispatcher(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery)).start();
        // The number of network threads is the length of the queue's dispatcher array, fixed when
        // the queue was constructed.
        for (int i = 0; i < queue.networkDispatchers.length; i++) {
            NetworkDispatcher dispatcher = new NetworkDispatcher(queue.networkQueue, queue.network, queue.cache, queue.delivery);
            queue.networkDispatchers[i] = dispatcher;
            dispatcher.start();
        }
        return queue;
    }

    /**
     * Returns key when non-empty; otherwise an MD5 of defVal followed by time, so the same default
     * and time always give the same key.
     */
    public static String ensureKey(String key, String defVal, long time) {
        if (!TextUtils.isEmpty(key))
            return key;
        return StringUtils2.md5(defVal + time);
    }

    /**
     * Created on first use and cached in adNetCacheDir; the path is cached whatever mkdirs
     * returns. A failure before assignment is reported and leaves the result null.
     */
    public static String getAdNetCacheDir(Context context) {
        try {
            if (TextUtils.isEmpty(adNetCacheDir)) {
                File cacheDir = new File(context.getCacheDir(), "VAdNetSdk");
                cacheDir.mkdirs();
                adNetCacheDir = cacheDir.getAbsolutePath();
            }
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "init adnetsdk default directory error ");
        }
        return adNetCacheDir;
    }

    /**
     * Builds a request to the login report endpoint, tagged "loginreport" and carrying the common
     * headers, and hands it to NetLogUtils with a handler bound to exclusiveHost.
     */
    public static void reportLogin(ExclusiveHost exclusiveHost) {
        ApiUrls apiUrls = ApiUrls.instance;
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(apiUrls.resolveUrl(ApiEndpoint.API_LOGIN_REPORT));
        builder.tag("loginreport");
        builder.headers(okhttp3.Headers.of(HttpUtils.buildHeaders(apiUrls.context)));
        NetLogUtils.executeRequest(builder.build(), new ExclusiveResponseHandler(exclusiveHost));
    }

    /**
     * Removes in place every ad that isAdEligible rejects, nulls included; nothing happens when
     * either list is null or empty.
     */
    public static <T extends BaseAd> void removeFilteredAds(List<T> orig, List<String> tags) {
        if (orig == null || orig.isEmpty() || tags == null || tags.isEmpty())
            return;
        T ad;
        for (Iterator<T> itr = orig.iterator(); itr.hasNext();) {
            ad = itr.next();
            if (!isAdEligible(ad, tags))
                itr.remove();
        }
    }

    /**
     * Adds "newuser" when identity is verified and "unlogin" when logged out, appending to the
     * existing tag codes or setting a new list. Repeated calls append the same tags again.
     */
    public static <T extends Ad> void addUserTags(Context context, Ad ad) {
        if (ad == null)
            return;
        ArrayList<String> userTags = new ArrayList<>();
        if (DeviceInfoManager.getInstance(context).isIdentityVerified())
            userTags.add("newuser");
        if (!LoginManager.instance.isLoggedIn())
            userTags.add("unlogin");
        if (userTags.isEmpty())
            return;
        if (ad.getUserTagCode() != null) {
            ad.getUserTagCode().addAll(userTags);
        } else {
            ad.setUserTagCode(userTags);
        }
    }

    /**
     * An ad with no tag codes, or checked against no tags, is eligible. Otherwise it counts as
     * matched when any non-empty tag is among its codes. Delivery type 2 excludes matched ads,
     * type 1 admits only matched ones and other types ignore the match. Codes [vip], tags [vip]
     * and type 2 give false.
     */
    public static <T extends BaseAd> boolean isAdEligible(T ad, List<String> tags) {
        if (ad == null)
            return false;
        if (tags == null || tags.isEmpty() || ad.getTagCode() == null || ad.getTagCode().isEmpty())
            return true;
        boolean disapply = false;
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag) || !ad.getTagCode().contains(tag))
                continue;
            disapply = true;
            break;
        }
        if (ad.getDeliveryType() == 2 && disapply)
            return false;
        if (ad.getDeliveryType() == 1 && !disapply)
            return false;
        return true;
    }

    public static FavoriteInfo toFavoriteInfo(ChannelGroupOuterClass.Channel channel) {
        FavoriteInfo info = new FavoriteInfo();
        info.setChannelId(channel.getId());
        info.setChannelName(channel.getName());
        return info;
    }

    /**
     * Splits at the first colon only, so names may contain colons: "c1:News:HD" gives id c1 and
     * name News:HD. A missing colon or an empty name gives null, while an empty id is allowed.
     */
    public static FavoriteInfo parseFavoriteInfo(String value) {
        if (TextUtils.isEmpty(value))
            return null;
        String[] parts = value.split(":", 2);
        if (parts != null && parts.length >= 2 && !parts[1].isEmpty()) {
            FavoriteInfo info = new FavoriteInfo();
            info.setChannelId(parts[0]);
            info.setChannelName(parts[1]);
            return info;
        }
        return null;
    }

    /**
     * Inverse of parseFavoriteInfo when the id has no colon; null fields are written as the text
     * "null".
     */
    public static String formatFavoriteInfo(FavoriteInfo info) {
        if (info == null)
            return "";
        return info.getChannelId() + ":" + info.getChannelName();
    }

    /**
     * Returns a File in a fixed folder on external storage, creating the folder on first use and
     * marking it readable, writable and executable. The file itself is not created. Null for an
     * empty name or any failure.
     */
    public static File getExternalStorageFile(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return null;
        try {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory == null)
                return null;
            File dir = new File(externalStorageDirectory.getAbsolutePath(), "rui");
            if (!dir.exists()) {
                dir.mkdirs();
                dir.setWritable(true);
                dir.setReadable(true);
                dir.setExecutable(true);
            }
            return new File(dir, fileName);
        } catch (Exception exception) {
            return null;
        }
    }
}

package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Util to resolve views' info
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ViewUtil {

    /**
     * Maps a class to its display name and keeps at most 100 entries.
     */
    public static LruCache<Class, String> classNameCache = new LruCache<>(100);
    public static SparseArray<String> resourceNames;

    public static Set<Integer> ignoredIds;

    public static String getClassName(Class clazz) {
        String className = classNameCache.get(clazz);
        // On a cache miss (no entry or an empty one) the name is recomputed and the RecyclerView
        // check below runs again.
        if (TextUtils.isEmpty(className)) {
            className = clazz.getSimpleName();
            // Anonymous classes have an empty simple name, so they get the fixed name "Anonymous".
            if (TextUtils.isEmpty(className)) {
                className = "Anonymous";
            }
            classNameCache.put(clazz, className);

            // a class named like a RecyclerView that is neither the support nor the androidx one
            if (!ClassHelper.hasSupportRecyclerView && !ClassHelper.hasAndroidxRecyclerView
                    && !ClassHelper.hasCustomRecyclerView && className.contains("RecyclerView")) {
                try {
                    // Once a class matches, hasCustomRecyclerView short-circuits the condition, so
                    // only the first match is kept. Failures are only logged.
                    if (ClassHelper.findPositionMethod(clazz) != null && ClassHelper.customPositionMethod != null) {
                        ClassHelper.customRecyclerViewClass = clazz;
                        ClassHelper.hasCustomRecyclerView = true;
                    }
                } catch (Exception e) {
                    AppLog.error("U SHALL NOT PASS!", e);
                }
            }
        }
        return className;
    }

    public static String getResourceName(View v, boolean isResourceRefPath) {
        // A String stored under this tag key overrides the resource name; values of other types
        // are ignored.
        Object reTag = v.getTag(84159242);
        if (reTag != null && reTag instanceof String) {
            return (String) reTag;
        }
        // For a ref path only the tag value counts; without one the result is null.
        if (isResourceRefPath) {
            return null;
        }
        if (resourceNames == null) {
            resourceNames = new SparseArray<>();
        }
        if (ignoredIds == null) {
            ignoredIds = new HashSet<>();
        }
        String resName = null;
        int viewId = v.getId();
        // Only ids above 0x7F000000, the app's own resource range, are looked up. Framework ids
        // and ids assigned at runtime yield null.
        if (viewId > 0x7F000000 && !ignoredIds.contains(viewId)) {
            resName = resourceNames.get(viewId);
            if (resName == null) {
                try {
                    resName = v.getResources().getResourceEntryName(viewId);
                    resourceNames.put(viewId, resName);
                } catch (Exception e) {
                    ignoredIds.add(viewId);
                }
            }
        }
        return resName;
    }

    public static ArrayList<String> getTexts(View v, String extraPath) {
        ArrayList<String> texts = null;
        String text = null;
        // Any value under this tag key, converted with String.valueOf, replaces whatever the view
        // itself shows.
        Object reTag = v.getTag(84159244);
        if (reTag != null) {
            text = String.valueOf(reTag);
        } else {
            boolean isWebviewDestroyed = false;
            // A group returns the flattened texts of its children. texts is then non-null, so the
            // group's own extraPath and content description are never used. An empty group yields
            // an empty list.
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                final int count = group.getChildCount();
                texts = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    View child = group.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        texts.addAll(getTexts(group.getChildAt(i), null));
                    } else {
                        break;
                    }
                }
            } else if (v instanceof EditText) {
                // Content is read only from fields tagged under this key; untagged fields give no
                // text.
                if (v.getTag(84159251) == null) {
                    text = null;
                } else {
                    EditText editText = (EditText) v;
                    boolean isPassword = false;
                    // 0xfff keeps the class and variation bits and drops the flag bits. A password
                    // field with the multi-line flag set still matches, for example.
                    int inputType = editText.getInputType() & 0xfff;
                    if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                            inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
                            inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
                            inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        isPassword = true;
                    }
                    if (isPassword) {
                        text = null;
                    } else {
                        CharSequence cs = null;
                        try {
                            // Reads TextView's private mText field by reflection; if that fails
                            // the text becomes an empty string.
                            Field mText = TextView.class.getDeclaredField("mText");
                            mText.setAccessible(true);
                            cs = (CharSequence) mText.get(editText);
                        } catch (Throwable e) {
                            AppLog.error("U SHALL NOT PASS!", e);
                        }
                        text = cs == null ? "" : cs.toString();
                    }
                }
            } else if (v instanceof RatingBar) {
                RatingBar ratingBar = (RatingBar) v;
                // The rating is a float string; 3.5 stars gives "3.5".
                text = String.valueOf(ratingBar.getRating());
            } else if (v instanceof Spinner) {
                Spinner spinner = (Spinner) v;
                Object selecttedItem = spinner.getSelectedItem();
                if (selecttedItem instanceof String) {
                    text = (String) selecttedItem;
                } else {
                    View view = spinner.getSelectedView();
                    if (view instanceof TextView) {
                        boolean availableCase = ((TextView) view).getText() != null;
                        if (availableCase) {
                            text = ((TextView) view).getText().toString();
                        }
                    }
                }
            } else if (v instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) v;
                text = String.valueOf(seekBar.getProgress());
            } else if (v instanceof RadioGroup) {
                RadioGroup radioGroup = (RadioGroup) v;
                int id = radioGroup.getCheckedRadioButtonId();
                text = null;
                View checkedRadioButton = radioGroup.findViewById(id);
                if (checkedRadioButton != null && checkedRadioButton instanceof RadioButton) {
                    if (((RadioButton) checkedRadioButton).getText() != null) {
                        text = ((RadioButton) checkedRadioButton).getText().toString();
                    }
                }
            } else if (v instanceof TextView) {
                TextView textView = (TextView) v;
                if (textView.getText() != null) {
                    text = textView.getText().toString();
                }
            } else if (v instanceof ImageView) {
                if (!TextUtils.isEmpty(extraPath)) {
                    text = extraPath;
                }
            } else if (v instanceof WebView || ClassHelper.isX5WebView(v)) {
                if (v instanceof WebView) {
                    WebView webView = (WebView) v;
                    try {
                        Field wvProvider = WebView.class.getDeclaredField("mProvider");
                        wvProvider.setAccessible(true);
                        Object objectProvider = wvProvider.get(webView);
                        Class<?> className;
                        className = objectProvider.getClass();

                        if ("android.webkit.WebViewClassic".equals(className.getName())) {
                            Field coreField = className.getDeclaredField("mWebViewCore");
                            coreField.setAccessible(true);
                            isWebviewDestroyed = coreField.get(objectProvider) == null;
                        } else {
                            Field mAwContent = className.getDeclaredField("mAwContents");
                            mAwContent.setAccessible(true);
                            Object objectAwContent = mAwContent.get(objectProvider);
                            Method methodDestroyed = objectAwContent.getClass().getDeclaredMethod("isDestroyed", int.class);
                            methodDestroyed.setAccessible(true);
                            Object obj = methodDestroyed.invoke(objectAwContent, 0);
                            if (obj instanceof Boolean) {
                                isWebviewDestroyed = (boolean) obj;
                            }
                        }
                    } catch (Exception e) {
                        AppLog.error("isDestroyed(): ", e);
                    }
                    if (!isWebviewDestroyed) {
                        text = webView.getUrl();
                        if (text == null)
                            text = null;
                    }
                } else if (ClassHelper.isX5WebView(v)) {
                    text = ((com.tencent.smtt.sdk.WebView)v).getUrl();
                    if (text == null)
                        text = null;
                }
            }
        }
        // For a single view the order is: the view's own text, then extraPath, then the content
        // description.
        if (texts == null) {
//            the order of check is: textItem, extraPath, viewContentDesc
            if (!TextUtils.isEmpty(text)) {
                extraPath = text;
            } else {
                // The content description is used only when no extraPath was passed.
                if (extraPath == null && v.getContentDescription() != null) {
                    extraPath = v.getContentDescription().toString();
                }
                // Only the fallback is cut to 20 characters; text taken from the view stays whole.
                // A 30-character description keeps its first 20.
                extraPath = truncate(extraPath);
            }
            texts = new ArrayList<>(1);
            // An empty result gives an empty list, never null.
            if (!TextUtils.isEmpty(extraPath)) {
                texts.add(extraPath);
            }
        }
        return texts;
    }

    /**
     * Returns the default display for a null target, below API 17, or when the view is not
     * attached and has no display.
     */
    public static int getDisplayId(View target) {
        int displayId = Display.DEFAULT_DISPLAY;
        if (target == null) {
            return displayId;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = target.getDisplay();
            if (display != null) {
                displayId = display.getDisplayId();
            }
        }
        return displayId;
    }

    /**
     * Null becomes an empty string. Longer text keeps its first 20 characters, so 25 characters in
     * gives 20 out.
     */
    public static String truncate(String text) {
        if (text == null) {
            return "";
        }
        if (!TextUtils.isEmpty(text) && text.length() > 20) {
            return text.substring(0, 20);
        }
        return text;
    }

    public static boolean isOnDisplay(Context context, int displayId) {
        // Defaults to true, which is also the result below API 17 and whenever the lookup throws.
        boolean isOnDisplay = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                // Only the first display reported by DisplayManager counts as on-display.
                if (dm.getDisplays()[0].getDisplayId() != displayId) {
                    isOnDisplay = false;
                }
            }
        } catch (Exception ignore) {
        }
        return isOnDisplay;
    }

    public static boolean isClickableTarget(View view) {
        // Seek bars count as targets even when they are not marked clickable.
        boolean clickable = view.isClickable() || view instanceof AbsSeekBar;

        // A child of an AdapterView is also a target when the parent is clickable or has an item
        // click or item selected listener.
        if (view.getParent() instanceof AdapterView) {
            AdapterView parent = (AdapterView) view.getParent();
            clickable |= parent.isClickable();
            clickable |= parent.getOnItemClickListener() != null;
            clickable |= (parent.getOnItemSelectedListener() != null);
        }
        return clickable;
    }
}

package app.core;

import android.view.View;

import java.lang.reflect.Method;

/**
 * Which list and web view classes the app has, found once by name: the support and androidx
 * RecyclerView, a custom RecyclerView (with the method that gives a child's adapter position),
 * and the Tencent X5 WebView.
 */
public class ClassHelper {
    public static boolean hasSupportRecyclerView = hasClass("android.support.v7.widget.RecyclerView");
    public static boolean hasAndroidxRecyclerView = hasClass("androidx.recyclerview.widget.RecyclerView");
    public static boolean hasCustomRecyclerView;
    public static Class customRecyclerViewClass;
    public static Method customPositionMethod;
    public static Class x5WebViewClass = findClass("com.tencent.smtt.sdk.WebView");

    public static boolean hasClass(String name) {
        return findClass(name) != null;
    }

    public static Class findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The method of a RecyclerView-like class that gives a child view's adapter position, kept
     * in customPositionMethod; null when the class has none.
     */
    public static Method findPositionMethod(Class clazz) {
        for (String name : new String[]{"getChildAdapterPosition", "getChildPosition"}) {
            try {
                Method method = clazz.getMethod(name, View.class);
                customPositionMethod = method;
                return method;
            } catch (NoSuchMethodException e) {
                // try the next name
            }
        }
        return null;
    }

    public static boolean isX5WebView(View view) {
        return x5WebViewClass != null && x5WebViewClass.isInstance(view);
    }
}

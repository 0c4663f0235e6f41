/*
 * Installs a ChainedViewFactory on the application's LayoutInflater, passing it any factory
 * already set, and registers an ActivityLifecycleTracker. getInstance builds one shared installer;
 * init must follow to create the screen scaler and add the default view interceptor to the static
 * interceptors list.
 */
package app.core;

import android.app.Application;
import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ViewFactoryInstaller {
    public static volatile ViewFactoryInstaller instance;
    public Application application;
    /**
     * Static, and replaced with a new empty list each time the constructor runs.
     */
    public static List<LayoutInflaterFactory> interceptors;

    public ViewFactoryInstaller(Application application) {
        this.application = application;
        LayoutInflater inflater = LayoutInflater.from(application.getApplicationContext());
        LayoutInflater.Factory originalFactory = inflater.getFactory();

        // 重置 mFactorySet 标志，以便重新设置 Factory
        if (originalFactory != null) {
            // LayoutInflater refuses a second factory once mFactorySet is true, so the private
            // flag is cleared by reflection; if that fails the error is only printed and setup
            // goes on.
            try {
                Field factoryField = LayoutInflater.class.getDeclaredField("mFactorySet");
                factoryField.setAccessible(true);
                factoryField.setBoolean(inflater, false);
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // 设置自定义 Factory
        CompatUtils.setInflaterFactory(inflater, new ChainedViewFactory(originalFactory));

        // 初始化拦截器列表
        interceptors = new ArrayList<>();

        // 注册Activity生命周期回调
        this.application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * The application argument is used only on the first call; later calls return the existing
     * installer unchanged.
     */
    public static ViewFactoryInstaller getInstance(Application application) {
        if (instance == null) {
            synchronized (ViewFactoryInstaller.class) {
                if (instance == null) {
                    instance = new ViewFactoryInstaller(application);
                }
            }
        }
        return instance;
    }

    /**
     * Requires a non-null application and creates ScreenScaler once; every call appends another
     * DefaultViewInterceptor, so calling init twice registers two.
     */
    public ViewFactoryInstaller init() {
        if (application == null) {
            throw new IllegalArgumentException();
        }
        if (ScreenScaler.instance == null) {
            synchronized (ScreenScaler.class) {
                if (ScreenScaler.instance == null) {
                    ScreenScaler.instance = new ScreenScaler(application);
                }
            }
        }
        // ScreenAdapter is the same scaler under its other name; its requireInstance callers
        // need it made here.
        ScreenAdapter.getInstance(application);
        // 添加拦截器
        interceptors.add(new DefaultViewInterceptor());
        return this;
    }
}

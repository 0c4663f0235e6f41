/*
 * Hosts an activity class loaded at run time from a package path, forwarding its own lifecycle to
 * that object by reflection. onCreate reads the "plugin_path" and "plugin_class_name" extras and
 * builds an AssetManager, Resources and Theme over the package. It then loads the class with a
 * DexClassLoader, caches its callback Methods and calls setProxy, and only then invokes the
 * plugin's onCreate with from=1. Start-side callbacks run super before the plugin; onPause, onStop
 * and onDestroy run the plugin first.
 */
package com.belviza.base.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.belviza.base.BaseActivity;
import com.belviza.base.log.Logger;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * <p>Instances of this class represent actual actvities running in the,
 * proxy mode. They reference actually running externally loaded activities.
 * </p>
 */
public class ProxyActivity extends BaseActivity {

	/**
	 * Path read from the intent; it is used both as the asset path for resources and as the dex
	 * path for class loading.
	 */
	private String pluginPath;
	private String className;
	/**
	 * Stays null if the reflective AssetManager setup fails, in which case getAssets falls back to
	 * the host's assets.
	 */
	private AssetManager pluginAssets;
	private Resources pluginResources;
	private Resources.Theme pluginTheme;
	private Activity pluginActivity;
	/**
	 * Callback name to cached Method. A null value means no declaration was found, and every
	 * forwarder then skips the plugin call.
	 */
	private final HashMap<String, Method> lifecycleMethods = new HashMap<>();
	ClassLoader classLoader;

	/**
	 * getDeclaredMethod sees only methods declared on that exact class, so an override in an
	 * intermediate superclass of the plugin is missed and the superClass version is used instead.
	 */
	@SuppressWarnings("rawtypes") private void cacheLifecycleMethods(Class pluginClz,
			Class superClass) {
		//Load all necessary lifecycle methods
		//(including onCreate, onResume, ect)
		String[] methods =
				new String[] { "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy" };
		for (String name : methods) {
			Method m = null;
			try {
				// First to see if this method is overrided.
				m = pluginClz.getDeclaredMethod(name);
				m.setAccessible(true);
			} catch (NoSuchMethodException e) {
				Logger.debug("ProxyActivity", "Load method from super class." + name);
				try {
					m = superClass.getDeclaredMethod(name);
					m.setAccessible(true);
				} catch (NoSuchMethodException e1) {
					// If we reach here, something must be wrong.
					e1.printStackTrace();
				}
			}
			lifecycleMethods.put(name, m);
		}

		// onCreate is looked up on the plugin class alone, with no fallback, so a plugin that does
		// not declare onCreate(Bundle) stores null here.
		String name;
		// Cache onCreate method, looked up on the plugin class only.
		Method onCreate;
		name = "onCreate";
		try {
			onCreate = pluginClz.getDeclaredMethod(name, Bundle.class);
			onCreate.setAccessible(true);
		} catch (NoSuchMethodException e) {
			onCreate = null;
			Logger.error("ProxyActivity", "instantiateLifecircleMethods", e);
		}
		lifecycleMethods.put(name, onCreate);
		// Cache onActivityResult method.
		Method onActivityResult;
		name = "onActivityResult";
		try {
			onActivityResult = pluginClz.getDeclaredMethod(name, int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
		} catch (NoSuchMethodException e) {
			try {
				onActivityResult = superClass.getDeclaredMethod(name, int.class, int.class, Intent.class);
				onActivityResult.setAccessible(true);
			} catch (NoSuchMethodException e1) {
				onActivityResult = null;
				Logger.error("ProxyActivity", "instantiateLifecircleMethods", e1);
			}
		}

		lifecycleMethods.put(name, onActivityResult);
		// Cache onKeyDown method.
		Method onKeyDown;
		// Trace: the PluginActivity shown here declares no onKeyDown, so a plugin without its own
		// override fails both lookups. Null is stored, an error is logged, and the proxy's
		// onKeyDown falls back to super.
		name = "onKeyDown";
		try {
			onKeyDown = pluginClz.getDeclaredMethod(name, int.class, KeyEvent.class);
			onKeyDown.setAccessible(true);
		} catch (NoSuchMethodException e) {
			try {
				onKeyDown = superClass.getDeclaredMethod(name, int.class, KeyEvent.class);
				onKeyDown.setAccessible(true);
			} catch (NoSuchMethodException e1) {
				onKeyDown = null;
				Logger.error("ProxyActivity", "instantiateLifecircleMethods", e1);
			}
		}

		lifecycleMethods.put(name, onKeyDown);
	}

	@Override public AssetManager getAssets() {
		return pluginAssets == null ? super.getAssets() : pluginAssets;
	}

	/**
	 * A new wrapper is built on every call around the framework's loader.
	 */
	@Override public ClassLoader getClassLoader() {
		return new ProxyClassLoader(this, super.getClassLoader());
	}

	@Override public Resources getResources() {
		return pluginResources == null ? super.getResources() : pluginResources;
	}

	@Override public Resources.Theme getTheme() {
		return pluginTheme == null ? super.getTheme() : pluginTheme;
	}

	@Override protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		Logger.debug("ProxyActivity", "onActivityResult resultCode=" + resultCode);
		//Execute the onActivityResult method of sub-activity.
		final Method onActivityResult = lifecycleMethods.get("onActivityResult");
		if (onActivityResult != null) {
			try {
				onActivityResult.invoke(pluginActivity, requestCode, resultCode, data);
			} catch (Exception e) {
				Logger.error("ProxyActivity", "onActivityResult", e);
			}
		}

		// The plugin sees the result first; the proxy's own BaseActivity handling runs after it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pluginPath = getIntent().getStringExtra("plugin_path");
		className = getIntent().getStringExtra("plugin_class_name");

		Logger.debug("ProxyActivity", "mClassName=" + className + " mPlugInPath=" + pluginPath);

		// Fails before any loader or resources are created, so the proxy never runs without both
		// values.
		if (TextUtils.isEmpty(pluginPath) || TextUtils.isEmpty(className)) {
			throw new IllegalArgumentException("Path or class parameter is empty");
		}
		// Load AssetManager and add plugin resources.
		try {
			// The no-argument AssetManager constructor and addAssetPath are reached by reflection;
			// any failure is only logged and leaves pluginAssets null.
			AssetManager asset = AssetManager.class.newInstance();
			Method addAssetPath = asset.getClass().getMethod("addAssetPath", String.class);
			addAssetPath.invoke(asset, pluginPath);
			pluginAssets = asset;
		} catch (Exception e) {
			Logger.error("ProxyActivity", "loadResource", e);
		}
		final Resources superRes = super.getResources();
		// Reuses the host's display metrics and configuration, so plugin resources resolve density
		// and locale qualifiers the same way the host does.
		pluginResources = new Resources(pluginAssets, superRes.getDisplayMetrics(),
				superRes.getConfiguration());
		pluginTheme = pluginResources.newTheme();
		// The plugin theme starts as a copy of the host's theme attributes.
		pluginTheme.setTo(super.getTheme());
		// Launch target activity.
		launchTargetActivity(className);

	}

	@Override protected void onDestroy() {
		final Method onDestroy = lifecycleMethods.get("onDestroy");
		if (onDestroy != null) {
			try {
				onDestroy.invoke(pluginActivity);
			} catch (Exception e) {
				Logger.error("ProxyActivity", "onDestroy", e);
			}
		}
		super.onDestroy();
	}

	/**
	 * Returns the plugin's Boolean result directly. If the call throws, it is logged and the
	 * framework's default key handling runs instead.
	 */
	@Override public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final Method onKeyDown = lifecycleMethods.get("onKeyDown");
		if (onKeyDown != null) {
			try {
				return (Boolean) onKeyDown.invoke(pluginActivity, keyCode, event);
			} catch (Exception e) {
				Logger.error("ProxyActivity", "onKeyDown", e);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override protected void onPause() {
		// Stop-side callbacks notify the plugin before super, while onStart, onRestart and
		// onResume call super first, so the plugin runs inside the host's active window.
		final Method onPause = lifecycleMethods.get("onPause");
		if (onPause != null) {
			try {
				onPause.invoke(pluginActivity);
			} catch (Exception e) {
				Logger.error("ProxyActivity", "onPause", e);
			}
		}
		super.onPause();
	}

	@Override protected void onRestart() {
		super.onRestart();
		final Method onRestart = lifecycleMethods.get("onRestart");
		if (onRestart != null) {
			try {
				onRestart.invoke(pluginActivity);
			} catch (Exception e) {
				Logger.error("ProxyActivity", "onRestart", e);
			}
		}

	}

	@Override protected void onResume() {
		super.onResume();
		final Method onResume = lifecycleMethods.get("onResume");
		if (onResume != null) {
			try {
				onResume.invoke(pluginActivity);
			} catch (Exception e) {
				Logger.error("ProxyActivity", "onResume", e);
			}
		}

	}

	@Override protected void onStart() {
		super.onStart();
		final Method onStart = lifecycleMethods.get("onStart");
		if (onStart != null) {
			try {
				onStart.invoke(pluginActivity);
			} catch (Exception e) {
				Logger.error("ProxyActivity", "onStart", e);
			}
		}
	}

	@Override protected void onStop() {
		final Method onStop = lifecycleMethods.get("onStop");
		if (onStop != null) {
			try {
				onStop.invoke(pluginActivity);
			} catch (Exception e) {
				Logger.error("ProxyActivity", "onStop", e);
			}
		}
		super.onStop();
	}

	private void launchTargetActivity(final String className) {
		Logger.debug("ProxyActivity", "start launchTargetActivity, className=" + className);

		// Mode 0 is Context.MODE_PRIVATE; this private directory holds the optimized dex output.
		final String dexParentPath = getDir("dex", 0).getAbsolutePath();
		final ClassLoader cl = ProxyActivity.class.getClassLoader();
		// The parent is this class's own loader, so classes such as BaseActivity resolve through
		// parent delegation to the host's copies rather than the package's.
		final DexClassLoader dLoader = new DexClassLoader(this.pluginPath, dexParentPath, null, cl);
		classLoader = dLoader;
		try {
			// Loaded through the plugin loader only to serve as the fallback class for callbacks
			// the plugin does not declare.
			final Class<?> pluginActivityClz = dLoader.loadClass("com.belviza.base.plugin.PluginActivity");

			Class<?> activityCls = null;
			Object activityInstance = null;
			activityCls = dLoader.loadClass(className);
			// Requires a public no-argument constructor. Otherwise the exception is logged by the
			// outer catch and no plugin is attached.
			Constructor<?> localConstructor = activityCls.getConstructor(new Class[] {});
			activityInstance = localConstructor.newInstance(new Object[] {});
			try {
				// If the object is not an Activity, pluginActivity stays null and each later
				// reflective forwarder call fails and is logged.
				pluginActivity = (Activity) activityInstance;
			} catch (ClassCastException e1) {
				Logger.error("ProxyActivity", "setPlugInActivity", e1);
			}
			Logger.debug("ProxyActivity", "instance = " + activityInstance);

			// Instantiate lifecycle methods.
			cacheLifecycleMethods(activityCls, pluginActivityClz);

			// Set the proxy activity for sub-activity, so it will not invoke
			// its own methods.
			final Method setProxy = activityCls.getMethod("setProxy", new Class[] { BaseActivity.class,
					String.class });
			// getMethod matches the BaseActivity.class parameter only because the plugin resolves
			// BaseActivity through the parent loader, giving the same class object.
			setProxy.setAccessible(true);
			setProxy.invoke(activityInstance, new Object[] { this, pluginPath });

			// Execute sub-activiy's onCreate method, marked as started externally.
			final Method onCreate = lifecycleMethods.get("onCreate");
			final Bundle bundle = new Bundle();
			// Tells PluginActivity.onCreate it is in proxy mode, so it skips the framework's
			// onCreate.
			bundle.putInt("from", 1);
			onCreate.invoke(activityInstance, bundle);
		} catch (Exception e) {
			Logger.error("ProxyActivity", "launchTargetActivity", e);
		}
	}

	static {
		// Runs once, when this class is initialized; if the native library cannot be found, class
		// initialization fails with an UnsatisfiedLinkError.
		System.loadLibrary("linkshell");
	}
}

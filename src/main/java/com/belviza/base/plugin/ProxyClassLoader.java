package com.belviza.base.plugin;

/**
 * The class loader a proxy activity hands out: classes of the loaded plug-in come from the
 * plug-in's dex loader, all others from the app's own loader.
 */
class ProxyClassLoader extends ClassLoader {

	private final ProxyActivity activity;

	ProxyClassLoader(ProxyActivity activity, ClassLoader parent) {
		super(parent);
		this.activity = activity;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		ClassLoader pluginLoader = activity.classLoader;
		if (pluginLoader != null) {
			try {
				return pluginLoader.loadClass(name);
			} catch (ClassNotFoundException e) {
				// not a class of the plug-in: the app's own loader has it
			}
		}
		return super.loadClass(name, resolve);
	}
}

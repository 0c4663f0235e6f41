/*
 * Bootstraps the app process and tears it down. onCreate installs a crash handler, publishes the
 * instance through getInstance, then sets up screen scaling, the "CONFIG" preferences, the global
 * image loader and the UI locale. It also fills AppConfig with version and channel data before
 * starting a StartupTask and the WebService. onTerminate runs a ShutdownTask, releases every
 * registered Releasable and clears the instance.
 */
package com.belviza.tvlive2.util;

import com.belviza.base.util.AppUtils;

import com.belviza.base.util.PrefStore;

import com.belviza.base.log.Logger;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.letv.core.scaleview.ScaleManager;
import com.belviza.tvlive2.rpc.WebService;
import app.core.CrashHandler;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class MyApplication extends Application {
	static final String TAG = MyApplication.class.getSimpleName();
	/**
	 * A set, so registering the same object twice still releases it once; onTerminate empties it.
	 */
	private HashSet<Releasable> callbacks = new HashSet<Releasable>();
	private PrefStore config;
	/**
	 * Null before onCreate and again after onTerminate, so getInstance can return null outside
	 * that span.
	 */
	static MyApplication instance;


	public static MyApplication getInstance() {
		return instance;
	}

	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
		// Disk cache files live in the app cache directory and are named by an MD5 of the image
		// key; images decode as RGB_565 and are scaled to exactly fit their target.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache())
				.threadPoolSize(3)
				.diskCacheSize(50 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheFileCount(200)
				.memoryCacheExtraOptions(480, 480)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.threadPriority(4)
				.build();
		// ImageLoader is a process-wide singleton, so this must run before any screen asks it to
		// display an image.
		ImageLoader.getInstance().init(config);
	}

	private void initLanguage() {
		String lang = config.getString("LANGUAGE");
		Configuration configuration = this.getResources().getConfiguration();
		// Only the exact English language code selects English; a missing, empty or other value
		// such as "fr" falls back to Simplified Chinese.
		if (!TextUtils.isEmpty(lang) && lang.equals(Locale.ENGLISH.getLanguage())) {
			configuration.locale = Locale.ENGLISH;
		} else {
			configuration.locale = Locale.SIMPLIFIED_CHINESE;
		}
		this.getResources().updateConfiguration(configuration, null);
	}
	
	public void addCallback(Releasable callback) {
		callbacks.add(callback);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Installed first so that failures in the remaining startup steps also reach the handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		instance = this;
		ScaleManager.init(getApplicationContext());
		// Must be created before initLanguage, which reads the LANGUAGE key from it.
		config = new PrefStore("CONFIG", this);
		initImageLoader();
		initLanguage();
		AppConfig.versionCode = AppUtils.getVersionCode(getApplicationContext());
		AppConfig.versionName = AppUtils.getVersionName(getApplicationContext());
		AppConfig.channel = AppUtils.getMetaData(getApplicationContext(), "UMENG_CHANNEL");
		// true when the build channel is one of the listed distribution channels
		AppConfig.isPartnerChannel = !TextUtils.isEmpty(AppConfig.channel)
				&& (AppConfig.channel.equals("tianmin") || AppConfig.channel.equals("kaiboer")
						|| AppConfig.channel.equals("aphone") || AppConfig.channel.equals("360mobile")
						|| AppConfig.channel.equals("wandoujia") || AppConfig.channel.equals("baiduhelper")
						|| AppConfig.channel.equals("yingyongbao"));
		Logger.info("tvlive version name:" + AppConfig.versionName + "\nUMENG_CHANNEL:" + AppConfig.channel);
		// Started only after the AppConfig version and channel fields are filled in.
		new StartupTask(this).start();

		Logger.info("start web service in application");
		startService(new Intent(getApplicationContext(), WebService.class));
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		new ShutdownTask(this).start();
		try {
			// Removes through the iterator to empty the set while walking it; an exception ends
			// the loop, leaving later callbacks unreleased.
			Iterator<Releasable> it = callbacks.iterator();
			while (it.hasNext()) {
				Releasable releasable = it.next();
				if (releasable != null)
					releasable.release();
				it.remove();
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		instance = null;
	}
}

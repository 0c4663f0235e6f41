package com.belviza.tvlive2.util;

import com.belviza.base.util.AppUtils;

import com.belviza.base.util.PrefStore;

import com.belviza.base.log.Logger;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.a.a.b.DisplayImageOptions;
import com.a.a.b.ImageLoader;
import com.a.a.b.ImageLoaderConfiguration;
import com.a.a.b.f_2;
import com.a.a.b.j;
import com.a.a.b.a.ImageScaleType;
import com.a.a.c.StorageUtils;
import com.letv.core.scaleview.ScaleManager;
import com.belviza.tvlive2.rpc.WebService;
import app.core.CrashHandler;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class MyApplication extends Application {
	static final String TAG = MyApplication.class.getSimpleName();
	private HashSet<Releasable> callbacks = new HashSet<Releasable>();
	private PrefStore config;
	static MyApplication instance;


	public static MyApplication getInstance() {
		return instance;
	}

	private void initImageLoader() {
		DisplayImageOptions options = new f_2()
				.b(true)
				.a(Bitmap.Config.RGB_565)
				.a(true)
				.c(true)
				.a(ImageScaleType.EXACTLY).a();
		File cacheDir = StorageUtils.a(getApplicationContext());
		ImageLoaderConfiguration config = new j(getApplicationContext())
				.a(options)
				.a(new com.a.a.a.b.a.c())
				.a(3)
				.e(50 * 1024 * 1024)
				.d(13)
				.a(new com.a.a.a.b.a.b(2 * 1024 * 1024))
				.a(new com.a.a.a.a.a.b(cacheDir))
				.c(2 * 1024 * 1024)
				.g(200)
				.a(480, 480)
				.a()
				.a(new com.a.a.a.a.b.b())
				.b(4)
				.b();
		ImageLoader.a().a(config);
	}

	private void initLanguage() {
		String lang = config.getString("LANGUAGE");
		Configuration configuration = this.getResources().getConfiguration();
		// Only an exact "en" picks English; a missing, empty or other value falls back to
		// Simplified Chinese.
		if (!TextUtils.isEmpty(lang) && lang.equals(Locale.ENGLISH.getLanguage())) {
			configuration.locale = Locale.ENGLISH;
		} else {
			configuration.locale = Locale.SIMPLIFIED_CHINESE;
		}
		this.getResources().updateConfiguration(configuration, null);
	}
	
	/**
	 * Backed by a HashSet, so adding an equal callback twice keeps one entry, released once.
	 */
	public void addCallback(Releasable callback) {
		callbacks.add(callback);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Set before ScaleManager and the rest of startup, so code reached from here can already
		// use getInstance().
		instance = this;
		ScaleManager.init(getApplicationContext());
		// Must be created before initLanguage, which reads LANGUAGE from it.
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
		new StartupTask(this).start();

		Logger.info("start web service in application");
		startService(new Intent(getApplicationContext(), WebService.class));
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		new ShutdownTask(this).start();
		// Each callback is removed after release; null entries are skipped but still removed. The
		// first exception ends the loop, leaving the rest unreleased in the set.
		try {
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
		// getInstance() returns null after this, as it does before onCreate.
		instance = null;
	}
}

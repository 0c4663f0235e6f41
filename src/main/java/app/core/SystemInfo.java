/*
 * Keeps device-mode flags in a preference store named "SYSTEM_INFO", shared through a lazily
 * created singleton. detectMobile decides whether the device counts as a phone and saves the
 * answer under IS_MOBILE, which isMobile reads back. The other getters read config switches whose
 * default is false. getDeviceInfo builds a query-style string of build properties.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SystemInfo {

	/**
	 * Created on the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	public static SystemInfo instance;
	public final PrefStore prefs;
	public Context context;

	public SystemInfo(Context context) {
		super();
		this.context = context;
		prefs = new PrefStore(context, "SYSTEM_INFO", 0);
	}

	/**
	 * Checks for null again inside the lock so that two threads racing past the first check still
	 * create only one instance.
	 */
	public static SystemInfo getInstance(Context context) {
		if ( instance == null ) {
			synchronized ( SystemInfo.class ) {
				if ( instance == null ) {
					instance = new SystemInfo(context);
				}
			}
		}
		return instance;
	}

	/***
	 * *
	 * 设置为手机模式
	 * 
	 * @param isMobile
	 */

	public void setMobile(boolean isMobile) {
		// Writes through the store's shared editor; apply queues the disk write rather than
		// waiting for it.
		prefs.editor.putBoolean("IS_MOBILE", isMobile).apply();
	}


	public boolean isTouchSupported() {
		// 默认返回false
		return prefs.preferences.getBoolean("IS_SUPPORT_TOUCH", false);
	}
	/**
	 * 判断是否在手机上显示广告
	 * @return
	 */
	/**
	 * Whether ads may offer binding this device (the drainage dialog's device button): the
	 * "IS_DEVICE_BIND" switch of the config, off when unset.
	 */
	public boolean isDeviceBindEnabled() {
		return prefs.preferences.getBoolean("IS_DEVICE_BIND", false);
	}

	/**
	 * A user opt-out under USER_SELECTED_NOT_MOBILE_AD wins over the IS_MOBILE_AD switch; with
	 * both unset the result is false.
	 */
	public boolean isMobileAdAllowed() {
		if ( prefs.preferences.getBoolean("USER_SELECTED_NOT_MOBILE_AD", false) ) {
			return false;
		}
		return prefs.preferences.getBoolean("IS_MOBILE_AD", false);
	}
	
	/**
	 * 判断是否是手机模式
	 * @return
	 */
	public boolean isMobile() {
		// 默认返回false
		return prefs.preferences.getBoolean("IS_MOBILE", false);
	}

	/**
	 * Decides phone versus TV in a fixed order, and the first rule that matches sets IS_MOBILE: a
	 * stored IS_FACTORY_MODE value, then a SIM card, then a wired Ethernet MAC, then the
	 * IS_SUPPORT_TOUCH preference, then sensors. The telephony lookup uses the context passed in,
	 * while the sensor lookup uses the one stored at construction.
	 */
	public void detectMobile(Context context) {

		// 如果设置过IS_FACTORY_MODE，则以该值为准
		if ( prefs.preferences.contains("IS_FACTORY_MODE") ) {
			// A stored IS_FACTORY_MODE value overrides all detection, even when it is false.
			setMobile(prefs.preferences.getBoolean("IS_FACTORY_MODE", false));
			return;
		}
		
		boolean hasSimCard = false;
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if ( telephonyManager != null ) {
			int sim_state = telephonyManager.getSimState();
			// A SIM that is ready, PIN- or PUK-locked, or network-locked counts as present;
			// absent, unknown and other states do not.
			switch (sim_state) {
				case TelephonyManager.SIM_STATE_READY:
				case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
					hasSimCard = true;
					break;
				default:
					hasSimCard = false;
					break;
			}
		}
		if ( hasSimCard ) {
			Logger2.info("SystemInfoUtil", "The device has sim card");
			setMobile(true);
			//判断是否有单独的有线网卡
		}else if(!TextUtils.isEmpty(StringUtils2.getEthMac())){
			// No SIM but a non-empty Ethernet MAC marks the device as not mobile before touch or
			// sensors are checked.
			Logger2.info("SystemInfoUtil", "The device has eth mac");
			setMobile(false);
		} else if ( isTouchSupported() ) {
			// The touch test reads a stored preference, not the hardware.
			setMobile(true);
		} else {
			SensorManager sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
			Sensor accelerometerSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			Sensor magneticSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			Sensor lightSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_LIGHT);
			Sensor proximitySensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY);

			// All four sensors must exist; a device with an accelerometer but no proximity sensor,
			// for example, is treated as a TV.
			boolean hasSensor = accelerometerSensor != null
					&& magneticSensor != null
					&& lightSensor != null &&
					proximitySensor != null;
			if ( hasSensor ) {
				Logger2.info("SystemInfoUtil", "The device has some sensors");
				setMobile(true);
			} else {
				Logger2.info("SystemInfoUtil", "The device may be a TV");
				setMobile(false);
			}
		}
	}

	/**
	 * @return 是否是手机广告机
	 */
	public boolean isMobileAd() {
		return prefs.preferences.getBoolean("IS_MOBILE_AD", false);
	}

	/**
	 * Returns "b1=<brand>&m1=<model>&r1=<release>&a1=<sdk>&b2=<board>&s=<performance state>", with
	 * each value appended as is.
	 */
	public static String getDeviceInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(StringUtils.newStringBuilder("b1=").append(Build.BRAND).toString());
		sb.append("&m1=" + Build.MODEL);
		sb.append("&r1=" + Build.VERSION.RELEASE);
		sb.append("&a1=" + Build.VERSION.SDK_INT);
		sb.append("&b2=" + Build.BOARD);
		sb.append("&s=" + PluginInvoker2.getDevicePerformanceState());
		return sb.toString();
	}
	
}

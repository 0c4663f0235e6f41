package com.letv.pp.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.letv.pp.func.Logger;
import com.letv.pp.func.NetworkUtils;
import com.letv.pp.listener.UpgradeListener;
import com.letv.pp.service.CdeService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class UpgradeTask {
	/**
	 * Singleton instance.
	 */
	private static volatile UpgradeTask instance = null;
	
	/**
	 * The context descript the app environment.
	 */
	private final Context context;
	
	/**
	 * Cde service appId set by setParameter().
	 */
	private final String appId;
	
	/**
	 * Cde service termId set by setParameter().
	 */
	private final String termId;
	
	/**
	 * The deviceId.
	 */
	private final String deviceId;
	
	/**
	 * The download directory.
	 */
	private final String downloadDir;
	
	/**
	 * Network type, 1 and 2 read the MAC address, 3 to 6 are mobile networks.
	 */
	private int netType;
	
	/**
	 * Upgrade listener.
	 */
	private UpgradeListener listener;	
	
	/**
	 * Reserved successful status code.
	 */
	private final String successCode = "A000000";
	
	/**
	 * Map of app keys (platform allocation).
	 */
	private static HashMap<String, String> appKeys = new HashMap<String, String>();
	
	/**
	 * Whether the upgrade is enabled.
	 */	
	private boolean enabled = true;
	
	/**
	 * Whether need retry if upgrade failed.
	 */
	private boolean needRetry;
	
	/**
	 * Task active flag.
	 */	
	private volatile boolean running = true;
	
	/**
	 * Broadcast sent flag before downloading, true means the broadcast is sent.
	 */
	private volatile boolean broadcastSent;
	
	/**
	 * Local version of library, and value is set when library init or download.
	 */
	private String soVersion;	
	
	/**
	 * Retry interval and normal interval to repeat a task.
	 */
	private final long shortDelay = 1000 * 60 * 2;
	private final long longPeriod = 1000 * 60 * 60 * 3;
	
	/**
	 * Scheduled interval to repeat a task.
	 */
	private long period = longPeriod;
	
	/**
	 * Delay before the first run of a task.
	 */
	private long delay = 0;
	
	/**
	 * Upgrade condidate domains.
	 */
	private boolean ottDomain = false;
	private boolean reservedDomain = false;
	private boolean epgDomain = false;
	private boolean videoDomain = false;
	
	/**
	 * Upgrade url.
	 */
	private String upgradeUrl = "http://api.platform.vendor.example/upgrade?";
	
	/**
	 * upgrade report url.
	 */
	private String statsUrl = "http://s.webp2p.vendor.example/upgrade?";
	
	/**
	 * Device MAC address, value is set when the network type is set.
	 */
	private String macAddress = "";
	
	/**
	 * Timer instance to schedule a task.
	 */
	private volatile Timer timer;
	
	/**
	 * Timer task instance use to schedule a task.
	 */
	private volatile TimerTask timerTask;
	
	/**
	 * Handler instance.
	 * 
	 * @param msg.what 1 means upgrade status.
	 * @param msg.arg1 0 means checking phase, 1 means download phase.
	 * @param msg.arg2 result of the phase, 0 successful, 1 no upgrade needed, negative values failed.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Upgrade version status
				if (1 == msg.arg1 && 0 == msg.arg2) {
					soVersion = (String) msg.obj;
				}
				reportStatus(msg.arg1, msg.arg2, (String) msg.obj);
				if ((0 != msg.arg1 || 0 != msg.arg2) && running) {
					if (needRetry) {
						scheduleRetry();
					} else {
						restoreSchedule(true);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Set to increase the time interval when load and decompress failed.
	 */
	private int failCount;	
	
	static {
		// App keys that currently supported
		appKeys.put("debug", "APP_KEY");
		appKeys.put("debugsv", "APP_KEY");
		appKeys.put("default", "ARM_APP_KEY|APP_KEY");
		appKeys.put("0", "ARM_APP_KEY|APP_KEY");
		appKeys.put("110", "ARM_APP_KEY|APP_KEY");
		appKeys.put("111", "ARM_APP_KEY|APP_KEY");
		appKeys.put("112", "ARM_APP_KEY|APP_KEY");
		appKeys.put("1", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2", "ARM_APP_KEY|APP_KEY");
		appKeys.put("4", "ARM_APP_KEY|APP_KEY");
		appKeys.put("9", "ARM_APP_KEY|APP_KEY");
		appKeys.put("11", "ARM_APP_KEY|APP_KEY");
		appKeys.put("12", "ARM_APP_KEY|APP_KEY");
		appKeys.put("13", "ARM_APP_KEY|APP_KEY");
		appKeys.put("19", "ARM_APP_KEY|APP_KEY");		
		appKeys.put("3", "APP_KEY");
		appKeys.put("10", "ARM_APP_KEY|APP_KEY");
		appKeys.put("30", "ARM_APP_KEY|APP_KEY");
		appKeys.put("100", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2010", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2050", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2060", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2070", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2000", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2001", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2002", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2004", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2005", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2006", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2003", "ARM_APP_KEY|APP_KEY");
		appKeys.put("2008", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3000", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3001", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3008", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3030", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3006", "APP_KEY");
		appKeys.put("3007", "APP_KEY");
		appKeys.put("3022", "APP_KEY");
		appKeys.put("3002", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3004", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3009", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3107", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3108", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3109", "APP_KEY");
		appKeys.put("3010", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3011", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3013", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3016", "ARM_APP_KEY|APP_KEY");
		appKeys.put("720", "ARM_APP_KEY|APP_KEY");
		appKeys.put("721", "ARM_APP_KEY|APP_KEY");
		appKeys.put("710", "ARM_APP_KEY|APP_KEY");
		appKeys.put("711", "ARM_APP_KEY|APP_KEY");
		appKeys.put("891", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3020", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3040", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3050", "ARM_APP_KEY|APP_KEY");
		appKeys.put("3060", "ARM_APP_KEY|APP_KEY");
		appKeys.put("1000", "ARM_APP_KEY|APP_KEY");
		appKeys.put("1002", "ARM_APP_KEY|APP_KEY");
		appKeys.put("1004", "ARM_APP_KEY|APP_KEY");
		appKeys.put("1010", "ARM_APP_KEY|APP_KEY");
		appKeys.put("1011", "ARM_APP_KEY|APP_KEY");
		appKeys.put("600", "ARM_APP_KEY|APP_KEY");
		appKeys.put("610", "ARM_APP_KEY|APP_KEY");
		appKeys.put("611", "ARM_APP_KEY|APP_KEY");
		appKeys.put("700", "ARM_APP_KEY|APP_KEY");
		appKeys.put("731", "ARM_APP_KEY|APP_KEY");
		appKeys.put("741", "ARM_APP_KEY|APP_KEY");
		appKeys.put("751", "ARM_APP_KEY|APP_KEY");
		appKeys.put("761", "ARM_APP_KEY|APP_KEY");
		appKeys.put("771", "ARM_APP_KEY|APP_KEY");
		appKeys.put("781", "ARM_APP_KEY|APP_KEY");
		appKeys.put("791", "ARM_APP_KEY|APP_KEY");
		appKeys.put("811", "ARM_APP_KEY|APP_KEY");
		appKeys.put("821", "ARM_APP_KEY|APP_KEY");
		appKeys.put("822", "ARM_APP_KEY|APP_KEY");
		appKeys.put("831", "ARM_APP_KEY|APP_KEY");
		appKeys.put("841", "ARM_APP_KEY|APP_KEY");
		appKeys.put("842", "ARM_APP_KEY|APP_KEY");
		appKeys.put("843", "ARM_APP_KEY|APP_KEY");
		appKeys.put("844", "ARM_APP_KEY|APP_KEY");
		appKeys.put("851", "ARM_APP_KEY|APP_KEY");
		appKeys.put("861", "ARM_APP_KEY|APP_KEY");
		appKeys.put("863", "ARM_APP_KEY|APP_KEY");
		appKeys.put("871", "ARM_APP_KEY|APP_KEY");
		appKeys.put("881", "ARM_APP_KEY|APP_KEY");
		appKeys.put("891", "ARM_APP_KEY|APP_KEY");
		appKeys.put("901", "ARM_APP_KEY|APP_KEY");
		appKeys.put("911", "ARM_APP_KEY|APP_KEY");
		appKeys.put("921", "ARM_APP_KEY|APP_KEY");
		appKeys.put("931", "ARM_APP_KEY|APP_KEY");
		appKeys.put("941", "ARM_APP_KEY|APP_KEY");
		appKeys.put("951", "ARM_APP_KEY|APP_KEY");
		appKeys.put("961", "ARM_APP_KEY|APP_KEY");
		appKeys.put("971", "ARM_APP_KEY|APP_KEY");
		appKeys.put("981", "ARM_APP_KEY|APP_KEY");
		appKeys.put("991", "ARM_APP_KEY|APP_KEY");
	}
	
	private UpgradeTask(Context context, HashMap<String, String> parameter, String cpuAbi) {
		this.context = context;
		this.appId = parameter.get("app_id");
		this.termId = parameter.get("term_id");
		this.deviceId = parameter.get("deviceId");
		this.downloadDir = parameter.get("download_dir");
		this.soVersion = parameter.get("soVersion");
		this.ottDomain = NetworkUtils.isOttDomain(parameter);
		this.reservedDomain = false;
		this.epgDomain = NetworkUtils.isEpgDomain(parameter);
		this.videoDomain = NetworkUtils.isVideoDomain(parameter);
		
		// Set the upgrade domain
		if (ottDomain) {
			upgradeUrl = "http://api.platform.ott-partner.example/upgrade?";
			statsUrl = "http://s.webp2p.ott-partner.example/upgrade?";
		}	
		
		if (reservedDomain) {
			upgradeUrl = "http://api.platform.reserved-partner.example/upgrade?";
			statsUrl = "http://s.webp2p.reserved-partner.example/upgrade?";
		}	
		
		if (epgDomain) {
			upgradeUrl = "http://api.platform.epg-partner.example/upgrade?";
			statsUrl = "http://s.webp2p.epg-partner.example/upgrade?";
		}	
		
		if (videoDomain) {
			upgradeUrl = "http://api.platform.video-partner.example/upgrade?";
			statsUrl = "http://s.webp2p.video-partner.example/upgrade?";
		}			
		
		// App key
		String upgradeDomain = parameter.get("upgrade_domain");
		String appKey;
		if (!TextUtils.isEmpty(upgradeDomain) && upgradeDomain.contains("debug")) {
			upgradeUrl = "http://test.push.platform.vendor.example/upgrade?";
			appKey = appKeys.get(upgradeDomain);
		} else {
			appKey = appKeys.get(appId);
			if (TextUtils.isEmpty(appKey)) {
				appKey = appKeys.get("default");
			}
		}
		if (appKey == null) {
			enabled = false;
			return;
		}
		
		// Make sure the upgrade key
		String[] appKeyArray = appKey.split("\\|");
		if (appKeyArray == null || appKeyArray.length < 1 || appKeyArray.length > 2) {
			enabled = false;
			return;
		}
		
		// Number of arm CPU or other
		StringBuilder strBuffer = new StringBuilder(upgradeUrl);
		strBuffer.append("appid=").append(URLEncoder.encode(appId));
		strBuffer.append("&appkey=").append("arm".equals(cpuAbi) ? appKeyArray[0] : appKeyArray[appKeyArray.length - 1]);
		
		// App channel
		String appChannel = parameter.get("app_channel");
		if (!TextUtils.isEmpty(appChannel)) {
			strBuffer.append("&app_channel=").append(URLEncoder.encode(appChannel));
		}
		
		strBuffer.append("&devmodel=CDEID").append(URLEncoder.encode(appId));
		strBuffer.append("&devmodel2=").append(URLEncoder.encode(Build.MODEL));
		strBuffer.append("&package_name=").append(URLEncoder.encode(context.getPackageName()));
		
		upgradeUrl = strBuffer.toString().trim();
	}
	
	/**
	 * Scheduled a retry task.
	 */	
	private void scheduleRetry() {
		failCount += 1;
		Logger.warn("UpgradeTask", "networkErrorHandle. upgrade failed number(%s)", failCount);
		
		if (failCount < 5) {
			if (period == longPeriod) {
				// Try 5 times, if CDE.so does't exist, try again after 2 minutes
				stopTimerTask(false);
				delay = shortDelay;
				period = shortDelay;
				startTimerTask();
			}
		} else {
			restoreSchedule(false);
		}
	}
	
	/**
	 * Restore schedule, change from retry time to normal time when last upgrade is failed or successful.
	 * 
	 * @param resetFailCount clear retry count if needed.
	 */
	protected void restoreSchedule(boolean resetFailCount) {
		// Restore initial scheduled duration
		if (period == shortDelay) {
			// Only while the retry period is active, restore to normal
			stopTimerTask(resetFailCount);
			delay = longPeriod;
			period = longPeriod;
			startTimerTask();
		}
	}	
	
	/**
	 * Reports that update status.
	 * 
	 * @param act value: 0(checking for upgrade), 1(downloading and saving the library).
	 * @param result if act == 0, value of result: 0(new version found), 1(no upgrade needed), -1(request failed or abnormal status code).
	 *        If act == 1, value of result: 0(upgrade successful), -1(exception), -2(mobile network or download failed), -3(no md5 of
	 *        download data), -4(decompression failed), -5(gz file md5 error), -6(library file md5 error), -7(saving library failed).
	 * @param version latest remote version, used for report. 
	 */
	private void reportStatus(final int act, final int result, final String version) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = buildReportUrl(act, result, version);
				NetworkUtils.sendGetRequest(url);
			}
		}).start();
	}
	
	/**
	 * Get the upgrade class instance.
	 * 
	 * @param context the context descript the app environment.
	 * @param parameter some dynamic parameters from cde service.
	 * @param cpuAbi determine whether it is "arm" or other.
	 * @return upgrade class instance.
	 */
	public static UpgradeTask getInstance(Context context, HashMap<String, String> parameter, String cpuAbi) {
		if (instance == null) {
			synchronized (UpgradeTask.class) {
				if (instance == null) {
					instance = new UpgradeTask(context, parameter, cpuAbi);
				}
			}
		}
		return instance;
	}	
	
	// Upgrade the implementation of task
	private void createTimerTask() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				performUpgrade();
			}
		};
	}
	
	/**
	 * Checks for an upgrade, downloads and verifies the new library, saves it and reports the status.
	 */
	private void performUpgrade() {
		long recordTime = System.currentTimeMillis();
		
		// Upgrade state(0: normal, 1: upgrade)
		int state = -1;
		
		// The new version number
		String version = "";
		
		// Check upgrade url
		final String url = buildCheckUrl();
		Logger.debug("UpgradeTask", "upgradeHandle. upgrade request start, url(%s)", url);
		needRetry = false;
		
		// Get json string for upgrade
		final String json = NetworkUtils.requestString(url, true, 10, 10);
		Logger.debug("UpgradeTask", "upgradeHandle. upgrade request end, spend time(%s ms). json(%s)", System.currentTimeMillis() - recordTime, json);		
		
		if (TextUtils.isEmpty(json)) {
			// Retry 5 times, if CDE.so does't exist, try again after 2 minutes
			needRetry = true;
			
			notifyListener(false, null);
			handler.sendMessage(handler.obtainMessage(1, 0, -1, version));
			return;
		}
		
		try {
			// Parse the json for new version matching
			final JSONObject jsonObject = new JSONObject(json);
			
			// Check the status code
			String status = jsonObject.getString("code");
			if (!successCode.equals(status)) {
				Logger.debug("UpgradeTask", "upgradeHandle. abnormal status code, code value(%s)", status);
				notifyListener(false, null);
				handler.sendMessage(handler.obtainMessage(1, 0, -1, version));
				return;
			}
			
			final JSONObject dataObject = jsonObject.getJSONObject("data");
			
			// Is the status value of upgrade or new version number and download address, if up const is 1 is upgrade, if 0 no upgrade
			state = dataObject.getInt("upgrade");
			if (1 != state) {
				// If no upgrade, the dynamic library file and version number information, notification of service
				Logger.debug("UpgradeTask", "upgradeHandle. don't need to upgrade, upgrade value(%s)", state);
				notifyListener(true, null);
				handler.sendMessage(handler.obtainMessage(1, 0, 1, soVersion));
				return;
			}
			
			version = dataObject.getString("version");
			
			// CDE.so upgrade status
			handler.sendMessage(handler.obtainMessage(1, 0, 0, version));
			
			// Whether is forcible upgrade
			boolean forcible = dataObject.getInt("uptype") == 1;
			if (forcible) {
				Logger.info("UpgradeTask", "upgradeHandle. forced to upgrade, start to download data.");				
				if (CdeService.upgradeBroadcastEnabled) {
					broadcastSent = sendUpgradeBroadcast(true, true);
				}
			} else if (isMobileNetwork()) {
				Logger.info("UpgradeTask", "upgradeHandle. is not forced to upgrade, the current mobile network, not to download.");
				notifyListener(false, null);
				handler.sendMessage(handler.obtainMessage(1, 1, -2, version));
				return;
			}			
			
			// Start to downloading the new library
			String soUrl = dataObject.getString("upurl");			
			if (ottDomain) {
				soUrl = soUrl.replace("g3.vendor-cn.example", "g3cn.ott-partner.example").replace("g3.vendor.example", "g3com.ott-partner.example");
			}
			
			if (reservedDomain) {
				soUrl = soUrl.replace("g3.vendor-cn.example", "g3cn.reserved-partner.example").replace("g3.vendor.example", "g3com.reserved-partner.example");
			}
			
			if (epgDomain) {
				soUrl = soUrl.replace("g3.vendor-cn.example", "g3cn.epg-partner.example").replace("g3.vendor.example", "g3com.epg-partner.example");
			}
			
			if (videoDomain) {
				soUrl = soUrl.replace("g3.vendor-cn.example", "g3cn.video-partner.example").replace("g3.vendor.example", "g3com.video-partner.example");
			}			
			
			// Start to request the server to download so
			recordTime = System.currentTimeMillis();
			final byte[] gzData = downloadFile(soUrl);
			if (gzData == null) {
				Logger.info("UpgradeTask", "upgradeHandle. download gz file failed.");
				// Retry 5 times, if CDE.so does't exist, try again after 2 minutes
				needRetry = true;
				
				notifyListener(false, null);
				handler.sendMessage(handler.obtainMessage(1, 1, -2, version));
				
				if (broadcastSent) {
					broadcastSent = false;
					sendUpgradeBroadcast(false, false);
				}				
				
				return;
			}
			Logger.debug("UpgradeTask", "upgradeHandle. download gz file successfully, spend time(%s ms)", System.currentTimeMillis() - recordTime);
			
			// Compare the downloaded file to upgrade the information to verify the file
			recordTime = System.currentTimeMillis();
			String currVersion = NetworkUtils.md5(gzData);
			if (currVersion == null) {
				Logger.info("UpgradeTask", "upgradeHandle. download gz data not find.");
				notifyListener(false, null);
				handler.sendMessage(handler.obtainMessage(1, 1, -3, version));
				
				if (broadcastSent) {
					broadcastSent = false;
					sendUpgradeBroadcast(false, false);
				}				
				
				return;
			}
			
			// Upgrade of compressed file Md5 value
			final String md5V = dataObject.getString("filemd5");
			if (!md5V.equalsIgnoreCase(currVersion)) {
				Logger.debug("UpgradeTask", "upgradeHandle. end gz file md5 error, gzFileMd5Value(%s), gzDownloadMd5Value(%s)", md5V, currVersion);
				
				notifyListener(false, null);
				handler.sendMessage(handler.obtainMessage(1, 1, -5, version));
				
				if (broadcastSent) {
					broadcastSent = false;
					sendUpgradeBroadcast(false, false);
				}				
				
				return;
			}
			
			// Upgrading the decompression of documents
			final byte[] soData = NetworkUtils.gunzip(gzData);
			if (soData == null) {
				Logger.info("UpgradeTask", "upgradeHandle. end decompress gz file failed.");
				notifyListener(false, null);
				handler.sendMessage(handler.obtainMessage(1, 1, -4, version));
				
				if (broadcastSent) {
					broadcastSent = false;
					sendUpgradeBroadcast(false, false);
				}				
				
				return;
			}
			
			// Verify the library file md5
			final String soFileMd5Value = dataObject.getString("somd5");
			final String soDownloadMd5Value = NetworkUtils.md5(soData);
			if (!soFileMd5Value.equalsIgnoreCase(soDownloadMd5Value)) {
				Logger.debug("UpgradeTask", "upgradeHandle. library file md5 error, soFileMd5Value(%s), soDownloadMd5Value(%s)", soFileMd5Value,
						soDownloadMd5Value);
				
				notifyListener(false, null);
				handler.sendMessage(handler.obtainMessage(1, 1, -6, version));
				
				if (broadcastSent) {
					broadcastSent = false;
					sendUpgradeBroadcast(false, false);
				}				
				
				return;
			}
			
			// Save the library file
			final boolean result = NetworkUtils.writeBytesToFile(soData, downloadDir + File.separator + "libcde.so.upgrade");
			if (!result) {
				Logger.info("UpgradeTask", "upgradeHandle. sava the library file to local failed.");
				notifyListener(false, null);
				handler.sendMessage(handler.obtainMessage(1, 1, -7, version));
				
				if (broadcastSent) {
					broadcastSent = false;
					sendUpgradeBroadcast(false, false);
				}				
				
				return;				
			}
			
			Logger.debug("UpgradeTask", "upgradeHandle. sava the library file to local successfully, spend time(%s ms)", System.currentTimeMillis() - recordTime);
			
			// Add a version file
			NetworkUtils.writeStringToFile(version, downloadDir + File.separator + "version.txt");
			
			notifyListener(true, version);
			handler.sendMessage(handler.obtainMessage(1, 1, 0, version));
			
			if (broadcastSent) {
				broadcastSent = false;
				sendUpgradeBroadcast(false, true);
			}			
		} catch (Exception e) {
			Logger.warn("UpgradeTask", "upgradeHandle. " + e.toString());
			notifyListener(false, null);
			handler.sendMessage(handler.obtainMessage(1, 1, -1, version));
			
			if (broadcastSent) {
				broadcastSent = false;
				sendUpgradeBroadcast(false, false);
			}			
			
			return;
		}
	}
	
	/**
	 * Callback upgrade status.
	 * 
	 * @param flag true means upgrade succelly or no upgrade, false means upgrade failed.
	 * @param version new library version after a successful upgrade, otherwise null.
	 */
	private void notifyListener(final boolean flag, final String version) {
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onUpgradeResult(flag, version);
				}
			});
		}
	}
	
	private String buildCheckUrl() {
		StringBuilder strBuffer = new StringBuilder(upgradeUrl);
		strBuffer.append("&appversion=").append(soVersion);
		strBuffer.append("&macaddr=").append((macAddress == null) ? "" : macAddress);
		return strBuffer.toString().trim();
	}
	
	/**
	 * Builds the upgrade report url.
	 * 
	 * @param act value: 0(checking for upgrade), 1(downloading and saving the library).
	 * @param result result code of the phase, 0 successful, 1 no upgrade needed, negative values failed.
	 * @return upgrade report url.
	 */
	private String buildReportUrl(int act, int result, String version) {
		StringBuilder strBuffer = new StringBuilder(statsUrl);
		strBuffer.append("locVer=" + soVersion).append("&serVer=" + version).append("&mac=" + ((macAddress == null) ? "" : macAddress))
				.append("&model=" + URLEncoder.encode(Build.MODEL)).append("&vendor=" + URLEncoder.encode(Build.MANUFACTURER))
				.append("&romVer=" + URLEncoder.encode(Build.VERSION.RELEASE)).append("&netType=" + netType).append("&uuid=" + deviceId)
				.append("&appid=" + appId).append("&termid=" + termId).append("&so=" + "CDE").append("&type=" + "jar").append("&act=" + act)
				.append("&result=" + result);
		return strBuffer.toString().trim();
	}
	
	/**
	 * Upgrade start/end broadcast.
	 * 
	 * @param start whether start or end of upgrading, true means start to upgrading, otherwise means end.
	 * @param success whether upgrade successfully if start is false.
	 * @return successfully or not.
	 */
	private boolean sendUpgradeBroadcast(boolean start, boolean success) {
		Intent intent;
		
		if (start) {
			Logger.debug("UpgradeTask", "sendBroadcast. send upgrade start boradcast, process name(%s)", context.getPackageName());
			intent = new Intent("com.letv.pp.action.UPGRADE_START");
		} else {
			Logger.debug("UpgradeTask", "sendBroadcast. send upgrade end boradcast, process name(%s), upgrade result(%s)", 
					context.getPackageName(), success ? "successfully" : "failed");
			
			intent = new Intent("com.letv.pp.UPGRADE_END");
			intent.putExtra("upgrade_result", success);
		}
		
		intent.putExtra("broadcast_flag", context.getPackageName());
		
		// Send upgrade broadcast
		try {			
			context.sendBroadcast(intent);
			return true;
		} catch (Exception e) {
			Logger.debug("UpgradeTask", "sendBroadcast. " + e.toString());
			return false;
		}
	}
	
	/**
	 * Determines whether under the mobile network.
	 * 
	 * @return if mobile network return true, or false if wifi network connection return false.
	 */
	private boolean isMobileNetwork() {
		return this.netType == 3 || this.netType == 4 || this.netType == 5 || this.netType == 6;
	}	
	
	/**
	 * Download a specific url file and return.
	 * 
	 * @param urlValue url of the library gz file.
	 * @return downloaded data, or null if the download failed.
	 */
	private byte[] downloadFile(final String urlValue) {
		Logger.debug("UpgradeTask", "downloadFile. download the library gz file, url(%s)", urlValue);
		
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		ByteArrayOutputStream reading = null;
		BufferedOutputStream buffered = null;
		
		try {
			httpURLConnection = NetworkUtils.openConnection(urlValue, 10, 10);
			final int responseCode = httpURLConnection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				Logger.warn("UpgradeTask", "downloadFile. abnormal response code(%s), url(%s)", responseCode, urlValue);
				return null;
			}
			final float totalSize = httpURLConnection.getContentLength();
			float downloadedSize = 0;
			inputStream = httpURLConnection.getInputStream();
			reading = new ByteArrayOutputStream();
			buffered = new BufferedOutputStream(reading);
			final byte[] array = new byte[10240];
			int length = 0;
			
			// Current time
			long recordTime = System.currentTimeMillis();
			long startTime = recordTime;
			
			while ((length = inputStream.read(array)) != -1) {
				if (!running) {
					Logger.warn("UpgradeTask", "downloadFile. task canceled, url(%s)", urlValue);
					return null;
				}
				long current = System.currentTimeMillis();
				if (current - recordTime > 120 * 1000) {
					Logger.warn("UpgradeTask", "downloadFile. download timeout(2 minutes), url(%s)", urlValue);
					return null;
				}
				
				buffered.write(array, 0, length);
				downloadedSize += length;
				if (listener != null && totalSize > 0) {
					final int progress = Double.valueOf((downloadedSize * 100) / totalSize).intValue();
					current = System.currentTimeMillis();
					if (current - startTime >= 200) {
						listener.onProgress(progress);
						startTime = current;
					}
				}
			}
			buffered.flush();
			return reading.toByteArray();
		} catch (Exception e) {
			Logger.error("UpgradeTask", "downloadFile. %s, url(%s)", e.toString(), urlValue);
			return null;
		} finally {
			NetworkUtils.closeQuietly(reading);
			NetworkUtils.closeQuietly(buffered);
			NetworkUtils.closeQuietly(inputStream);
			
			try {
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			} catch (Throwable e) {
				Logger.warn("UpgradeTask", "downloadFile. " + e.toString());
			}
		}
	}
	
	/**
	 * Set device network type.
	 * 
	 * @param netType The network type, 1 and 2 read the MAC address of the device.
	 */
	public void setNetType(int netType) {
		this.netType = netType;
		
		if (this.netType == 1) {
			macAddress = NetworkUtils.getWifiMacAddress(":");
		} else if (this.netType == 2) {
			macAddress = NetworkUtils.getEthernetMacAddress(":");
		}
	}	
	
	/**
	 * Set task active or not.
	 * 
	 * @param active task active flag.
	 */
	public void setTaskActive(boolean active) {
		running = active;
	}	
	
	/**
	 * Start upgrade scheduled task.
	 */
	public synchronized void startTimerTask() {
		if (!enabled) {
			return;
		}
		
		if (timer != null && timerTask != null) {
			// Timer task is active, return
			return;
		}
		
		try {
			if (timer == null) {
				// 创建Timer对象(等待升级) 
				timer = new Timer();
			}
			
			if (timerTask == null) {
				// 创建升级任务
				createTimerTask();
			}
			
			// 启动更新任务
			timer.schedule(timerTask, delay, period);
			
			Logger.debug("UpgradeTask", "startTimerTask. upgrade delay time(%s minutes), upgrade period time(%s minutes)", 
					delay / (60 * 1000), period / (60 * 1000));
		} catch (Exception e) {
			Logger.warn("UpgradeTask", "startTimerTask. " + e.toString());
		}
	}
	
	/**
	 * Stops the upgrade scheduled task.
	 * 
	 * @param clearFailCount clear retry count if needed.
	 */
	public synchronized void stopTimerTask(boolean clearFailCount) {
		if (!enabled) {
			return;
		}
		
		if (timer == null && timerTask == null) {
			// Timer task inactive, return
			return;
		}
		
		try {
			// Clear broadcast if needed
			if (broadcastSent) {
				broadcastSent = false;
				sendUpgradeBroadcast(false, false);
			}			
			
			// Clear message queue
			handler.removeMessages(1);
			
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			
			if (timer != null) {
				timer.cancel();
				// If timer is not empty, remove all cancelled tasks from this timers task queue
				timer.purge();
				timer = null;
			}
			
			Logger.info("UpgradeTask", "stopTimerTask.");
		} catch (Exception e) {
			Logger.warn("UpgradeTask", "stopTimerTask. " + e.toString());
		}
		
		// Reload schedule duration
		if (clearFailCount) {
			failCount = 0;
		}		
		
		this.delay = shortDelay;
		this.period = longPeriod;	
	}	
	
	public void setUpgradeListener(UpgradeListener listener) {
		this.listener = listener;
	}
}

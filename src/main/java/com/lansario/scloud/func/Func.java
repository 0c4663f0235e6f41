/*
 * Static helpers for an Android app: they read package-manager and device details, copy or probe
 * files bundled in the app's assets, write byte arrays to disk, decompress gzip data, hash bytes
 * with MD5, and send HTTP POST and GET requests. The methods share no state and can be called in
 * any order. Most of them catch their own exceptions, log them through SceLog and return a
 * fallback such as null, 0, false or an empty string instead of throwing. dataReport and
 * getHttpURLConnection pick a proxy by the same rules, doHttpGet builds its connection through
 * getHttpURLConnection, and getLocalMacAddress reads its data through loadFileAsString.
 */
package com.lansario.scloud.func;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

import app.core.SceLog;

/**
 * 功能类
 */
public class Func {

	/**
	 * 获取指定服务组件所在的进程名
	 * @param context 应用上下文
	 * @param cls 服务类
	 */
	public static String getRealProcessName(Context context,Class cls)
	{
		// Stays null when the lookup throws, for example when the class is not declared as a
		// service, because getServiceInfo throws NameNotFoundException for unknown components.
		String result = null;
		try {
			result = context.getPackageManager().getServiceInfo(new ComponentName(context,
					cls),PackageManager.GET_SERVICES).processName;
		} catch (Exception e) {
			SceLog.error("[Func.getRealProcessName] " + e.toString());
		}

		return result;
	}

	/**
	 * 获取so版本号
	 * @param context 应用上下文
	 */
	public static int getAssetsSoVersionCode(Context context)
	{
		// Returns 0 when the asset cannot be opened, is not valid JSON, or has no "version_code"
		// key, since optInt falls back to 0 for a missing key.
		int result = 0;
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open("");
			final byte[] buffer = new byte[32];

			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			int len;
			while ((len = inputStream.read(buffer)) > 0){
				bais.write(buffer, 0, len);
			}
			// ByteArrayOutputStream.toString() decodes the collected bytes with the platform
			// default charset.
			JSONObject jsonObject = new JSONObject(bais.toString());
			result = jsonObject.optInt("version_code");
		} catch (Exception e) {
			SceLog.error("[Func.getAssetsSoVersionCode] " + e.toString());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					SceLog.error("[Func.getAssetsSoVersionCode] " + e.toString());
				}
			}
		}

		return result;
	}

	/**
	 * 解析一个查询串
     */
	public static HashMap<String, String> parseQueryParams(final String query)
	{
		// A null or empty query yields null rather than an empty map; a non-empty query that holds
		// no valid pair yields an empty map.
		HashMap<String, String> result = TextUtils.isEmpty(query) ? null : new HashMap<>();
		String[] items = TextUtils.isEmpty(query) ? null : query.split("&");
		if (items != null)
		{
			for (String item : items)
			{
				// Only items with exactly one '=' are kept, and values are not URL-decoded. For
				// "a=1&b&c=2=3&d=", only a=1 survives: "b" splits into one part, "c=2=3" into
				// three, and "d=" into one because split drops trailing empty strings. A repeated
				// key keeps its last value.
				String[] params = item.split("=");
				if (params != null && params.length == 2)
				{
					result.put(params[0], params[1]);
				}
			}
		}

		return result;
	}

	/**
	 * sce订制的数据上报接口
     */
	public static void dataReport(final String url, final String data)
	{
		SceLog.debug("[Func.dataReport] start sce the statistical report,data: " + data);

		int responseCode = 0;
		HttpURLConnection URLConn = null;
		try {
			if (TextUtils.isEmpty(android.net.Proxy.getDefaultHost())) {
				URL realUrl = new URL(url);
				URLConn = (HttpURLConnection)realUrl.openConnection();
			} else {
				if (url.startsWith("http://127.0.0.1")) {
					URLConn = (HttpURLConnection)new URL(url).openConnection(java.net.Proxy.NO_PROXY);
				} else {
					URLConn = (HttpURLConnection)new URL(url).openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
							new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort())));
				}
			}

			// Headers and the method must be set before getOutputStream, because obtaining the
			// output stream commits the request and later property changes throw.
			URLConn.addRequestProperty("Connection", "close");
			URLConn.setRequestProperty("User-Agent", "Dsj/Log1.0(Android)");
			URLConn.setReadTimeout(10000);
			URLConn.setRequestMethod("POST");
			URLConn.setDoInput(true);
			URLConn.setDoOutput(true);
			URLConn.setUseCaches(false);

			DataOutputStream out = new DataOutputStream(URLConn.getOutputStream());
			// writeBytes keeps only the low eight bits of each char, so only data made of
			// single-byte characters is sent as written.
			out.writeBytes(data);

			URLConn.connect();
			// getResponseCode finishes sending the body and blocks until the status arrives or the
			// 10-second read timeout expires; a timeout or network error is logged, and
			// responseCode stays 0.
			responseCode = URLConn.getResponseCode();
			SceLog.info("[Func.dataReport] sce the statistical report responseCode value: " + responseCode);
		} catch (Exception e) {
			SceLog.error("[Func.dataReport] " + e.toString());
		} finally {
			if(URLConn != null) {
				URLConn.disconnect();
			}
		}

		if(HttpURLConnection.HTTP_OK != responseCode) {
			return;
		}
	}

	/**
	 * 拷贝assets目录下文件至本地路径
	 * @param context 上下文
	 * @param srcPath assets目录下的文件路径
	 * @param desPath 目标文件路径
     */
	public static boolean copyFileFromAssetsToLocal(Context context, String srcPath, String desPath)
	{
		boolean result = false;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = context.getAssets().open(srcPath);
			if (inputStream != null) {
				// desPath must contain File.separator. For "/data/x/lib.so", dir is "/data/x".
				// Without a separator, lastIndexOf returns -1, substring throws, and the outer
				// catch leaves the result false.
				String dir = desPath.substring(0, desPath.lastIndexOf(File.separator));
				File pathFile = new File(dir);
				if (!pathFile.exists()) {
					pathFile.mkdirs();
				}

				File desFile = new File(desPath);
				// createNewFile does nothing when the file already exists; the FileOutputStream
				// opened below then truncates it before the copy.
				desFile.createNewFile();
				desFile.setExecutable(true);
				desFile.setReadable(true);
				desFile.setWritable(true);

				int bytesum;
				byte[] buffer = new byte[1024];
				outputStream = new FileOutputStream(desFile);
				try {
					while ((bytesum = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, bytesum);
					}
					result = true;
				} catch (Exception e) {
					// Only a failure while copying deletes the partial destination. A failure
					// earlier, such as opening the output stream, reaches the outer catch and
					// leaves any file there in place.
					if (desFile != null && desFile.exists()) {
						desFile.delete();
					}
					SceLog.error("[Func.copyFileFromAssetsToLocal] " + e.toString());
				}
			}
		} catch (Exception e) {
			SceLog.error("[Func.copyFileFromAssetsToLocal] " + e.toString());
		} finally {
			// Both streams are closed whether or not the copy succeeded, with the output closed
			// before the input.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					SceLog.error("[Func.copyFileFromAssetsToLocal] " + e.toString());
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					SceLog.error("[Func.copyFileFromAssetsToLocal] " + e.toString());
				}
			}
		}

		return result;
	}

	/**
	 * 获取assets目录下文件的文件大小
	 * @param context 上下文
	 * @param assetsPath assets目录下的文件路径
     */
	public static long getAssetsFileSize(Context context, String assetsPath)
	{
		long result = 0;
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(assetsPath);
			// The reported size is the value of available() right after opening; it is 0 when the
			// asset is missing.
			result = inputStream.available();
		} catch (Exception e) {
			SceLog.error("[Func.getAssertFileSize] " + e.toString());
		} finally{
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					SceLog.error("[Func.getAssertFileSize] " + e.toString());
				}
			}
		}

		return result;
	}

	/**
	 * 检查安装包是否包含so文件
	 * @param context 上下文
     */
	public static boolean isAssetsIncludeSo(Context context)
	{
		boolean result = false;
		InputStream inputStream = null;
		try {
			// Presence is tested by opening the asset. A missing asset makes open throw, so the
			// result stays false and an error is logged even in this expected case.
			inputStream = context.getAssets().open("libsce.so.nav");
			result = inputStream != null;
		} catch (Exception e) {
			SceLog.error("[Func.isAssetsIncludeSo] " + e.toString());
		} finally{
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					SceLog.error("[Func.isAssetsIncludeSo] " + e.toString());
				}
			}
		}

		return result;
	}

	/**
	 * 重命名文件
     */
	public static void renameFile(String oldPath, String newPath)
	{
		// A null or empty path makes this a no-op. An existing target is deleted first so renameTo
		// can take its name; renameTo's boolean result is not checked, so a failed rename goes
		// unreported.
		if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
			File oldFile = new File(oldPath);
			File newFile = new File(newPath);
			if (newFile.exists()) {
				newFile.delete();
			}
			oldFile.renameTo(newFile);
		}
	}

	/**
	 * 获取可用存储大小(MB)
     */
	public static float getAvailableStorageMb(StatFs fs)
	{
		// The float divisor keeps the per-block size fractional; integer division would turn
		// 4096/1048576 into 0. Example: 1000 available blocks of 4096 bytes give 1000 × 0.00390625
		// = 3.90625 MB. A null StatFs gives 0.
		return fs == null ? 0.0f : fs.getAvailableBlocks() *
				(fs.getBlockSize() / (1024.f * 1024.f));
	}

	/**
	 * 保存文件到本地
     */
	public static boolean saveFileToLocal(String desPath, byte[] content)
	{
		boolean result = false;
		if (content != null) {
			File desFile = null;
			FileOutputStream fos = null;
			ByteArrayInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				// Same rule as copyFileFromAssetsToLocal: desPath needs a separator, or substring
				// throws and the method returns false.
				String dir = desPath.substring(0, desPath.lastIndexOf(File.separator));
				File pathFile = new File(dir);
				if (!pathFile.exists()) {
					pathFile.mkdirs();
				}

				desFile = new File(desPath);
				desFile.createNewFile();
				desFile.setExecutable(true);
				desFile.setReadable(true);
				desFile.setWritable(true);

				bis = new ByteArrayInputStream(content);
				fos = new FileOutputStream(desFile);
				bos = new BufferedOutputStream(fos);

				int read;
				byte[] buffer = new byte[1024];
				while ((read = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, read);
				}
				// Flushing here moves all buffered bytes into fos before result is set to true and
				// before fos is closed in the finally block.
				bos.flush();

				result = true;
			} catch (Exception e) {
				SceLog.error("[Func.saveFileToLocal] " + e.toString());
				// On any failure after the file object exists, the partial or empty destination is
				// deleted, so a false result leaves no new file at desPath.
				if (desFile != null && desFile.exists()) {
					desFile.delete();
				}
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						SceLog.error("[Func.saveFileToLocal] " + e.toString());
					}
				}

				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						SceLog.error("[Func.saveFileToLocal] " + e.toString());
					}
				}

				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						SceLog.error("[Func.saveFileToLocal] " + e.toString());
					}
				}
			}
		}

		return result;
	}

	/**
	 * gzip 解压缩
     */
	public static byte[] decompressGz(byte[] zipData)
	{
		byte[] result = null;
		if (zipData != null) {
			ByteArrayInputStream bais = null;
			ByteArrayOutputStream baos = null;
			GZIPInputStream gzipStream = null;
			BufferedOutputStream bufferedOS = null;
			try {
				bais = new ByteArrayInputStream(zipData);
				gzipStream = new GZIPInputStream(bais);
				baos = new ByteArrayOutputStream();
				bufferedOS = new BufferedOutputStream(baos);
				byte[] buf = new byte[1024];
				int num = -1;
				while (true) {
					// Reads up to 1024 decompressed bytes per call until read returns -1 at the
					// end of the gzip stream.
					num = gzipStream.read(buf, 0, 1024);
					if (num == -1) {
						break;
					}
					bufferedOS.write(buf, 0, num);
				}
				bufferedOS.flush();
				result = baos.toByteArray();
			} catch (EOFException e) {
				SceLog.error("[Func.decompressGz] " + e.toString());
				// 数据提前结束时返回已解压的部分
				if (baos != null) {
					result = baos.toByteArray();
				}
			} catch (IOException e) {
				SceLog.error("[Func.decompressGz] " + e.toString());
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						SceLog.error("[Func.decompressGz] " + e.toString());
					}
				}

				if (bufferedOS != null) {
					try {
						bufferedOS.close();
					} catch (IOException e) {
						SceLog.error("[Func.decompressGz] " + e.toString());
					}
				}

				if (gzipStream != null) {
					try {
						gzipStream.close();
					} catch (IOException e) {
						SceLog.error("[Func.decompressGz] " + e.toString());
					}
				}

				if (bais != null) {
					try {
						bais.close();
					} catch (IOException e) {
						SceLog.error("[Func.decompressGz] " + e.toString());
					}
				}
			}
		}

		return result;
	}

	/**
	 * 计算数据的md5值
     */
	public static String getBytesMd5(byte[] content)
	{
		String md5 =  null;
		if (content != null) {
			ByteArrayInputStream bais = null;
			try {
				bais = new ByteArrayInputStream(content);
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] buffer = new byte[8192];
				int len;
				while ((len = bais.read(buffer)) != -1) {
					md.update(buffer, 0, len);
				}
				// Signum 1 makes the digest a positive number. toString(16) drops leading zeros,
				// so the loop pads to 32 hex digits: a digest that starts with byte 0x0a prints 31
				// digits beginning "a", then becomes "0a…".
				BigInteger bigInt = new BigInteger(1, md.digest());
				md5 = bigInt.toString(16);
				while (md5.length() < 32) {
					md5 = "0" + md5;
				}
			} catch (Exception e) {
				SceLog.error("[Func.getFileMD5] " + e.toString());
				// A failure yields an empty string, while null input skips the block and returns
				// null, so callers can tell the two cases apart.
				md5 = "";
			} finally {
				if (bais != null) {
					try {
						bais.close();
					} catch (Exception e) {
						SceLog.error("[Func.getFileMD5] " + e.toString());
					}
				}
			}
		}

		return md5;
	}

	/**
	 * app是否已经安装
	 * @param context 上下文
	 * @param packageName 包名
     */
	public static boolean isPackageInstalled(Context context, String packageName)
	{
		boolean result = false;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed; the
			// empty catch turns that, and any other error, into false without logging.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			result = packageInfo != null;
		} catch (Exception e) {}

		return result;
	}

	/**
	 * 创建用于GET请求的HTTP连接
	 * @param url HTTP请求地址
	 * @param requestProperty http请求头KV
     */
	public static HttpURLConnection getHttpURLConnection(String url, Map<String, String> requestProperty)
	{
		HttpURLConnection result = null;
		try {
			// A null or empty url returns null without logging anything.
			if (!TextUtils.isEmpty(url)) {
				if (TextUtils.isEmpty(android.net.Proxy.getDefaultHost())) {
					URL realUrl = new URL(url);
					result = (HttpURLConnection)realUrl.openConnection();
				} else {
					if (url.startsWith("http://127.0.0.1")) {
						result = (HttpURLConnection)new URL(url).openConnection(java.net.Proxy.NO_PROXY);
					} else {
						result = (HttpURLConnection)new URL(url).openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
								new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort())));
					}
				}

				if (requestProperty != null) {
					for (Map.Entry<String, String> entry : requestProperty.entrySet()) {
						String value = entry.getValue();
						// Headers whose value is null or empty are skipped rather than sent blank.
						if (!TextUtils.isEmpty(value)) {
							result.setRequestProperty(entry.getKey(), value);
						}
					}
				}

				// The connection is configured but not yet opened. The caller starts the request,
				// for example with getResponseCode, within a 5-second connect timeout and a
				// 10-second read timeout.
				result.setUseCaches(true);
				result.setRequestMethod("GET");
				result.setConnectTimeout(5 * 1000);
				result.setReadTimeout(10 * 1000);
			}
		} catch (Exception e) {
			SceLog.error("[Func.getHttpURLConnection] " + e.toString() + ", url: " + url);
		}

		return result;
	}

	/**
	 * 执行一个HTTP的GET请求
	 * @param url HTTP请求地址
     */
	public static String doHttpGet(String url)
	{
		return doHttpGet(url, null);
	}

	/**
	 * 执行一个HTTP的GET请求
	 * @param url HTTP请求地址
	 * @param requestProperty http请求头KV
     */
	public static String doHttpGet(String url, Map<String, String> requestProperty)
	{
		String result = null;
		HttpURLConnection httpConn = null;
		InputStream inputStream = null;
		BufferedReader bufferedRder = null;
		try {
			httpConn = getHttpURLConnection(url, requestProperty);
			if (httpConn != null) {
				// getResponseCode sends the GET; any status other than 200 leaves result null.
				int responseCode = httpConn.getResponseCode();
				SceLog.debug("[Func.doHttpGet] responseCode: " + responseCode + ", url: " + url);
				if (HttpURLConnection.HTTP_OK == responseCode) {
					StringBuffer sb = new StringBuffer();
					inputStream = httpConn.getInputStream();
					bufferedRder = new BufferedReader(new InputStreamReader(inputStream));
					String temp;
					// readLine strips line terminators and each line gets "\n" appended, so
					// "a\r\nb" comes back as "a\nb\n". A trailing newline is always added, and
					// bytes are decoded with the platform default charset.
					while ((temp = bufferedRder.readLine()) != null) {
						sb.append(temp + "\n");
					}
					result = sb.toString();
				}
			}
		} catch (Exception e) {
			SceLog.error("[Func.doHttpGet] " + e.toString() + ", url: " + url);
		} finally {
			if (bufferedRder != null) {
				try {
					bufferedRder.close();
				} catch (Exception e) {
					SceLog.error("[Func.doHttpGet] " + e.toString() + ", url: " + url);
				}
			}

			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (httpConn != null) {
					httpConn.disconnect();
				}
			} catch (Exception e) {
				SceLog.error("[Func.doHttpGet] " + e.toString() + ", url: " + url);
			}
		}

		return result;
	}

	/**
	 * 获取WIFI设备的mac地址
     */
	public static String getWifiMacAddress(Context context)
	{
		String result = "";
		try {
			// Any exception, such as a missing Wi-Fi service, is logged and the result stays the
			// empty string.
			result = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			SceLog.error("[Func.getWifiMacAddress] " + e.toString());
		}
		return result;
	}

	/**
	 * 读取eth0网卡的mac地址
	 */
	@SuppressLint("DefaultLocale")
	public static String getLocalMacAddress()
	{
		String result = "";
		try {
			String netAddr = loadFileAsString("/sys/class/net/eth0/address");
			if (!TextUtils.isEmpty(netAddr)) {
				// A colon-separated MAC address is 17 characters, for example
				// "aa:bb:cc:dd:ee:ff\n" becomes "AA:BB:CC:DD:EE:FF" without the newline. Shorter
				// content makes substring throw, which is caught, leaving "".
				result = netAddr.toUpperCase().substring(0, 17);
			}
		} catch (Exception e) {
			SceLog.error("[Func.getLocalMacAddress] " + e.toString());
		}

		return result;
	}

	/**
	 * Reads the whole file as characters in the default charset, in chunks of up to 1024. On a
	 * read error it returns whatever was read before the error, which is empty if the file could
	 * not be opened.
	 */
	public static String loadFileAsString(String filePath)
	{
		BufferedReader reader = null;
		StringBuffer fileContent = new StringBuffer(1000);
		try {
			reader = new BufferedReader(new FileReader(filePath));
			char[] buffer = new char[1024];
			int numRead = 0;
			while ((numRead = reader.read(buffer)) != -1) {
				String readData = String.valueOf(buffer, 0, numRead);
				fileContent.append(readData);
			}
		} catch (Exception e) {
			SceLog.error("[Func.loadFileAsString] " + e.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					SceLog.error("[Func.loadFileAsString] " + e.toString());
				}
			}
		}

		return fileContent.toString();
	}

	public static String getDeviceModel()
	{
		String model = Build.MODEL;
		if (TextUtils.isEmpty(model)) {
			model = "unknown";
		}
		// Null or empty values become "unknown". Spaces are removed and the result is upper-cased,
		// so "Abc 12" becomes "ABC12".
		return model.replace(" ", "").toUpperCase();
	}

	public static String getDeviceManufacturer()
	{
		String manufacturer = Build.MANUFACTURER;
		if (TextUtils.isEmpty(manufacturer)) {
			manufacturer = "unknown";
		}
		// Same normalisation as getDeviceModel, applied to Build.MANUFACTURER.
		return manufacturer.replace(" ", "").toUpperCase();
	}

	public static String getDeviceBrand()
	{
		String brand = Build.BRAND;
		if (TextUtils.isEmpty(brand)) {
			brand = "unknown";
		}
		// Same normalisation as getDeviceModel, applied to Build.BRAND.
		return brand.replace(" ", "").toUpperCase();
	}
}

package com.ralredor.tvlive2.debug.server.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.core.CpuInfo;

/**
 * The device's memory, CPU and storage figures the console's device page shows.
 */
class HardwareInfo {

	public static long getTotalMemory(Context context) {
		return getMemoryInfo(context).totalMem;
	}

	public long getUsedMemory(Context context) {
		ActivityManager.MemoryInfo info = getMemoryInfo(context);
		return info.totalMem - info.availMem;
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	public static int getCpuCoreCount() {
		return CpuInfo.getCoreCount();
	}

	/**
	 * The highest cpuinfo_max_freq of the cores in kHz, else "cpu MHz" of /proc/cpuinfo times 1000;
	 * -1 when neither can be read.
	 */
	public static int getCpuMaxFrequency() {
		int max = -1;
		for (int i = 0; i < getCpuCoreCount(); i++) {
			File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
			if (file.canRead()) {
				try (FileInputStream in = new FileInputStream(file)) {
					byte[] buffer = new byte[32];
					int length = in.read(buffer);
					int end = 0;
					while (end < length && Character.isDigit(buffer[end])) {
						end++;
					}
					if (end > 0) {
						max = Math.max(max, Integer.parseInt(new String(buffer, 0, end)));
					}
				} catch (IOException | NumberFormatException ignore) {
				}
			}
		}
		if (max == -1) {
			try (FileInputStream in = new FileInputStream("/proc/cpuinfo")) {
				int mhz = CpuInfo.readCpuInfoValue("cpu MHz", in);
				if (mhz > 0) {
					max = mhz * 1000;
				}
			} catch (IOException ignore) {
			}
		}
		return max;
	}

	public long getFreeStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public long getTotalStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}
}

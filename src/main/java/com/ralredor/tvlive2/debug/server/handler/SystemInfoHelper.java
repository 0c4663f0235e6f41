/*
 * Turns memory, CPU and storage figures into display strings for the device-info response. One
 * DecimalFormat, shared by all three methods, keeps at most two decimal places and drops trailing
 * zeros.
 */
package com.ralredor.tvlive2.debug.server.handler;

import android.content.Context;

import java.text.DecimalFormat;

class SystemInfoHelper {
	/**
	 * For example 1.5 prints "1.5", 2.0 prints "2" and 1.23456 prints "1.23".
	 */
	private DecimalFormat memoryFormat = new DecimalFormat();
	private HardwareInfo infoProvider;

	public SystemInfoHelper() {
		memoryFormat.setMaximumFractionDigits(2);
		memoryFormat.setMinimumFractionDigits(0);
		infoProvider = new HardwareInfo();
	}

	public String getMemoryInfo(Context context) {
		if (context == null) {
			return "NA";
		}

		long total = HardwareInfo.getTotalMemory(context);
		// Free memory is worked out as total minus used. For example, a total of 2147483648 bytes
		// with 1073741824 used gives "1GB/2GB".
		long free = total - infoProvider.getUsedMemory(context);
		String freeString = memoryFormat.format((double) free / 1024d / 1024d / 1024d) + "GB";
		String totalString = memoryFormat.format((double) total/ 1024d / 1024d / 1024d) + "GB";
		return freeString + "/" + totalString;
	}

	public String getCpuInfo() {
		String result = "";
		// Dividing by 1,000,000 turns a kHz value into GHz. For example, 4 cores at 1800000 gives
		// "4核 1.8GHZ".
		result = HardwareInfo.getCpuCoreCount() + "核" + " " + memoryFormat.format((double)HardwareInfo.getCpuMaxFrequency()/1000000d) + "GHZ";
		return result;
	}

	public String getStorageInfo() {
		long free = infoProvider.getFreeStorage();
		long total = infoProvider.getTotalStorage();

		// Produces text such as "空闲:3.5GB 总共:8GB".
		String result = "空闲:";
		String freeString = memoryFormat.format((double)free / 1024d / 1024d / 1024d) + "GB";
		String totalString = memoryFormat.format((double)total / 1024d / 1024d / 1024d) + "GB";
		return result + freeString + " " + "总共:" + totalString;
	}
}

/*
 * Formats device figures as short strings: memory in use over total memory, free and total space
 * on the data partition, and the CPU core count with maximum clock. Byte counts are divided by
 * 1024 three times and printed through the shared DecimalFormat. CPU speed comes from each core's
 * cpufreq file in kHz, with /proc/cpuinfo as the fallback.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class SystemInfoHelper {
    public DecimalFormat df = new DecimalFormat();
    public HardwareInfo hardWareInfo;

    public SystemInfoHelper() {
        // Prints at most two and at least zero decimals: 1.5 prints as "1.5" and 2.0 as "2".
        this.df.setMaximumFractionDigits(2);
        this.df.setMinimumFractionDigits(0);
        this.hardWareInfo = new HardwareInfo();
    }

    public String getMemoryUsage(Context context) {
        // Without a context nothing is read and "NA" is returned.
        if (context == null) {
            return "NA";
        }
        long totalMem = HardwareInfo.getTotalMemory(context);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(mi);
        // Holds memory in use, which is total minus the available figure; for example, 4 GiB total
        // with 1 GiB available prints "3GB/4GB".
        long availMem = totalMem - mi.availMem;
        DecimalFormat decimalFormat = this.df;
        double d = (double) availMem;
        Double.isNaN(d);
        String str = decimalFormat.format(((d / 1024.0d) / 1024.0d) / 1024.0d) + "GB/";
        decimalFormat = this.df;
        d = (double) totalMem;
        Double.isNaN(d);
        return str + decimalFormat.format(((d / 1024.0d) / 1024.0d) / 1024.0d) + "GB";
    }

    public String getStorageUsage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long freeBlocks;
        // API 18 added the long getters; older releases only have the int ones.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            freeBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = (long) stat.getBlockSize();
            freeBlocks = (long) stat.getAvailableBlocks();
        }
        // Available blocks count only the space open to apps, so this can be below the raw free
        // space.
        long freeDisk = freeBlocks * blockSize;
        path = Environment.getDataDirectory();
        stat = new StatFs(path.getPath());
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = (long) stat.getBlockSize();
            totalBlocks = (long) stat.getBlockCount();
        }
        long totalDisk = totalBlocks * blockSize;
        // The string puts free space first and total space second.
        StringBuilder sb = StringUtils.newBuilder("空闲:");
        DecimalFormat decimalFormat = this.df;
        double d = (double) freeDisk;
        Double.isNaN(d);
        sb = sb.append(decimalFormat.format(((d / 1024.0d) / 1024.0d) / 1024.0d)).append("GB 总共:");
        decimalFormat = this.df;
        d = (double) totalDisk;
        Double.isNaN(d);
        return sb.append(decimalFormat.format(((d / 1024.0d) / 1024.0d) / 1024.0d)).append("GB").toString();
    }

    public String getCpuInfo() {
        StringBuilder append = new StringBuilder().append(HardwareInfo.getCpuCoreCount()).append("核 ");
        DecimalFormat decimalFormat = this.df;
        int maxCpuFreq = -1;
        try {
            int maxFreq = -1;
            // Takes the highest cpuinfo_max_freq over all cores, a value in kHz.
            for (int i = 0; i < HardwareInfo.getCpuCoreCount(); i++) {
                String tmpStr = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File file = new File(tmpStr);
                if (file.exists() && file.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        fis.read(buffer);
                        int end;
                        // Keeps only the leading digits, stopping at the newline or at the zero
                        // bytes left in the buffer.
                        for (end = 0; Character.isDigit(buffer[end]) && end < 128; end++) {
                        }
                        Integer i2 = Integer.parseInt(new String(buffer, 0, end));
                        if (i2.intValue() > maxFreq) {
                            maxFreq = i2;
                        }
                    } catch (NumberFormatException e) {
                        // not a number: this core is skipped
                    } finally {
                        fis.close();
                    }
                }
            }
            // With no readable core file, it falls back to the "cpu MHz" field, multiplied by 1000
            // to match kHz.
            if (maxFreq == -1) {
                FileInputStream fis = new FileInputStream("/proc/cpuinfo");
                int mhz;
                try {
                    mhz = HardwareInfo.findIntValue("cpu MHz", fis);
                } catch (Throwable th) {
                    // The stream is closed before the error is rethrown, so it is released on
                    // failure as well.
                    fis.close();
                    throw th;
                }
                int freq = mhz * 1000;
                if (freq > maxFreq) {
                    maxFreq = freq;
                }
                fis.close();
            }
            // An IOException anywhere above leaves maxCpuFreq at -1.
            maxCpuFreq = maxFreq;
        } catch (IOException e2) {
        }
        double d = (double) maxCpuFreq;
        Double.isNaN(d);
        // Dividing kHz by 1,000,000 gives GHz: 1800000 prints as "1.8", so eight cores read "8核
        // 1.8GHZ".
        return append.append(decimalFormat.format(d / 1000000.0d)).append("GHZ").toString();
    }
}

package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * Reads the device's CPU and memory facts for the device-info report.
 */
public class CpuInfo {

    /**
     * The cpuN folders under /sys/devices/system/cpu, or the processors the VM sees when the
     * folder can't be read.
     */
    public static int getCoreCount() {
        File[] cores = new File("/sys/devices/system/cpu/").listFiles();
        int count = 0;
        if (cores != null) {
            Pattern pattern = Pattern.compile("cpu[0-9]+");
            for (File core : cores) {
                if (pattern.matcher(core.getName()).matches()) {
                    count++;
                }
            }
        }
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCpuName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals("Hardware")) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            // not readable: falls back below
        } finally {
            StringUtils.closeQuietly(reader);
        }
        return Build.HARDWARE;
    }

    public static String getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return Formatter.formatFileSize(context, info.totalMem);
    }

    /**
     * The number after "key:" on the first line of the stream that starts with key, e.g. 1800 for
     * "cpu MHz : 1800.000"; -1 when no line has one.
     */
    public static int readCpuInfoValue(String key, InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith(key)) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String value = line.substring(colon + 1).trim();
                int end = 0;
                while (end < value.length() && Character.isDigit(value.charAt(end))) {
                    end++;
                }
                if (end > 0) {
                    return Integer.parseInt(value.substring(0, end));
                }
            }
        }
        return -1;
    }
}

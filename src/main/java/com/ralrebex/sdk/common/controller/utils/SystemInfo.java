/*
 * Reports storage sizes for the data directory and external storage using StatFs. Each size is
 * block size times a block count, formatted by Formatter.formatFileSize. initDiskType classifies
 * the data directory's total capacity into the shared diskTypeLevel. isAvialableRom1 reads that
 * level to pick its free-space threshold, so it uses the MB default unless initDiskType has run
 * first. isAvialableRom uses a fixed byte threshold instead.
 */
package com.ralrebex.sdk.common.controller.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class SystemInfo {

    /**
     * Static state shared by initDiskType, which writes it, and isAvialableRom1, which reads it.
     */
    public static DiskUnit diskTypeLevel = DiskUnit.MB;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, compared with a strict greater-than in isAvialableRom.
     */
    public static long USABLE_MIN_SIZE = 10 * 1024 * 1024;//10M

    /**
     * Sizes use powers of 1024, and each *_POW is the exponent for its unit; for example, GB
     * divides by 1024^3.
     */
    public static final int DISK_UNIT = 1024;
    public static final int YB_POW = 8;
    public static final int ZB_POW = 7;
    public static final int EB_POW = 6;
    public static final int PB_POW = 5;
    public static final int TB_POW = 4;
    public static final int GB_POW = 3;
    public static final int MB_POW = 2;

    /**
     * Base of the per-level thresholds in isAvialableRom1, in MB.
     */
    public static final int DISK_PROTECT_MIN_MB = 5;

    /**
     * A unit is chosen when the total capacity is at least this many of that unit.
     */
    public static final int DISK_UNIT_BYTE = 8;

    public enum DiskUnit {
        KB, MB, GB, TB,
        PB, EB, ZB, YB
    }

    /**
     * 获取手机内部总的存储空间
     *
     * @return 以M，G为单位的容量
     */
    public static String getRomTotalSize(Context context) {
        File path = getRoot();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return Formatter.formatFileSize(context, blockSize * totalBlocks);
    }

    /**
     * 获取手机内部空闲空间
     *
     * @return 以M，G为单位的容量
     */
    public static String getRomAvailableSize(Context context) {
        File path = getRoot();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(context, blockSize * availableBlocks);
    }

    /**
     * 获取手机内部已使用的存储空间
     *
     * @return 以M，G为单位的容量
     */
    public static String getRomUsedSize(Context context) {
        File path = getRoot();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        // Used space is total blocks minus available blocks, times the block size.
        return Formatter.formatFileSize(context, blockSize * (totalBlocks - availableBlocks));
    }

    /**
     * 获取系统存储路径
     */
    public static File getRoot() {
        return Environment.getDataDirectory();
    }

    /**
     * 获取SD卡的完整空间大小
     *
     * @return 以M，G为单位的容量
     */
    public static String getSDTotalSize(Context context) {
        File path = getSDRoot();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        return Formatter.formatFileSize(context, blockSize * totalBlocks);
    }

    /**
     * 获取sd卡已使用的空间
     *
     * @return 以M，G为单位的容量
     */
    public static String getSDUsedSize(Context context) {
        File path = getSDRoot();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        // Same total-minus-available calculation as getRomUsedSize, but on the external storage
        // path.
        return Formatter.formatFileSize(context, blockSize * (totalBlocks - availableBlocks));
    }

    /**
     * 获取sd卡剩余空间
     *
     * @return 以M，G为单位的容量
     */
    public static String getSDAvailableSize(Context context) {
        File path = getSDRoot();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(context, blockSize * availableBlocks);
    }

    /**
     * 获取SD卡路径
     */
    public static File getSDRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 获取存储空间初始化赋值
     */
    public static void initDiskType() {
        // For example, a total of 32 GiB gives tb = 0 after truncation and gb = 32 ≥ 8, so the
        // level is GB. A 4 GiB total gives gb = 4 and mb = 4096, so the level is MB.
        File path = getRoot();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long total = blockSize * totalBlocks;

        long yb = (long) ((double) total / (Math.pow(DISK_UNIT, YB_POW)));
        long zb = (long) ((double) total / (Math.pow(DISK_UNIT, ZB_POW)));
        long eb = (long) ((double) total / (Math.pow(DISK_UNIT, EB_POW)));
        long pb = (long) ((double) total / (Math.pow(DISK_UNIT, PB_POW)));
        long tb = (long) ((double) total / (Math.pow(DISK_UNIT, TB_POW)));
        long gb = (long) ((double) total / (Math.pow(DISK_UNIT, GB_POW)));
        long mb = (long) ((double) total / (Math.pow(DISK_UNIT, MB_POW)));

        // Checks run from the largest unit down, so the first unit reaching 8 wins.
        if (yb >= DISK_UNIT_BYTE) {
            diskTypeLevel = DiskUnit.YB;
        } else if (zb >= DISK_UNIT_BYTE) {
            diskTypeLevel = DiskUnit.ZB;
        } else if (eb >= DISK_UNIT_BYTE) {
            diskTypeLevel = DiskUnit.EB;
        } else if (pb >= DISK_UNIT_BYTE) {
            diskTypeLevel = DiskUnit.PB;
        } else if (tb >= DISK_UNIT_BYTE) {
            diskTypeLevel = DiskUnit.TB;
        } else if (gb >= DISK_UNIT_BYTE) {
            diskTypeLevel = DiskUnit.GB;
        } else if (mb >= DISK_UNIT_BYTE) {
            diskTypeLevel = DiskUnit.MB;
        } else {
            diskTypeLevel = DiskUnit.KB;
        }
    }


    /**
     * 判断手机内部容量是否大于10M
     */
    public static boolean isAvialableRom() {
        File path = getRoot();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        // Only available blocks count; total size does not matter here.
        if (blockSize * availableBlocks > USABLE_MIN_SIZE) {
            return true;
        }
        return false;
    }

    /**
     * 按磁盘容量等级判断手机内部剩余空间（MB）是否足够
     */
    public static boolean isAvialableRom1() {
        File path = getRoot();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free space in MB must exceed 5 raised to a level-dependent power: MB 5, GB 25, TB 125,
        // PB 625, EB 3125, ZB 15625, YB 78125. For example, at GB level 20 MB free returns false.
        // The KB level falls to default and always returns false.
        switch (diskTypeLevel) {
            case MB:
                return (((double) (blockSize * availableBlocks) / (Math.pow(DISK_UNIT, MB_POW))) > DISK_PROTECT_MIN_MB);
            case GB:
                return (((double) (blockSize * availableBlocks) / (Math.pow(DISK_UNIT, MB_POW))) > Math.pow(DISK_PROTECT_MIN_MB, 2));
            case TB:

                return (((double) (blockSize * availableBlocks) / (Math.pow(DISK_UNIT, MB_POW))) > Math.pow(DISK_PROTECT_MIN_MB, 3));
            case PB:
                return (((double) (blockSize * availableBlocks) / (Math.pow(DISK_UNIT, MB_POW))) > Math.pow(DISK_PROTECT_MIN_MB, 4));
            case EB:
                return (((double) (blockSize * availableBlocks) / (Math.pow(DISK_UNIT, MB_POW))) > Math.pow(DISK_PROTECT_MIN_MB, 5));
            case ZB:

                return (((double) (blockSize * availableBlocks) / (Math.pow(DISK_UNIT, MB_POW))) > Math.pow(DISK_PROTECT_MIN_MB, 6));
            case YB:
                return (((double) (blockSize * availableBlocks) / (Math.pow(DISK_UNIT, MB_POW))) > Math.pow(DISK_PROTECT_MIN_MB, 7));
            default:
                return false;
        }
    }
}

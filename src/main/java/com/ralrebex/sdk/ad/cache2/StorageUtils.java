/*
 * Static helpers for ad file storage: they locate and create the ad resource directory under the
 * app's internal files directory, build file paths, split names and extensions, and measure total
 * and free space. The byte counts used by MaterialDownloader come from the internal files
 * directory. The formatted sizes measure external storage when it is mounted and writable, and
 * internal storage otherwise.
 */
package com.ralrebex.sdk.ad.cache2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.StringUtils;

public class StorageUtils {
    
    public static final int TYPE_DEFAULT = 0x01;
    public static final int TYPE_1000 = 0x03e8;
    public static final int TYPE_1001 = 0x03e9;
    public static final int TYPE_1002 = 0x03ea;
    public static final int TYPE_1003 = 0x03eb;
    
    /**
     * One MB is 1,048,576 bytes; the reserve is 100 of these, 104,857,600 bytes.
     */
    public static final long ONE_MB = 1024 * 1024;
    public static final String SDK_RESOURCE_DIR = "/adsdk/ad_resource";
    public static final String AD_RESOURCE_DIR = "/ad_resource";
    
    //预留100M用来缓存其他广告
    public static final long RESERVED_SIZE = 100 * ONE_MB;
    
    /**
     * Evaluated once when the class loads, so later mounting or unmounting is not reflected.
     */
    public static final boolean EXTERNAL_MOUNTED = Environment.getExternalStorageState()
            .equals(Environment.MEDIA_MOUNTED);
    public static final long MAX_CACHE_SIZE = 220 * ONE_MB;

    /**
     * 广告资源的下载路径
     */
    public static String getAdResourceDir(Context context){
    	
    	// The directory is "<files>/ad_resource" in internal storage, created with missing parents
    	// on first use; the path is returned whether or not creation succeeded.
    	String fileDir = context.getFilesDir().getAbsolutePath();
        
        File file = new File(StringUtils.concat(fileDir, AD_RESOURCE_DIR));
        if(!file.exists()){
            file = new File(StringUtils.concat(fileDir, AD_RESOURCE_DIR));
            file.mkdirs();
        }
        return StringUtils.concat(fileDir,AD_RESOURCE_DIR);
    }
    
    public static String getFileName(String path) {
    	
    	if(TextUtils.isEmpty(path))
    	{
    		return "";
    	}
    	
        // Returns the text after the last separator, or the whole path when there is none, since
        // lastIndexOf gives -1 and substring then starts at 0; e.g. "a/b/c.png" gives "c.png".
        return path.substring(path.lastIndexOf(File.separator)+1);
    }


    @SuppressWarnings("deprecation")
    public static String formatTotalSize(Context context) {
        File root = null;
        // The external root is used only when it was mounted at class load and is writable now.
        if (EXTERNAL_MOUNTED && isExternalStorageWritable()) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = context.getFilesDir();
        }

        StatFs sf = new StatFs(root.getPath());
        long blockSize = 0;
        long totalBlocks = 0;
        // API 18 added long-returning StatFs getters; older devices use the int versions, which
        // are widened before multiplying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            totalBlocks = sf.getBlockCountLong();
        } else {
            blockSize = sf.getBlockSize();
            totalBlocks = sf.getBlockCount();
        }

        // Total size is block size times block count, formatted for display by the platform
        // Formatter.
        return Formatter.formatFileSize(context, blockSize * totalBlocks);
    }

    @SuppressWarnings("deprecation")
    public static String formatAvailableSize(Context context) {
        File root = null;
        if (EXTERNAL_MOUNTED && isExternalStorageWritable()) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = context.getFilesDir();
        }

        StatFs sf = new StatFs(root.getPath());
        long blockSize = 0;
        long availableBlocks = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            availableBlocks = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availableBlocks = sf.getAvailableBlocks();
        }

        return Formatter.formatFileSize(context, blockSize * availableBlocks);
    }

    @SuppressWarnings("deprecation")
    public static long getTotalStorageBytes(Context context) {
        // Measures the filesystem holding the internal files directory, which also holds the ad
        // resource directory.
        File file = context.getFilesDir();
        StatFs sf = new StatFs(file.getPath());
        long blockSize = 0;
        long totalBlocks = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            totalBlocks = sf.getBlockCountLong();
        } else {
            blockSize = sf.getBlockSize();
            totalBlocks = sf.getBlockCount();
        }

        return blockSize * totalBlocks;
    }

    
    @SuppressWarnings("deprecation")
    public static long getAvailableStorageBytes(Context context) {
        File file = context.getFilesDir();
        StatFs sf = new StatFs(file.getPath());
        long blockSize = 0;
        long availableBlocks = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            availableBlocks = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availableBlocks = sf.getAvailableBlocks();
        }
        // Free bytes available to the app; MaterialDownloader compares this with file size plus
        // the reserve.
        return blockSize * availableBlocks;
    }

    public static String getAdFilePath(Context context, String fileName) {
    	String workDir = getAdResourceDir(context);
    	// E.g. "ab12.mp4" gives "<files>/ad_resource/ab12.mp4"; the directory is created if
    	// missing.
    	return StringUtils.join(new StringBuilder().append(workDir), File.separator, fileName);
    }

    public static String getFileExtension(String path) {
    	
    	if (TextUtils.isEmpty(path))
        {
    		return "";
        }
        
    	// Returns the extension with its dot, e.g. "v.mp4" gives ".mp4"; with no dot, lastIndexOf
    	// returns -1 and substring throws.
    	return path.substring(path.lastIndexOf("."));
    }
    
    public static String getFileNameWithoutExtension(String path) {
    	
    	if (TextUtils.isEmpty(path))
        {
    		return "";
        }
    	
    	String fileName = getFileName(path);
    	// Cuts the file name at its last dot, e.g. "a/b/c.tar.gz" gives "c.tar".
    	return fileName.substring(0,fileName.lastIndexOf("."));
    }

    public static boolean isExternalStorageWritable() {  
        File external = new File(Environment.getExternalStorageDirectory().getAbsolutePath());  
        return external.canWrite();  
    }
    
    public static String getCurrentTimeString(){
    	// Formats the current time in the default time zone as year-month-day and 24-hour
    	// hours:minutes:seconds.
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return df.format(new Date());
    }
}

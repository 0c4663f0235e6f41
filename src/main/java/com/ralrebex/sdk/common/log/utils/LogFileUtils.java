/*
 * Manages on-disk log files under the app's files directory in two trees, behavior and error, each
 * split into eight-digit day folders plus a temp folder used during upload. addLogToFile appends
 * entries to the current day's file and rolls to a new numbered file once the size limit from
 * LogManager is reached, with per-type counters kept in SharedPreferences. Uploading runs
 * getUploadDirectoryList to pick day folders, then prepareForUpload to move them into temp and
 * gzip each log, then uploadSuccess to delete sent files; mergeBehaviorTempFile or
 * mergeErrorTempFile moves leftovers back. addLogToFile, restoreAllFromTempFile and
 * renameUploadFileList share the class lock, so writes and folder moves do not interleave.
 * deleteBehaviorExpiredFile and deleteErrorExpiredFile remove day folders that are too old.
 */
package com.ralrebex.sdk.common.log.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.log.LogManager;
import com.ralrebex.sdk.common.net.CommonParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import static com.ralrebex.device.utils.LogUtils.d;

/**
 * 日志文件处理类
 */
public class LogFileUtils {
    public static String TAG = "LogFileUtils";
    public static String DIRECTORY_LOG = "log";
    public static String DIRECTORY_ERROR_LOG = "error";
    public static String DIRECTORY_BEHAVIOR_LOG = "behavior";
    public static String DIRECTORY_TEMP = "temp";
    public static String LOG_FILE_PREFIX_ERROR = "er";
    public static String LOG_FILE_PREFIX_BEHAVIOR = "be";
    /**
     * -1 is also what String.lastIndexOf returns when nothing is found, and getFileIndex,
     * getFileDateString and uploadSuccess rely on that when they compare positions against this
     * value.
     */
    public static int INVALID_FILE_INDEX = -1;
    public static String LOG_FILE_NAME_FIRST_SUFFIX = "_1";
    public static String FILE_SUFFIX_GZIP = ".gz";
    public static String FILE_SUFFIX_LOG = ".log";
    public static int NEW_LOG_FILE_INDEX_DEFAULT_VALUE = 1;
    public static String FILE_NAME_UPLOAD_INFO_FOR_TEST= "logUploadInfo.txt";
    public static String LOG_DIRECTORY_NAME_REGEX = "\\d{8}";
    /**
     * Whole-name pattern for a log file: a type prefix, a numeric user id, an eight-digit day and
     * a numeric index, as built by getLogFileName. An example is be_7_12345678_3.log.
     */
    public static String LOG_FILE_NAME_REGEX = "(er|be)_\\d+_\\d{8}_\\d+.log";
    public static String LOG_FILE_NAME_JOINER = "_";

    /**
     * Name of the private SharedPreferences file that holds the last day a new file index was
     * issued and the current index for each log type.
     */
    public static String LOG_UPLOAD_INFO= "log_upload_info";
    public static String PARAM_KEY_LOG_UPLOAD_TODAY= "log_upload_today";
    public static String PARAM_KEY_LOG_UPLOAD_BEHAVIOR_INDEX= "log_upload_behavior_index";
    public static String PARAM_KEY_LOG_UPLOAD_ERROR_INDEX= "log_upload_error_index";
    public static String PARAM_KEY_GET_LOG_UPLOAD_INFO_FROM_SERVER = "get_log_upload_info_from_server";

    /**
     * Accepts entries whose full name matches LOG_FILE_NAME_REGEX, because String.matches needs
     * the whole string to match. It is used to look only at log files inside a day folder.
     */
    public static FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.getName().matches(LOG_FILE_NAME_REGEX);
        }
    };

    /**
     * Accepts entries named with exactly eight digits. This selects day folders and skips the temp
     * folder and anything else in a root.
     */
    public static FileFilter directoryFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.getName().matches(LOG_DIRECTORY_NAME_REGEX);
        }
    };


    /**
     * 追加跟踪数据/错误信息到文件中（true 添加成功，false 添加失败）
     */
    public static synchronized boolean addLogToFile(File dir, String... logs) {
        // The day folder path comes from today's date string, so a write just after the day
        // changes goes into a new folder and starts a fresh file there.
        String todayDateString = LogDateUtils.getTodayDateString();
        File someDayDirectory = new File(dir,todayDateString);
        if(!someDayDirectory.exists()){
            boolean mkdirs = someDayDirectory.mkdirs();
            d(TAG,"addLogToFile , someday directory is not exists mkdirs = " + mkdirs);
        }
        // Subfolders and non-log files are removed first, so getNewFile's emptiness check and
        // newest-file search look at log files rather than stray entries.
        deleteInvalidFile(someDayDirectory);
        File newFile = getNewFile(todayDateString, someDayDirectory);
        return writeLog(newFile, logs);
    }

    /**
     * 数据压缩
     * @param srcFile 源文件
     * @param desFile 生成的压缩文件
     * @param deleteSrcFile 删除源文件
     * @throws IOException
     */
    public static void compress(File srcFile, File desFile, boolean deleteSrcFile)throws IOException{
        // Copies srcFile through a gzip stream in 8 KB chunks into desFile, overwriting it. The
        // input stream is opened before the try, so a missing source throws before any output file
        // is created.
        d(TAG,"source file length = " + srcFile.length());
        FileInputStream fileInputStream = new FileInputStream(srcFile);
        FileOutputStream fileOutputStream = null;
        GZIPOutputStream gzipStream = null;
        try {
            fileOutputStream = new FileOutputStream(desFile);
            gzipStream = new GZIPOutputStream(fileOutputStream);
            byte[] bufer = new byte[8*1024];
            int len = 0;
            while((len = fileInputStream.read(bufer)) != -1){
                gzipStream.write(bufer,0,len);
            }
            // finish writes the gzip trailer, and without it desFile would be cut short and
            // unreadable. The finally block still closes every stream when an exception skips
            // these lines.
            gzipStream.finish();
            gzipStream.close();
        } finally {
            quietClose(gzipStream);
            quietClose(fileOutputStream);
            quietClose(fileInputStream);
        }
        d(TAG,"des file length = " + desFile.length());
        // Logs the compression ratio: a 40000-byte log packed into 8000 bytes prints 5.0.
        d(TAG,"gzip scale = " + (srcFile.length() * 1.0f / desFile.length()));

        // The source is deleted only after every stream is closed. gzipUploadFileList passes
        // false, so the plain log stays until uploadSuccess removes both files.
        if(deleteSrcFile){
           srcFile.delete();
        }
    }

    /**
     * 删除行为日志文件超过设定的时间
     * @param context 上下文
     * @param validDays 日志保存的天数
     */
    public static boolean deleteBehaviorExpiredFile(Context context, int validDays){
        // Cleans the behavior root and its temp folder in separate calls, because
        // deleteExpiredFile run on the root leaves the temp child out.
        d(TAG,"deleteBehaviorExpiredFile");
        File behaviorLogDirectory = getBehaviorLogDirectory(context);
        File behaviorTempFile = getTempBehaviorLogDirectory(context);
        boolean result1 = deleteExpiredFile(behaviorLogDirectory, validDays);
        boolean result2 = deleteExpiredFile(behaviorTempFile, validDays);
        // The non-short-circuit & keeps both cleanups running and reports true only if both
        // succeeded.
        return result1 & result2;
    }

    /**
     * 删除错误日志文件超过设定的时间
     * @param context 上下文
     * @param validDays 日志保存的天数
     */
    public static boolean deleteErrorExpiredFile(Context context, int validDays){
        // Mirrors the behavior cleanup for the error root and its temp folder, with the same
        // two-call split and the same combined result.
        d(TAG,"deleteErrorExpiredFile");
        File errorLogDirectory = getErrorLogDirectory(context);
        File errorTempDirectory = getTempErrorLogDirectory(context);
        boolean result1 = deleteExpiredFile(errorLogDirectory, validDays);
        boolean result2 = deleteExpiredFile(errorTempDirectory, validDays);
        return result1 & result2;
    }

    /**
     * 根据类型删除指定时间的文件
     * @param desFile 目标文件
     * @param validDays 日志保存的天数
     */
    public static boolean deleteExpiredFile(File desFile, int validDays){
        // A null root, or one isEmptyFile reports as empty, counts as already clean and returns
        // true.
        if(isEmptyFile(desFile)){
            d(TAG,"deleteExpiredFile , desFile is empty");
            return true;
        }
        Date todayDate = LogDateUtils.getTodayDate();
        d(TAG,"todayDate = "+ todayDate);

        // When desFile is itself a temp folder, every child is examined. For a root, the temp
        // child is filtered out, so temp is handled only by a separate call on the temp folder.
        final boolean isTemp = desFile.getName().equalsIgnoreCase(DIRECTORY_TEMP);
        File[] array = desFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if(isTemp){
                    return true;
                }
                return !pathname.getName().equalsIgnoreCase(DIRECTORY_TEMP);
            }
        });

        ArrayList<File> shouldDeleteList = new ArrayList<File>();
        // A child is kept only if it is a directory whose name parses as a day within validDays,
        // and kept folders are pruned of non-log entries. Everything else goes into the delete
        // list: plain files, days outside the window, and names that fail to parse.
        for(File file : array){
            if(file.isDirectory() && shouldSaveDirectory(todayDate,file.getName(),validDays)){
                deleteInvalidFile(file);
            }else{
                shouldDeleteList.add(file);
            }
        }
        d(TAG,"should remove file size = " + shouldDeleteList.size() + ", " + shouldDeleteList);
        // Deletion keeps going past failures, and the result is false if any entry could not be
        // removed.
        boolean deleteResult = true;
        for(File file : shouldDeleteList){
            boolean fileDeleteResult = deleteFile(file);
            d(TAG, file.getAbsolutePath() + " should delete , result = " + fileDeleteResult);
            if(!fileDeleteResult){
                d(TAG,"delete failure, path = " + file.getAbsolutePath());
                deleteResult = false;
            }
        }
        return deleteResult;
    }


    /**
     * 根据判断日期是否应该保存文件
     * @param todayDate 今天的日期
     * @param directoryName 文件夹名字
     * @param validDays 保存时间
     *
     * @return true 需要保存 ，false 需要删除
     */
    public static boolean shouldSaveDirectory(Date todayDate, String directoryName, int validDays){
        d(TAG,"directoryName = " + directoryName + ",validDays = " + validDays);
        // A null date, an empty name or a validDays of zero or less all mean the folder is
        // deleted.
        if(todayDate == null || TextUtils.isEmpty(directoryName) || validDays <= 0){
            return false;
        }
        try {
            Date parseDate = LogDateUtils.parse(directoryName);
            long distance = todayDate.getTime() - parseDate.getTime();
            d(TAG,"distance = "+ distance);
            // Milliseconds are divided by 86400000 with truncation, giving whole days. With
            // validDays 7, a folder 3 days old gives 3 and is kept, and one 7 days old gives 7 and
            // is deleted. A folder dated a full day or more after todayDate gives a negative count
            // and is deleted.
            long days = (distance / (60 * 60 * 24 * 1000));
            d(TAG,"distance , days = " + days);

            return (days >= 0 && days < validDays);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 删除文件
     * @param file 待删除的 file
     */
    public static boolean deleteFile(File file){
        // Null counts as deleted, so callers treat it as success.
        if(file == null){
            return true;
        }
        d(TAG,"deleteFile , name = " + file.getName());

        // Children are removed depth-first before the folder itself, because File.delete fails on
        // a non-empty directory. Child results are not checked, so a child that stays behind shows
        // up as false from the final delete.
        if(file.isDirectory()){
            File[] array = file.listFiles();
            if(array != null && array.length > 0){
                for(File subFile : array){
                    deleteFile(subFile);
                }
            }
        }
        return file.delete();
    }

    /**
     * 删除无效的文件
     * @param someDayDirectory 指定日期的文件夹
     */
    public static void deleteInvalidFile(File someDayDirectory){
        // Keeps only files directly in the day folder whose names match LOG_FILE_NAME_REGEX. Every
        // subdirectory and every other file is deleted recursively. An empty or null folder
        // returns at once.
        if(isEmptyFile(someDayDirectory)){
            d(TAG,"deleteInvalidFile , is empty , name = " + someDayDirectory.getAbsolutePath());
            return ;
        }
        File[] array = someDayDirectory.listFiles();
        ArrayList<File> list = new ArrayList<File>();
        for(File file : array){
            if(file.isDirectory()){
                list.add(file);
            }else if(!file.getName().matches(LOG_FILE_NAME_REGEX)){
                list.add(file);
            }
        }
        d(TAG,"ready to delete file size = " + list.size());
        if(list.size() <= 0){
            return;
        }
        for(File file : list){
            deleteFile(file);
        }
    }
    /**
     * 获取行为日志根目录
     * @return 行为日志根目录的 file
     */
    public static File getBehaviorLogDirectory(Context context){

        // Resolves filesDir/log/behavior and creates it if missing. A failed mkdirs is only
        // logged, and the path is still returned.
        File logDirectory = getLogDirectory(context);
        File file = new File(logDirectory, DIRECTORY_BEHAVIOR_LOG);
        if(!file.exists()){
            boolean mkdirs = file.mkdirs();
            d(TAG,"getBehaviorLogDirectory , mkdirs = " + mkdirs);
        }
        return file;
    }


    /**
     * 获取错误日志根目录
     * @return 错误日志根目录的 file
     */
    public static File getErrorLogDirectory(Context context){
        // Resolves filesDir/log/error the same way, creating it if missing.
        File logDirectory = getLogDirectory(context);
        File file = new File(logDirectory, DIRECTORY_ERROR_LOG);
        if(!file.exists()){
            boolean mkdirs = file.mkdirs();
            d(TAG,"getErrorLogDirectory , mkdirs = " + mkdirs);
        }
        return file;
    }

    /**
     * 获取日志根目录（无限增加的日志信息）
     * @return 日志根目录的 file
     */
    public static File getLogDirectory(Context context){
        // Base of both trees. Each getter here creates its folder when missing, so callers get a
        // path even before any log has been written.
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, DIRECTORY_LOG);
        if(!file.exists()){
            boolean mkdirs = file.mkdirs();
            d(TAG,"getLogDirectory , mkdirs = " + mkdirs);
        }
        return file;
    }


    /**
     * 获取该日期的行为日志文件夹
     * @param context 上下文
     * @param day 指定日期
     * @return 文件夹的 file
     */
    public static File getSomeDayBehaviorLogDirectory(Context context,String day){
        // The day folder itself is not created here, so callers must check that it exists.
        File file = getBehaviorLogDirectory(context);
        return new File(file, day);
    }

    /**
     * 获取该日期的错误日志文件夹
     * @param context 上下文
     * @param day 指定日期
     * @return 文件夹的 file
     */
    public static File getSomeDayErrorLogDirectory(Context context, String day){
        // Like the behavior variant, this only builds the path under the error root and creates
        // nothing.
        File file = getErrorLogDirectory(context);
        return new File(file, day);
    }

    /**
     * 获取行为日志的临时文件夹
     */
    public static File getTempBehaviorLogDirectory(Context context){
        // The temp folder sits inside the behavior root, which is why deleteExpiredFile filters it
        // out when cleaning the root.
        File behaviorLogDirectory = getBehaviorLogDirectory(context);
        File file = new File(behaviorLogDirectory, DIRECTORY_TEMP);
        if(!file.exists()){
            boolean mkdirs = file.mkdirs();
            d(TAG,"getTempBehaviorLogDirectory , mkdirs = " + mkdirs);
        }
        return file;
    }

    /**
     * 获取错误日志的临时文件夹
     */
    public static File getTempErrorLogDirectory(Context context){
        // The error temp folder sits inside the error root. renameUploadFileList relies on this
        // when it treats its parent as the error root.
        File errorLogDirectory = getErrorLogDirectory(context);
        File file = new File(errorLogDirectory, DIRECTORY_TEMP);
        if(!file.exists()){
            boolean mkdirs = file.mkdirs();
            d(TAG,"getTempErrorLogDirectory , mkdirs = " + mkdirs);
        }
        return file;
    }


    /**
     * 获取默认时间之前的行为日志文件夹
     */
    public static void getDefaultDayBehaviorLogDirectory(File behaviorRootPath,ArrayList<File> uploadDirectoryList, String todayDateString){
        // Picks every day folder that has at least one non-empty log file and whose name compares
        // below today's date string through LogDateUtils.compareTo. A ParseException skips just
        // that folder.
        for(File someDayDirectory : behaviorRootPath.listFiles(directoryFileFilter)){
            try {
                if(!isEmptyFile(someDayDirectory, fileFilter) && LogDateUtils.compareTo(someDayDirectory.getName(), todayDateString) < 0){
                    d(TAG,"should upload , name = " + someDayDirectory.getName());
                    uploadDirectoryList.add(someDayDirectory);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        d(TAG,"upload = " + uploadDirectoryList);
    }


    /**
     * 获取默认日期的错误日志文件夹
     */
    public static void getDefaultDayErrorLogDirectory(File errorRootPath,ArrayList<File> uploadDirectoryList,String todayDateString ){
        // Looks only at today's error folder. It is queued when it holds more than one log file,
        // or when its only file has reached the size limit. The isEmptyFile check ensures at least
        // one non-empty log file is present, so array[0] exists.
        File someDayDirectory = new File(errorRootPath, todayDateString);
        if(someDayDirectory.exists() && !isEmptyFile(someDayDirectory, fileFilter)){
            File[] array = someDayDirectory.listFiles(fileFilter);
            if(array.length > 1){
                uploadDirectoryList.add(someDayDirectory);
            }else{
                File dirFirstFile = array[0];
                if(meetUploadCondition(dirFirstFile)){
                    uploadDirectoryList.add(someDayDirectory);
                }
            }
        }
    }


    /**
     * 获取默认日期需要上传的日志文件夹
     */
    public static ArrayList<File> getDefaultDayUploadDirectoryList(File rootPath){
        // The root's path decides the rule: behavior roots upload earlier days, and error roots
        // upload today's folder.
        ArrayList<File> uploadDirectoryList = new ArrayList<File>();
        String todayDateString = LogDateUtils.getTodayDateString();
        if(isBehaviorFile(rootPath)){
            getDefaultDayBehaviorLogDirectory(rootPath, uploadDirectoryList, todayDateString);
        }else{
            getDefaultDayErrorLogDirectory(rootPath,uploadDirectoryList,todayDateString);
        }

        return uploadDirectoryList;
    }

    /**
     * 获取指定日期的日志文件 File
     * @param isBehavior 是否是行为的日志文件
     * @param someDay 指定的日期
     * @param index 同一天的同一类型文件名索引
     * @return 文件名称 String
     */
    public static String getLogFileName(boolean isBehavior, String someDay,  int index){
        // Builds prefix_userId_day_index.log. With the behavior flag, user id 7 and index 3, this
        // gives be_7_ followed by the day and _3.log. Names match fileFilter's pattern only when
        // the user id and day are digits.
        String prefix = "";
        if(isBehavior){
            prefix +=LOG_FILE_PREFIX_BEHAVIOR;
        }else{
            prefix +=LOG_FILE_PREFIX_ERROR;
        }
        prefix += LOG_FILE_NAME_JOINER + CommonParams.getUserId(CommonAdApi.getInstance().getContext());
        String result = prefix+ LOG_FILE_NAME_JOINER +someDay + LOG_FILE_NAME_JOINER + index + FILE_SUFFIX_LOG;

        d(TAG,"getLogFileName , result = " + result);
        return result;
    }

    /**
     * 获取一个新的 File 写入日志
     * @param dayString 日期
     * @param dir 该事期所在的文件夹
     * @return 一个新的 File
     */
    public static File getNewFile(String dayString,File dir){
        File newFile;
        boolean isBehaviorFile = isBehaviorFile(dir);
        if(!isEmptyFile(dir)){
            // When the folder already has files, writing continues in the one with the highest
            // index until it reaches the size limit.
            File maxNameFile = getMaxFileNameFile(dir);
            d(TAG,"maxFileNameFile path = " + maxNameFile.getAbsolutePath());
            // The limit from LogManager is in kilobytes, so a setting of 512 gives 524288 bytes.
            long maxSize = LogManager.getInstance().getLogMaxFileSize() * 1024L;
            if(maxNameFile.length() >= maxSize){
                // Rollover takes the number after the newest file's index and stores it in
                // preferences, so getNewLogFileIndex continues from it later that day. For
                // example, a full file ending _3.log leads to a new file ending _4.log.
                int fileIndex = getFileIndex(maxNameFile);
                fileIndex ++;
                saveFileIndex(isBehaviorFile,fileIndex);
                String logFileName = getLogFileName(isBehaviorFile,dayString,fileIndex);
                newFile = new File(dir,logFileName);
            }else {
                newFile = maxNameFile;
            }
        }else {
            // An empty folder, on a new day or after its files were moved to temp, takes its index
            // from preferences. The same day's numbering therefore keeps going up instead of
            // restarting.
            int index = getNewLogFileIndex(isBehaviorFile);
            String logFileName = getLogFileName(isBehaviorFile,dayString,index);
            newFile = new File(dir,logFileName);
        }
        d(TAG,"new file name = " + newFile.getName());
        return newFile;
    }

    /**
     * 获取文件的 索引
     * @param desFile 目标文件
     * @return 文件的索引，默认值为 -1
     */
    public static int getFileIndex(File desFile){
        // Parses the number between the last "_" and the last ".log", so be_7_12345678_3.log
        // yields 3. Missing markers, an empty span such as x_.log, or a non-numeric span all
        // return INVALID_FILE_INDEX.
        if(desFile == null){
            return INVALID_FILE_INDEX;
        }
        String fileName = desFile.getName();
        if(TextUtils.isEmpty(fileName)){
            return INVALID_FILE_INDEX;
        }
        int start = fileName.lastIndexOf(LOG_FILE_NAME_JOINER);
        int end = fileName.lastIndexOf(FILE_SUFFIX_LOG);
        d(TAG,"start = " + start+",end = " + end);

        if(start == INVALID_FILE_INDEX || end == INVALID_FILE_INDEX || start + 1 >= end){
            return INVALID_FILE_INDEX;
        }
        String sub = fileName.substring(start + 1, end);
        d(TAG,"sub str = " + sub);
        try {
            return Integer.parseInt(sub);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return INVALID_FILE_INDEX;
    }

    /**
     * 获取日期字符串
     */
    public static String getFileDateString(File desFile){
        // Returns the text between the last two "_" only when it is exactly eight characters long.
        // er_7_12345678_2.log yields 12345678, and anything else yields "".
        if(desFile == null){
            return "";
        }
        String fileName = desFile.getName();
        if(TextUtils.isEmpty(fileName)){
            return "";
        }
        int end = fileName.lastIndexOf(LOG_FILE_NAME_JOINER);
        if(end == INVALID_FILE_INDEX){
            return "";
        }

        int start = fileName.lastIndexOf(LOG_FILE_NAME_JOINER,end - 1);
        d(TAG,"start = " + start+",end = " + end);
        if(start == INVALID_FILE_INDEX){
            return "";
        }
        if(end - start - 1 == 8){
            return fileName.substring(start + 1, end);
        }
        return "";
    }

    /**
     * 获取时间最新的 File
     */
    public static File getMaxFileNameFile(File dir){
        // Returns null when the folder counts as empty, has no regular file matching the log
        // pattern, or the chosen file is gone by the time of the existence check.
        if(isEmptyFile(dir)){
            return null;
        }
        ArrayList<String> names = new ArrayList<String>();
        File[] files = dir.listFiles(fileFilter);
        for(File file : files){
            if(file.isFile()){
                names.add(file.getName());
            }
        }
        d(TAG,"getMaxFileNameFile , file name size = " + names.size());
        if(names.size() <= 0){
            return null;
        }

        // Orders by the parsed numeric index first, so _10 beats _9 where plain string order would
        // not. Equal indexes, including two unparsable ones at -1, fall back to string order.
        String maxFileName = Collections.max(names, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                int lhsIndex = getFileIndex(new File(lhs));
                int rhsIndex = getFileIndex(new File(rhs));
                if (lhsIndex != rhsIndex) {
                    return lhsIndex < rhsIndex ? -1 : 1;
                }
                return lhs.compareTo(rhs);
            }
        });
        d(TAG,"getMaxFileNameFile , maxFileName = " + maxFileName);
        File newFile = new File(dir,maxFileName);
        if(newFile.exists()){
            return newFile;
        }
        return null;
    }

    /**
     * 获取新的日志文件索引
     * @param isBehaviorFile 是否是行为文件
     * @return 新的日志文件索引
     */
    public static int getNewLogFileIndex(boolean isBehaviorFile){
        // The counter starts at 1, and it stays 1 without being saved when no Context is
        // available.
        int result = NEW_LOG_FILE_INDEX_DEFAULT_VALUE;

        Context context = CommonAdApi.getInstance().getContext();
        if(context != null) {
            SharedPreferences uploadInfo = context.getSharedPreferences(LOG_UPLOAD_INFO,Context.MODE_PRIVATE);
            String todayDateString = LogDateUtils.getTodayDateString();

            String uploadTodayString = uploadInfo.getString(PARAM_KEY_LOG_UPLOAD_TODAY, "");
            SharedPreferences.Editor edit = uploadInfo.edit();
            // If the stored day is today, this type's stored counter is raised by one and saved,
            // so a stored behavior index of 2 returns 3. On a new day, this type is reset to 1,
            // the other type is zeroed and today is recorded.
            if (todayDateString.equalsIgnoreCase(uploadTodayString)) {
                if (isBehaviorFile) {
                    result = uploadInfo.getInt(PARAM_KEY_LOG_UPLOAD_BEHAVIOR_INDEX, 0);
                    result++;
                    edit.putInt(PARAM_KEY_LOG_UPLOAD_BEHAVIOR_INDEX, result);
                } else {
                    result = uploadInfo.getInt(PARAM_KEY_LOG_UPLOAD_ERROR_INDEX, 0);
                    result++;
                    edit.putInt(PARAM_KEY_LOG_UPLOAD_ERROR_INDEX, result);
                }
            } else {
                result = NEW_LOG_FILE_INDEX_DEFAULT_VALUE;
                edit.putString(PARAM_KEY_LOG_UPLOAD_TODAY, todayDateString);
                if (isBehaviorFile) {
                    edit.putInt(PARAM_KEY_LOG_UPLOAD_BEHAVIOR_INDEX, result);
                    edit.putInt(PARAM_KEY_LOG_UPLOAD_ERROR_INDEX, 0);
                } else {
                    edit.putInt(PARAM_KEY_LOG_UPLOAD_BEHAVIOR_INDEX, 0);
                    edit.putInt(PARAM_KEY_LOG_UPLOAD_ERROR_INDEX, result);
                }
            }
            // apply writes to disk in the background, but the in-memory SharedPreferences is
            // updated at once, so a following call in the same process sees the new index.
            edit.apply();
        }
        return result;
    }


    /**
     * 存储文件索引
     * @param isBehavior 是否是行为的文件
     * @param index 文件索引
     */
    public static void saveFileIndex(boolean isBehavior, int index){
        // Overwrites the counter for one type and leaves the stored day untouched.
        Context context = CommonAdApi.getInstance().getContext();
        if(context != null) {
            SharedPreferences uploadInfo = context.getSharedPreferences(LOG_UPLOAD_INFO,Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = uploadInfo.edit();
            if(isBehavior){
                edit.putInt(PARAM_KEY_LOG_UPLOAD_BEHAVIOR_INDEX,index);
            }else {
                edit.putInt(PARAM_KEY_LOG_UPLOAD_ERROR_INDEX,index);
            }
            edit.apply();
        }
    }


    /**
     *
     * @param file 日志文件
     * @param logs 待写入的日志记录
     * @return 写入日志是否成功
     */
    public static boolean writeLog(File file, String... logs) {
        // Opens the file in append mode, creating it if absent, and writes each entry followed by
        // a line separator. An IOException returns false.
        d(TAG,"writeLogToFile,logs = " + Arrays.toString(logs) + ",filename = " + file.getName());

        boolean result = false;
        BufferedWriter bufferedWriter = null;

        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file,true));
            for(String log : logs){
                bufferedWriter.write(log);
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            quietClose(bufferedWriter);
        }
        d(TAG,"result = " + result);
        return result;
    }

    /**
     * 是否满足上传条件
     * @param logFile 日志文件记录
     * @return 是否满足上传条件
     */
    public static boolean meetUploadCondition(File logFile){
        // True when the file has reached the configured size limit; null or smaller files return
        // false. This decides whether today's single error file is ready to upload.
        if(logFile == null)
            return false;

        boolean result = false;
        long logMaxFileSize = LogManager.getInstance().getLogMaxFileSize() * 1024L;
        if(logFile.length() >= logMaxFileSize){
            result = true;
        }
        return result;
    }

    /**
     * 处理有效时间内的需要上传的日志文件夹
     * @param isDefaultTime 是否是默认日期
     * @param startTimeString 开始日期
     * @param endTimeString 结束日期
     * @return 需要上传到服务器的日志文件路径列表
     */
    public static ArrayList<File> getUploadDirectoryList(boolean isDefaultTime, File logRootDirectory, String startTimeString, String endTimeString){
        // Returns null rather than an empty list when isEmptyFile finds no dated subfolder in the
        // root, so callers must handle both null and empty.
        if(isEmptyFile(logRootDirectory,directoryFileFilter)){
            d(TAG,"getUploadDirectoryList, root is empty");
            return null;
        }

        d(TAG,"getUploadDirectoryList ,isDefaultDay = "+ isDefaultTime+", start = " + startTimeString + ", end = " + endTimeString);
        ArrayList<File> arrayList = null;
        // Default mode applies the per-type rules in getDefaultDayUploadDirectoryList. Otherwise
        // an explicit date range, inclusive at both ends, is used.
        if(isDefaultTime){
            arrayList = getDefaultDayUploadDirectoryList(logRootDirectory);
        }else{
            arrayList = getNormalUploadDirectoryList(logRootDirectory, startTimeString, endTimeString);
        }

        d(TAG,"valid before, uploadDirectoryList = " + arrayList);
        if(arrayList != null && arrayList.size() > 0){
            ArrayList<File> emptyDirectoryList = new ArrayList<File>();
            for(File file : arrayList){
                // Pruning each chosen folder here keeps stray files and subfolders out of the
                // upload set before the emptiness check runs.
                deleteInvalidFile(file);
                if(isEmptyFile(file, fileFilter)){
                    // 删除无效的文件之后，是不包含日志文件的空文件夹,需要从列表中移除这种空文件夹
                    emptyDirectoryList.add(file);
                    d(TAG,file.getAbsolutePath() + " delete invalid file after ,is empty");
                }else{
                    d(TAG,file.getAbsolutePath() + " delete invalid file after , not empty");
                }
            }

            if (emptyDirectoryList.size() > 0) {
                arrayList.removeAll(emptyDirectoryList);
            }
            d(TAG,"valid after, uploadDirectoryList = " + arrayList);
        }
        return arrayList;
    }

    /**
     * 获取正常日期范围内的日志文件夹列表
     * @param rootPath 日志的根目录
     * @param startTimeString 开始日期
     * @param endTimeString 结束日期
     * @return 正常日期范围内的日志文件夹列表
     */
    public static ArrayList<File> getNormalUploadDirectoryList(File rootPath, String startTimeString, String endTimeString){
        ArrayList<File> uploadDirectoryList = new ArrayList<File>();
        try {
            // Both bounds are parsed before the scan. A parse failure, or an end before the start,
            // yields an empty list.
            long startTime = LogDateUtils.parse(startTimeString).getTime();
            long endTime = LogDateUtils.parse(endTimeString).getTime();
            if(endTime < startTime){
                d(TAG,"end time < start time");
                return uploadDirectoryList;
            }

            // A day folder is included when it has a non-empty log file and its date lies within
            // the range, including both ends.
            for(File someDayDirectory : rootPath.listFiles(directoryFileFilter)){
                if(!isEmptyFile(someDayDirectory, fileFilter) && shouldUpload(startTime, endTime, someDayDirectory.getName())){
                    d(TAG,"should upload , name = " + someDayDirectory.getName());
                    uploadDirectoryList.add(someDayDirectory);
                }
            }
            d(TAG,"upload = "+ uploadDirectoryList);
        } catch (ParseException e) {
            e.printStackTrace();
            d(TAG,"getUploadDirectoryList, parse date fail");
        }
        return uploadDirectoryList;
    }

    /**
     *  根据时间判断是否需要上传
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param srcDateString 待比较的时间
     * @return 是否需要上传
     */
    public static boolean shouldUpload(long startTime,long endTime,String srcDateString ){
        // A parse failure means the folder is skipped rather than ending the whole scan.
        try {
            long srcTime = LogDateUtils.parse(srcDateString).getTime();
            return srcTime >= startTime && srcTime <= endTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 合并行为的日志文件的缓存文件
     * @param context 上下文
     */
    public static void mergeBehaviorTempFile(Context context){
        // Moves day folders left in the behavior temp folder back into the live tree, then deletes
        // temp. An empty temp folder is left alone.
        File behaviorTempFile = getTempBehaviorLogDirectory(context);
        if(isEmptyFile(behaviorTempFile)){
            d(TAG,"behaviorTempFile is empty");
            return;
        }
        File behaviorLogDirectory = getBehaviorLogDirectory(context);
        restoreAllFromTempFile(behaviorTempFile, behaviorLogDirectory);
    }


    /**
     * 合并错误的日志文件的缓存文件
     * @param context 上下文
     */
    public static void mergeErrorTempFile(Context context){
        // Same restore for the error tree, also skipped when its temp folder is empty.
        File tempErrorLogDirectory = getTempErrorLogDirectory(context);
        if(isEmptyFile(tempErrorLogDirectory)){
            d(TAG,"tempErrorLogDirectory is empty");
            return;
        }
        File errorLogDirectory = getErrorLogDirectory(context);
        restoreAllFromTempFile(tempErrorLogDirectory, errorLogDirectory);
    }

    /**
     * 恢复所有临时文件到对应的文件夹
     * @param tempFile 临时文件目录
     */
    public static synchronized void restoreAllFromTempFile(File tempFile, File desDirectory) {
        // Only eight-digit, non-empty day folders are restored. Afterwards the whole temp folder
        // is deleted recursively, including anything left behind in it.
        d(TAG,"restoreAllFromTempFile");
        File[] file = tempFile.listFiles(directoryFileFilter);
        for(File needRestore : file){
            if (needRestore.isDirectory() && !isEmptyFile(needRestore, fileFilter)) {
                restoreSomeDayTempFile(needRestore, desDirectory);
            }
        }

        boolean isDelSuccess = deleteFile(tempFile);
        d(TAG,"delete temp directory = " + isDelSuccess);
    }

    /**
     * 恢复当日的缓存文件到目录中
     * @param someDayTempFile 某一天的临时文件
     * @param desDirectory 错误日志文件或者行为日志文件
     */
    public static void restoreSomeDayTempFile(File someDayTempFile, File desDirectory){
        // If the live day folder is missing or empty, the whole temp folder is renamed into place.
        // Otherwise each log file is moved in on its own under the same name, and the files
        // already in the live folder are kept.
        String someDayDirectory = someDayTempFile.getName();
        File someDayDir = new File(desDirectory, someDayDirectory);
        d(TAG,"des path = "+ someDayDir.getAbsolutePath());
        if(!someDayDir.exists() || isEmptyFile(someDayDir)){
            boolean renameResult = someDayTempFile.renameTo(someDayDir);
            d(TAG,someDayDirectory + " rename result is " + renameResult);
        }else{
            File[] listFiles = someDayTempFile.listFiles(fileFilter);
            for(File desFile : listFiles){
                desFile.renameTo(new File(someDayDir, desFile.getName()));
            }
        }
    }

    /**
     * 上传的日志文件重命名到 temp 文件夹
     * @param isDefaultDate 是否为默认时间
     * @param uploadFileList 需要上传的日志文件
     * @param tempDirectory temp 文件夹
     */
    public static synchronized void renameUploadFileList(boolean isDefaultDate,ArrayList<File> uploadFileList, File tempDirectory){
        // Each chosen day folder is moved into temp under the same name, which takes it out of the
        // live tree that addLogToFile and the expiry cleanup work on.
        for(File file : uploadFileList){
            file.renameTo(new File(tempDirectory, file.getName()));
        }
        // In a default error upload, only today's folder was chosen, and a folder with several
        // files may still hold a newest file that is not yet full.
        if (isDefaultDate && !isBehaviorFile(tempDirectory)) {
            String todayDateString = LogDateUtils.getTodayDateString();
            File todayDate = new File(tempDirectory, todayDateString);
            if(isEmptyFile(todayDate, fileFilter)){
                d(TAG,"renameUploadFileList error log file is empty");
                return ;
            }

            File[] array = todayDate.listFiles(fileFilter);
            d(TAG," default day , error log list file length is " + array.length +", " + Arrays.toString(array));
            // This is reached only with several files. A single file was queued by
            // getDefaultDayErrorLogDirectory only when already full, so there is nothing to move
            // back.
            if (array.length > 1) {
                File maxNameFile = getMaxFileNameFile(todayDate);
                d(TAG,"maxFileNameFile = " + maxNameFile);
                if (!meetUploadCondition(maxNameFile)) {
                    // 未写满的最新错误日志文件移回错误日志目录，继续写入
                    File errorRootPath = tempDirectory.getParentFile();
                    File directory = new File(errorRootPath, todayDateString);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    String fileName = maxNameFile.getName();
                    File newFile = new File(directory, fileName);
                    boolean result = maxNameFile.renameTo(newFile);
                    d(TAG,"newFile = " + newFile +", rename = " + result);
                }
            }
        }
    }

    /**
     * 是否是行为文件
     * @return 此文件是否是行为文件
     */
    public static boolean isBehaviorFile(File behaviorPath){
        // The test is a substring match on the absolute path, so any path with "behavior" in any
        // segment counts. Temp and day folders under the behavior root are classified the same
        // way.
        if(behaviorPath == null)
            return false;

        String absolutePath = behaviorPath.getAbsolutePath();
        if(TextUtils.isEmpty(absolutePath)){
            return false;
        }

        return absolutePath.contains(DIRECTORY_BEHAVIOR_LOG);
    }

    /**
     * gzip 压缩需要的文件
     * @param tempDirectory 缓存文件夹
     * @return 压缩之后的文件
     */
    public static ArrayList<File> gzipUploadFileList(File tempDirectory) {
        // For every day folder under temp, writes a .gz beside each log file and returns the list
        // of .gz files. A file that fails to compress is logged and left out, and the plain logs
        // stay in place.
        File[] allTempFileList = tempDirectory.listFiles(directoryFileFilter);

        ArrayList<File> gzipFileList = new ArrayList<File>();
        for(File temp : allTempFileList){
            if(temp.isDirectory()){
                if(!isEmptyFile(temp, fileFilter)){
                    File[] array = temp.listFiles(fileFilter);
                    for(File file : array){
                        try {
                            File desFile = new File(temp, file.getName() + FILE_SUFFIX_GZIP);
                            compress(file,desFile,false);
                            gzipFileList.add(desFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            d(TAG,file.getName() + " compress fail");
                        }
                    }
                }
            }
        }
        d(TAG,"gzip file is = " + gzipFileList);
        return gzipFileList;
    }

    /**
     * 删除已经上传的日志文件，避免重复上传
     * @param srcFile 指定日期文件夹下的某个日志文件
     */
    public static boolean uploadSuccess(File srcFile){
        // For a name containing ".gz", the part before the last ".gz" names the plain log in the
        // same folder, and both files are deleted. be_7_12345678_3.log.gz also removes
        // be_7_12345678_3.log. The result is true only if both deletions succeed, and any other
        // name deletes just the given file.
        String uploadSuccessSrcFileName = srcFile.getName();
        int end = uploadSuccessSrcFileName.lastIndexOf(FILE_SUFFIX_GZIP);
        boolean result = false;
        if(end != INVALID_FILE_INDEX){
            String origFileName = uploadSuccessSrcFileName.substring(0, end);
            File todayDate = srcFile.getParentFile();

            d(TAG,"uploadSuccess , name = " + origFileName);
            boolean srcFileDeleteResult = deleteFile(new File(todayDate, origFileName));
            boolean gzipFileDeleteResult = deleteFile(srcFile);
            result = srcFileDeleteResult & gzipFileDeleteResult;
        }else{
            result = deleteFile(srcFile);
        }
        return result;
    }

    /**
     * Closes the resource and swallows any IOException, so finally blocks cannot throw their own
     * exception over an earlier one.
     */
    public static void quietClose(Closeable closeable){
        if(closeable == null)
            return;

        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param file 该文件是否是空
     * @return 是否是空文件
     */
    public static boolean isEmptyFile(File file,FileFilter... fileFilters){
        // Counts as empty when the file is null, reports zero length, has no listed children, or
        // every listed child has zero length. A plain file also counts as empty, since listFiles
        // gives null for it.
        boolean result = true;
        if(file == null || file.length() <= 0){
            return result;
        }

        File[] array = null;
        // The filter applies only when exactly one non-null filter is passed; otherwise all
        // children are listed. A day folder whose only log is a zero-byte file is therefore empty
        // under fileFilter.
        if (fileFilters == null || fileFilters.length != 1|| fileFilters[0] == null) {
            array = file.listFiles();
        }else{
            array = file.listFiles(fileFilters[0]);
        }

        if(array == null || array.length <= 0){
            return result;
        }

        for(File f: array){
            if(f.length() > 0){
               result = false;
               break;
            }
        }
        return result;
    }

    /**
     * The order matters: folders are moved into temp first, and null is returned when temp then
     * holds no non-empty day folder. Only after that is everything in temp gzipped, and each
     * returned .gz can be handed to uploadSuccess.
     */
    public static ArrayList<File> prepareForUpload(boolean isDefaultTime, ArrayList<File> uploadDirectoryPathList, File tempDirectory) {
        LogFileUtils.renameUploadFileList(isDefaultTime,uploadDirectoryPathList,tempDirectory);
        if (LogFileUtils.isEmptyFile(tempDirectory, directoryFileFilter)) {
            d(TAG,"tempDirectory is empty");
            return null;
        }

        return LogFileUtils.gzipUploadFileList(tempDirectory);
    }

    /**
     * Reads the text file from the files directory and joins its lines with no separator. A
     * missing Context, a missing or empty file, or a read error gives "".
     */
    public static String readLogUploadInfoForTest() {
        String info = "";
        Context context = CommonAdApi.getInstance().getContext();
        if(context != null){
            File uploadInfo = new File(context.getFilesDir(), FILE_NAME_UPLOAD_INFO_FOR_TEST);
            d(TAG, "readLogUploadInfoForTest , path = "+ uploadInfo.getAbsolutePath());
            if(uploadInfo.exists() && uploadInfo.length() > 0){
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(uploadInfo));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    info = builder.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    quietClose(reader);
                }
            }else{
                d(TAG,"test file is not exists or is empty");
            }
        }
        return info;
    }
}

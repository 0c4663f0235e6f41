/*
 * Uploads stored log files as directed by a LogUpload command. start runs, on a background thread,
 * one uploadLog pass for behavior logs and then one for error logs, as the command's type allows.
 * Each pass selects files in the stime–etime window and lets LogFileUtils compress them into a
 * temp directory. It then posts each gzip file, marks successes, deletes and reports failures, and
 * moves anything left in the temp directory back to the log directory. mGzipFiles and
 * mUploadFailureList are fields reused by both passes, which works because the task runs the
 * passes one after the other.
 */
package com.ralrebex.sdk.common.log.action;

import android.content.Context;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.controller.utils.ThreadUtils;
import com.ralrebex.sdk.common.log.LogManager;
import com.ralrebex.sdk.common.log.bean.LogUpload;
import com.ralrebex.sdk.common.log.utils.LogFileUtils;
import com.ralrebex.sdk.common.net.HttpClient;
import com.ralrebex.device.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class SendLogAction {
    public static final String TAG = SendLogAction.class.getSimpleName();

    public static final String UPLOAD_LOG_URL = "http://up.log.vendor.example/file.do";
    public static final String UPLOAD_LOG_URL_BEHAVIOR = "http://up.log.vendor.example/file.do?type=be";
    public static final String UPLOAD_LOG_URL_ERROR = "http://up.log.vendor.example/file.do?type=er";

    /**
     * Compressed files of the current pass; replaced by each uploadLog call that produced some and
     * read by uploadFile.
     */
    public ArrayList<File> mGzipFiles;
    public LogUpload mLogUpload;
    /**
     * Created lazily and cleared at the start of every pass so failures from the behavior pass are
     * not counted again in the error pass.
     */
    public ArrayList<File> mUploadFailureList;


    public SendLogAction(LogUpload logUpload) {
        mLogUpload = logUpload;
    }


    private void startUploadLogFile(File logDirectory, File tempDirectory, String url) {
        if (mUploadFailureList == null) {
            mUploadFailureList = new ArrayList<>();
        }
        mUploadFailureList.clear();
        uploadFile(url);
        LogUtils.d(TAG, "mUploadFailureList = " + mUploadFailureList);
        uploadFailure(mUploadFailureList, logDirectory, tempDirectory);
    }

    /**
     * Receives null when compression produced nothing, and then only the temp restore runs. A
     * non-empty list has each failed gzip deleted and triggers a single failure report for the
     * whole pass, however many files failed.
     */
    private void uploadFailure(ArrayList<File> gzipList, File logDirectory, File tempDirectory) {
        LogUtils.d(TAG, "uploadFailure , gzip list = " + gzipList);
        if (gzipList != null && gzipList.size() > 0) {
            for (File file : gzipList) {
                LogUtils.d(TAG, "gzip failure , file path = " + file.getAbsolutePath());
                LogFileUtils.deleteFile(file);
            }
            LogManager.getInstance().reportUploadFailure(ReportUploadFailureAction.ERROR_TYPE_UPLOAD);
        }
        if (!LogFileUtils.isEmptyFile(tempDirectory)) {
            LogFileUtils.restoreAllFromTempFile(tempDirectory, logDirectory);
        }
    }

    private void uploadFile(String url) {
        if (mGzipFiles.size() <= 0) {
            return;
        }
        for (File file : mGzipFiles) {
            boolean isUpload;
            try {
                // An exception from the post is handled like a false result, so the file goes to
                // the failure list.
                isUpload = HttpClient.postFile(url, file);
            } catch (Exception e) {
                e.printStackTrace();
                isUpload = false;
            }
            if (isUpload) {
                LogFileUtils.uploadSuccess(file);
            } else {
                mUploadFailureList.add(file);
            }
        }
    }

    /**
     * 上传指定类型（1001 行为日志，其余为错误日志）的日志文件
     */
    private void uploadLog(Context context, final boolean isDefaultDay, int logType) {
        LogUtils.d(TAG, "upload behavior log = " + (logType == 1001) + ",isDefaultDay = " + isDefaultDay);
        File uploadDirectory;
        File tempDirectory;
        String url;
        if (logType == 1001) {
            uploadDirectory = LogFileUtils.getBehaviorLogDirectory(context);
            tempDirectory = LogFileUtils.getTempBehaviorLogDirectory(context);
            url = UPLOAD_LOG_URL_BEHAVIOR;
        } else {
            uploadDirectory = LogFileUtils.getErrorLogDirectory(context);
            tempDirectory = LogFileUtils.getTempErrorLogDirectory(context);
            url = UPLOAD_LOG_URL_ERROR;
        }
        LogUtils.d(TAG, "log path = " + uploadDirectory.getAbsolutePath() + ", temp path = " + tempDirectory.getAbsolutePath()
                + ", upload url = " + url);

        // 1、根据命令获取要上传的文件列表
        final ArrayList<File> uploadFileList = LogFileUtils.getUploadDirectoryList(isDefaultDay,
                uploadDirectory, mLogUpload.getStime(), mLogUpload.getEtime());
        // With no files in the window, this pass has not touched the temp directory yet, so
        // returning before the restore step is enough.
        if (uploadFileList == null || uploadFileList.size() <= 0) {
            LogUtils.d(TAG, "should upload is null or size is 0");
            return;
        }
        LogUtils.d(TAG, "uploadFileList = " + uploadFileList);
        // 2、对文件进行挑选、压缩等操作
        ArrayList<File> gzipFiles = LogFileUtils.prepareForUpload(isDefaultDay,
                uploadFileList, tempDirectory);
        if (gzipFiles != null && gzipFiles.size() > 0) {
            mGzipFiles = gzipFiles;
            LogUtils.d(TAG, "gzipFiles = " + mGzipFiles);
            // 3、本地准备完毕，开始上传文件
            startUploadLogFile(uploadDirectory, tempDirectory, url);
        } else {
            LogUtils.d(TAG, "gzip files is null or size is 0");
            uploadFailure(null, uploadDirectory, tempDirectory);
        }
    }

    public void start() {
        // isDefaultDay is read once before the task is queued, and both passes use that value.
        final boolean isDefaultDay = mLogUpload.isDefaultDay();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Context context = CommonAdApi.getInstance().getContext();
                if (mLogUpload.isUploadBehavior()) {
                    uploadLog(context, isDefaultDay, 1001);
                }
                if (mLogUpload.isUploadError()) {
                    uploadLog(context, isDefaultDay, 1000);
                }
            }
        });
    }
}

package com.ralrebex.sdk.common.log.action;

/**
 * Records a failed log upload in the error log.
 */
public class ReportUploadFailureAction {

    public static final int ERROR_TYPE_UPLOAD = 1;

    public int errorType;

    public ReportUploadFailureAction(int errorType) {
        this.errorType = errorType;
    }

    public void start() {
        new AddLogAction(1000, System.currentTimeMillis() + "|log_upload_failure|" + errorType).start();
    }
}

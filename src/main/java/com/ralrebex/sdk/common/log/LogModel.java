package com.ralrebex.sdk.common.log;

import com.ralrebex.sdk.common.log.action.AddLogAction;
import com.ralrebex.sdk.common.log.bean.LogData;

/**
 * Writes behavior log records (category and content of a LogData) to the behavior log files.
 */
public class LogModel {

    public static final LogModel INSTANCE = new LogModel();

    public static LogModel getInstance() {
        return INSTANCE;
    }

    public void addLog(LogData logData) {
        if (logData == null) {
            return;
        }
        new AddLogAction(1001, logData.getCategory() + LogData.SPLIT + logData.getContent()).start();
    }
}

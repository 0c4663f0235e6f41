/*
 * Holds an upload command from the server and decides whether this device should act on it.
 * verification fills missing settings with defaults and normalizes the time window. canUpload then
 * requires the upload code, a sampling match and an ordered window. isUploadBehavior and
 * isUploadError tell which log kinds to send, and the getters expose size, poll time and the
 * window to the upload code.
 */
package com.ralrebex.sdk.common.log.bean;

import android.text.TextUtils;

import com.ralrebex.sdk.common.log.utils.LogDateUtils;

import java.io.Serializable;
import java.text.ParseException;

public class LogUpload implements Serializable {

    public static String CODE_CAN_UPLOAD = "1";
    public static String CODE_NO_UPLOAD = "0";
    public static String TYPE_VALUE_ALL = "all";
    public static String TYPE_VALUE_BEHAVIOR = "be";
    public static String TYPE_VALUE_ERROR = "er";
    public static String DEFAULT_VALUE_MAX_FILE_SIZE = "8192";
    public static String DEFAULT_VALUE_POLL_TIME = "900";
    public static String DEFAULT_VALUE_MOD = "10";
    public static String DEFAULT_VALUE_TYPE = TYPE_VALUE_ALL;
    public String code;
    public String size;
    public String stime;
    public String etime;
    public String mod;
    public String type;
    public String pollTime;
    /**
     * Set to true only by verificationTime when both times are empty; nothing sets it back.
     */
    public boolean isDefaultDay;

    private boolean isValidTime() {
        if (TextUtils.isEmpty(stime) || TextUtils.isEmpty(etime)) {
            return false;
        }
        try {
            // Equal start and end count as valid, so the default window, where both are today's
            // date, passes.
            int compare = LogDateUtils.compareTo(stime, etime);
            return compare <= 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Picks devices by remainder: with mod "10", param "12340" gives 12340 % 10 == 0 and passes,
     * while "12345" leaves 5 and fails. A param that is not a plain integer, a zero or negative
     * mod, or a null mod all give false.
     */
    private boolean sample(String param) {
        try {
            long mac = Long.parseLong(param);
            int cutter = Integer.parseInt(mod);
            return cutter > 0 && (mac % cutter == 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void verificationTime() {
        if (!TextUtils.isEmpty(stime)) {
            stime = LogDateUtils.timeConvert(stime);
        }
        if (!TextUtils.isEmpty(etime)) {
            etime = LogDateUtils.timeConvert(etime);
        }
        // Checked after conversion, so times that convert to empty also fall back to today; when
        // only one side is empty the window stays partial and isValidTime later rejects it.
        if (TextUtils.isEmpty(stime) && TextUtils.isEmpty(etime)) {
            // 起止时间均为空时，默认取当天
            isDefaultDay = true;
            stime = etime = LogDateUtils.getTodayDateString();
        }
    }

    public boolean canUpload(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        // If verification has not run, a null mod makes Integer.parseInt throw
        // NumberFormatException, which sample catches, so the result is false rather than a crash.
        return CODE_CAN_UPLOAD.equals(code) && sample(param) && isValidTime();
    }

    public String getCode() {
        return code;
    }

    public String getEtime() {
        return etime;
    }

    public String getMaxFileSize() {
        return size;
    }

    public String getPollTime() {
        return pollTime;
    }

    public String getStime() {
        return stime;
    }

    public String getType() {
        return type;
    }

    public boolean isDefaultDay() {
        return isDefaultDay;
    }

    public boolean isUploadBehavior() {
        // Matching ignores case, so "ALL" or "Be" also count; a null type matches neither method.
        return TYPE_VALUE_ALL.equalsIgnoreCase(type) || TYPE_VALUE_BEHAVIOR.equalsIgnoreCase(type);
    }

    public boolean isUploadError() {
        return TYPE_VALUE_ALL.equalsIgnoreCase(type) || TYPE_VALUE_ERROR.equalsIgnoreCase(type);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setMaxFileSize(String maxFileSize) {
        this.size = maxFileSize;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public void setPollTime(String pollTime) {
        this.pollTime = pollTime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LogUpload{");
        sb.append("code='").append(code).append('\'');
        sb.append(", maxFileSize='").append(size).append('\'');
        sb.append(", stime='").append(stime).append('\'');
        sb.append(", etime='").append(etime).append('\'');
        sb.append(", mod='").append(mod).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", pollTime='").append(pollTime).append('\'');
        sb.append(", isDefaultDay=").append(isDefaultDay);
        sb.append('}');
        return sb.toString();
    }

    public void verification() {
        // 命令缺项处理：没有收到mod、size、type、pollTime 则取默认值
        if (TextUtils.isEmpty(pollTime)) {
            pollTime = DEFAULT_VALUE_POLL_TIME;
        }
        if (TextUtils.isEmpty(size)) {
            size = DEFAULT_VALUE_MAX_FILE_SIZE;
        }
        if (TextUtils.isEmpty(type)) {
            type = DEFAULT_VALUE_TYPE;
        }
        if (TextUtils.isEmpty(mod)) {
            mod = DEFAULT_VALUE_MOD;
        }
        verificationTime();
    }
}

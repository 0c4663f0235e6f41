/*
 * A plain data holder for playback settings: a public class with the implicit no-argument
 * constructor and one getter/setter pair per private field, which is the shape fastjson's
 * parseObject, as wrapped by JsonUtil.fromJson, can fill by property name. Each accessor only
 * reads or replaces its own field, with no validation, conversion or default, so an instance
 * reflects exactly what its last setter calls or the parsed source supplied.
 */
package com.ralredor.tvcore.player;

/**
 * Playback timing settings, all kept as text. Unset fields are null, so callers must parse them
 * and handle null or non-numeric values. Each *Strict field is the counterpart of the same-named
 * field without the suffix.
 */
public class PlayConfigResponse {
    /**
     * This first group also holds loadingRepeatTimesStrict; of its unsuffixed fields,
     * bufferRepeatTimes, showLoadingTipDelay and streamsCycleTimes have no *Strict partner in this
     * class.
     */
    private String loadingTimeout;
    private String loadingRepeatTimes;
    private String loadingRepeatTimesStrict;
    private String bufferTimeoutPeriod;
    private String bufferTimeout;
    private String bufferRepeatTimes;
    private String showLoadingTipDelay;
    private String streamsCycleTimes;
    private String bufferMaxTimeout;

    /**
     * Strict partners of loadingTimeout, bufferTimeoutPeriod, bufferTimeout and bufferMaxTimeout;
     * nothing here picks between a field and its partner, so the caller decides which one to read.
     */
    private String loadingTimeoutStrict;
    private String bufferTimeoutPeriodStrict;
    private String bufferTimeoutStrict;
    private String bufferMaxTimeoutStrict;

    private String showHotDelay;

    /**
     * These four have no Strict partner; videoPlaceholderUrl is stored as a string like the
     * others, with no check that it is a well-formed URL.
     */
    private String videoPlaceholderUrl;
    private String shortVideoSceTimeShift;
    private String shortVideoTvbusTimeShift;
    private String excluTrySeeTime;

    /**
     * Returns the stored reference as is; a missing value is null and an empty one is "", and a
     * numeric read such as Integer.parseInt throws NumberFormatException for both.
     */
    public String getLoadingTimeout() {
        return loadingTimeout;
    }

    /**
     * Stores the argument without trimming or checking; passing null clears an earlier value, and
     * each call simply overwrites the previous one.
     */
    public void setLoadingTimeout(String loadingTimeout) {
        this.loadingTimeout = loadingTimeout;
    }

    public String getLoadingRepeatTimes() {
        return loadingRepeatTimes;
    }

    public void setLoadingRepeatTimes(String loadingRepeatTimes) {
        this.loadingRepeatTimes = loadingRepeatTimes;
    }

    public String getLoadingRepeatTimesStrict() {
        return loadingRepeatTimesStrict;
    }

    public void setLoadingRepeatTimesStrict(String loadingRepeatTimesStrict) {
        this.loadingRepeatTimesStrict = loadingRepeatTimesStrict;
    }

    public String getBufferTimeoutPeriod() {
        return bufferTimeoutPeriod;
    }

    public void setBufferTimeoutPeriod(String bufferTimeoutPeriod) {
        this.bufferTimeoutPeriod = bufferTimeoutPeriod;
    }

    public String getBufferTimeout() {
        return bufferTimeout;
    }

    public void setBufferTimeout(String bufferTimeout) {
        this.bufferTimeout = bufferTimeout;
    }

    public String getBufferRepeatTimes() {
        return bufferRepeatTimes;
    }

    public void setBufferRepeatTimes(String bufferRepeatTimes) {
        this.bufferRepeatTimes = bufferRepeatTimes;
    }

    public String getShowLoadingTipDelay() {
        return showLoadingTipDelay;
    }

    public void setShowLoadingTipDelay(String showLoadingTipDelay) {
        this.showLoadingTipDelay = showLoadingTipDelay;
    }

    public String getStreamsCycleTimes() {
        return streamsCycleTimes;
    }

    public void setStreamsCycleTimes(String streamsCycleTimes) {
        this.streamsCycleTimes = streamsCycleTimes;
    }

    public String getBufferMaxTimeout() {
        return bufferMaxTimeout;
    }

    public void setBufferMaxTimeout(String bufferMaxTimeout) {
        this.bufferMaxTimeout = bufferMaxTimeout;
    }

    public String getLoadingTimeoutStrict() {
        return loadingTimeoutStrict;
    }

    public void setLoadingTimeoutStrict(String loadingTimeoutStrict) {
        this.loadingTimeoutStrict = loadingTimeoutStrict;
    }

    public String getBufferTimeoutPeriodStrict() {
        return bufferTimeoutPeriodStrict;
    }

    public void setBufferTimeoutPeriodStrict(String bufferTimeoutPeriodStrict) {
        this.bufferTimeoutPeriodStrict = bufferTimeoutPeriodStrict;
    }

    public String getBufferTimeoutStrict() {
        return bufferTimeoutStrict;
    }

    public void setBufferTimeoutStrict(String bufferTimeoutStrict) {
        this.bufferTimeoutStrict = bufferTimeoutStrict;
    }

    public String getBufferMaxTimeoutStrict() {
        return bufferMaxTimeoutStrict;
    }

    public void setBufferMaxTimeoutStrict(String bufferMaxTimeoutStrict) {
        this.bufferMaxTimeoutStrict = bufferMaxTimeoutStrict;
    }

    public String getShowHotDelay() {
        return showHotDelay;
    }

    public void setShowHotDelay(String showHotDelay) {
        this.showHotDelay = showHotDelay;
    }

    public String getVideoPlaceholderUrl() {
        return videoPlaceholderUrl;
    }

    public void setVideoPlaceholderUrl(String videoPlaceholderUrl) {
        this.videoPlaceholderUrl = videoPlaceholderUrl;
    }

    public String getShortVideoSceTimeShift() {
        return shortVideoSceTimeShift;
    }

    public void setShortVideoSceTimeShift(String shortVideoSceTimeShift) {
        this.shortVideoSceTimeShift = shortVideoSceTimeShift;
    }

    public String getShortVideoTvbusTimeShift() {
        return shortVideoTvbusTimeShift;
    }

    public void setShortVideoTvbusTimeShift(String shortVideoTvbusTimeShift) {
        this.shortVideoTvbusTimeShift = shortVideoTvbusTimeShift;
    }

    public String getExcluTrySeeTime() {
        return excluTrySeeTime;
    }

    /**
     * The last pair follows the same rule: the setter replaces only excluTrySeeTime and the getter
     * returns it unchanged, null until it is set.
     */
    public void setExcluTrySeeTime(String excluTrySeeTime) {
        this.excluTrySeeTime = excluTrySeeTime;
    }
}

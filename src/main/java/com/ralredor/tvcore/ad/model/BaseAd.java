/*
 * Holds the validity window and targeting data shared by ads. isValid and isValidEndTime compare
 * the window against the server clock, treating an endTime of zero or less as never expiring, and
 * isNewUserAd and isLoginAd match directed deliveries against the tag list.
 */
package com.ralredor.tvcore.ad.model;

import java.util.List;

import app.core.AppConfigManager;

public class BaseAd {

    public static final String TAG_NEW_USER = "newuser";
    public static final String TAG_UN_LOGIN = "unlogin";
    public static final int DELIVERY_TYPE_DIR = 1;
    public static final int DELIVERY_TYPE_UN_DIR = 2;
    public long startTime;

    public long endTime;

    public long djsEndTime;

    public int jljr;

    /**
     * Defaults to directed delivery, which the tag checks below require.
     */
    public int deliveryType = DELIVERY_TYPE_DIR;

    public List<String> tagCode;

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public List<String> getTagCode() {
        return tagCode;
    }

    public void setTagCode(List<String> tagCode) {
        this.tagCode = tagCode;
    }

    public long getDjsEndTime() {
        return djsEndTime;
    }

    public void setDjsEndTime(long djsEndTime) {
        this.djsEndTime = djsEndTime;
    }

    public int getJljr() {
        return jljr;
    }

    public void setJljr(int jljr) {
        this.jljr = jljr;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean openActive() {
        // Only the value 1 counts; 0 and any other value mean off.
        return jljr == 1;
    }

    public boolean isValid() {
        if (endTime <= 0) {
            return true;
        } else {
            // Uses the server clock rather than the system clock.
            long now = AppConfigManager.instance.getServerTimeMillis();
            // Both bounds are inclusive: with startTime 1000 and endTime 5000, now 5000 is valid
            // and 5001 is not; startTime is not checked when endTime is zero or less.
            if (startTime > now || endTime < now) {
                return false;
            } else {
                return true;
            }
        }
    }

    public boolean isValidEndTime() {
        if (endTime <= 0) {
            return true;
        } else {
            long now = AppConfigManager.instance.getServerTimeMillis();
            // Same as isValid but ignores startTime, so an ad that has not started yet still
            // passes.
            if (endTime < now) {
                return false;
            } else {
                return true;
            }
        }
    }

    public boolean isNewUserAd() {
        // Undirected ads and a null tag list are never new-user ads.
        if (deliveryType == DELIVERY_TYPE_DIR && tagCode != null && tagCode.contains(TAG_NEW_USER)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLoginAd() {
        // Matches the "unlogin" tag under the same directed-delivery rule.
        if (deliveryType == DELIVERY_TYPE_DIR && tagCode != null && tagCode.contains(TAG_UN_LOGIN)) {
            return true;
        } else {
            return false;
        }
    }
}

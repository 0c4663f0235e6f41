/*
 * Describes an ad's jump action as an int type code plus a string map of parameters, and is
 * Serializable so it can be passed around whole. adJumpType maps a handful of type codes to fixed
 * labels, and adJumpValue pulls the matching parameter out through the Utils helpers; any other
 * code yields "no". As a QrInfoProvider it reads the QR text straight from the map and delegates
 * the QR URL to the same helper adJumpValue uses for QR_CODE.
 */
package com.ralredor.tvcore.ad.model;

import java.io.Serializable;
import java.util.Map;

import app.core.QrInfoProvider;
import app.core.Utils;

public class AdJump implements QrInfoProvider, Serializable {

    public static final int NO_JUMP = 0;
    public static final int CHANNEL_JUMP = 1;//频道跳转
    public static final int APK_JUMP = 2;
    public static final int QR_CODE = 7;
    public static final int MENU_JUMP = 6;
    public static final int GOOD_JUMP = 8;
    public static final int FLOW_JUMP = 9;
    public static final int APPOINT_JUMP = 10;
    public static final int TIMESHIFT_JUMP = 11;
    public static final int CANCEL_APPOINT_JUMP = 12;
    public static final int SWITCH_CHANNEL = 13;
    public static final int CHOOSE_BOOT_JUMP = 14;
    public static final int H5_JUMP = 15;
    public static final int APPOINT_JUMP_AD = 23;
    /**
     * Launch kinds, numbered separately from the jump types above, so 1 here is not CHANNEL_JUMP.
     */
    public static final int LAU_TYPE_ACT_SCHEME = 1;
    public static final int LAU_TYPE_BROADCAST = 2;
    public static final int LAU_TYPE_ACT_EXTRA = 3;


    private int type;
    /**
     * Jump parameters keyed by name; it may be null, which getQrInfo handles.
     */
    private Map<String, String> value;

    public String adJumpType() {
        // Only -1, APK_JUMP, QR_CODE, MENU_JUMP, CHANNEL_JUMP, GOOD_JUMP and H5_JUMP are checked;
        // NO_JUMP (0) and every other code reach the final "no".
        if (type == -1) {
            return "no";
        } else if (type == APK_JUMP) {
            return "apk下载";
        } else if (type == QR_CODE) {
            return "二维码";
        } else if (type == MENU_JUMP) {
            return "菜单跳转";
        } else if (type == CHANNEL_JUMP) {
            return "频道跳转";
        } else if (type == GOOD_JUMP) {
            return "好看相册";
        } else if (type == H5_JUMP) {
            return "h5跳转";
        }
        return "no";
    }

    public String adJumpValue() {
        // Any exception from a helper is swallowed, so a failed lookup returns "no" instead of
        // propagating.
        try {
            if (type == -1) {
                return "no";
            } else if (type == APK_JUMP) {
                return Utils.getApkName(this);
            } else if (type == QR_CODE) {
                return Utils.getQrUrl(this);
            } else if (type == MENU_JUMP) {
                return Utils.getMenuId(this);
            } else if (type == CHANNEL_JUMP) {
                return Utils.getChannelCode(this);
            } else if (type == GOOD_JUMP) {
                return Utils.getGoodLookTypes(this);
            } else if (type == H5_JUMP) {
                return Utils.getParams(this);
            }
        } catch (Exception e) {

        }

        return "no";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, String> getValue() {
        return value;
    }

    public void setValue(Map<String, String> value) {
        this.value = value;
    }

    @Override
    public String getQrInfo() {
        // A null map or a missing "qrInfo" key both give an empty string, so callers never get
        // null.
        String qrInfo = getValue() == null ? "" : getValue().get("qrInfo");
        return qrInfo != null ? qrInfo : "";
    }

    @Override
    public String getQrUrl() {
        return Utils.getQrUrl(this);
    }

    /**
     * A short video of a short-video jump (the newer live screen's short-video channel): its id,
     * title, cover, stream address, tag and whether it is a blank (placeholder) item.
     */
    public static class SVideoData implements Serializable {
        public int id;
        public String title;
        public String cover;
        public String source;
        public int isBlank;
        public int tagId;
        public String tagStr;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getSource() {
            return source;
        }

        public int getIsBlank() {
            return isBlank;
        }

        public int getTagId() {
            return tagId;
        }

        public String getTagStr() {
            return tagStr;
        }
    }
}

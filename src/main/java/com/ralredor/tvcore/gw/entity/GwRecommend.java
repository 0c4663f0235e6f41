/*
 * Carries one recommended app as string fields and exposes them through AppPromotionInfo. Icon,
 * background and download URLs, the package name and the MD5 come back unchanged. Size and version
 * strings are parsed on every call, and any parse failure yields 0. getLabel combines the MD5, the
 * package name and the parsed size through UserDefinedUtils.buildChannelId, so a bad fileSize
 * changes the label as well.
 */
package com.ralredor.tvcore.gw.entity;

import app.core.AppPromotionInfo;
import app.core.UserDefinedUtils;

public class GwRecommend implements AppPromotionInfo {

    public static final String TYPE_POSITIVE = "1";
    public static final String TYPE_RESERVE = "-1";
    public String area;
    public String areaType;
    public String apkPackage;
    public String channelName;
    public String verCode;
    public String updateVerCode;
    public String fullBgUrl;
    public String menuBgUrl;
    public String iconUrl;
    public String uninstallBtn;
    public String installBtn;
    public String fileSize;
    public String fileMD5;
    public String fileUrl;


    @Override
    public String getLabel() {
        // Built on each call from getMd5, getPackageName and getApkSize, so the label follows any
        // later setter changes.
        return UserDefinedUtils.buildChannelId(getMd5(), getPackageName(), getApkSize());
    }

    @Override
    public String getIcon() {
        return iconUrl;
    }

    @Override
    public String getBgUrl() {
        return fullBgUrl;
    }

    @Override
    public String getMenuBgUrl() {
        return menuBgUrl;
    }

    @Override
    public String getMd5() {
        return fileMD5;
    }

    /**
     * Parses on every call: a fileSize of "1048576" gives 1048576, while null, "" or "12MB" throw
     * inside parseLong and are caught, giving 0.
     */
    @Override
    public long getApkSize() {
        try {
            return Long.parseLong(fileSize);
        } catch (Exception ex) {
            return 0;
        }
    }


    @Override
    public String getApk() {
        return fileUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Returns uninstallBtn, the same value as getUninstallBtn; getInstallBtn supplies the other
     * label.
     */
    @Override
    public String getBtn() {
        return uninstallBtn;
    }

    @Override
    public String getInstallBtn() {
        return installBtn;
    }

    public String getUninstallBtn() {
        return uninstallBtn;
    }

    /**
     * Returns a constant empty string, never null, whatever the fields hold.
     */
    @Override
    public String getInfo() {
        return "";
    }

    /**
     * Also a constant empty string, never null.
     */
    @Override
    public String getInstallInfo() {
        return "";
    }

    @Override
    public String getPackageName() {
        return apkPackage;
    }

    /**
     * Same parse-or-zero rule as getApkSize: "42" gives 42, while null or non-numeric text gives
     * 0.
     */
    public int getVersionCode() {
        try {
            return Integer.parseInt(verCode);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Parses updateVerCode with the same fallback; a value beyond int range, such as "3000000000",
     * fails to parse and also gives 0.
     */
    @Override
    public int getUpVerCode() {
        try {
            return Integer.parseInt(updateVerCode);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setApkPackage(String apkPackage) {
        this.apkPackage = apkPackage;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setUpdateVerCode(String updateVerCode) {
        this.updateVerCode = updateVerCode;
    }

    /**
     * Raw string form of updateVerCode, unlike getUpVerCode, which returns the parsed number.
     */
    public String getUpdateVerCode() {
        return updateVerCode;
    }

    public void setFullBgUrl(String fullBgUrl) {
        this.fullBgUrl = fullBgUrl;
    }

    public void setMenuBgUrl(String menuBgUrl) {
        this.menuBgUrl = menuBgUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUninstallBtn(String uninstallBtn) {
        this.uninstallBtn = uninstallBtn;
    }

    public void setInstallBtn(String installBtn) {
        this.installBtn = installBtn;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getArea() {
        return area;
    }

    public String getAreaType() {
        return areaType;
    }


    public String getFileSize() {
        return fileSize;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getApkPackage() {
        return apkPackage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFullBgUrl() {
        return fullBgUrl;
    }
}

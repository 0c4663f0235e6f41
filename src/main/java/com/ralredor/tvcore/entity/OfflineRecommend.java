package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.ad.model.AdJump;

import app.core.AppPromotionInfo;

/**
 * What an offline channel recommends instead: an app to install or open (its package, the
 * version it needs and the texts and buttons of the prompt) or a channel, as its jump says. The
 * app's download (url, md5, size) is the jump's.
 */
public class OfflineRecommend implements AppPromotionInfo {
    public AdJump jump;
    public String iconUrl;
    public String apkName;
    public String packageName;
    public int upVerCode;
    public String promptText;
    public String promptButton;
    public String installedText;
    public String installedButton;

    public AdJump getJump() {
        return jump;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUpVerCode() {
        return upVerCode;
    }

    public String getPromptText() {
        return promptText;
    }

    public String getPromptButton() {
        return promptButton;
    }

    public String getInstalledText() {
        return installedText;
    }

    public String getInstalledButton() {
        return installedButton;
    }

    private String jumpValue(String key) {
        String value = jump != null && jump.getValue() != null ? jump.getValue().get(key) : null;
        return value != null ? value : "";
    }

    @Override
    public String getLabel() {
        return apkName;
    }

    @Override
    public String getMd5() {
        return jumpValue("apkMD5");
    }

    @Override
    public String getApk() {
        return jumpValue("apkUrl");
    }

    @Override
    public long getApkSize() {
        try {
            return Long.parseLong(jumpValue("apkSize"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String getIcon() {
        return iconUrl;
    }

    @Override
    public String getBtn() {
        return promptButton;
    }

    @Override
    public String getInfo() {
        return promptText;
    }

    @Override
    public String getInstallBtn() {
        return installedButton;
    }

    @Override
    public String getInstallInfo() {
        return installedText;
    }

    @Override
    public String getBgUrl() {
        return null;
    }

    @Override
    public String getMenuBgUrl() {
        return null;
    }
}

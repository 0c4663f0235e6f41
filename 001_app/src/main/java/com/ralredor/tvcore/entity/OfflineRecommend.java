package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.ad.model.AdJump;

/**
 * What an offline channel recommends instead: an app to install or open (its package, the
 * version it needs and the texts and buttons of the prompt) or a channel, as its jump says.
 */
public class OfflineRecommend {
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
}

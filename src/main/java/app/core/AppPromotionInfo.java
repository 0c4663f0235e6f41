/*
 * Read-only view of an app promotion: its images, button and info texts, and the APK to offer for
 * install.
 */
package app.core;

public interface AppPromotionInfo extends ApkInfo {
    String getBgUrl();
    String getMenuBgUrl();
    String getBtn();
    String getInfo();
    String getPackageName();
    String getApk();
    long getApkSize();
    int getUpVerCode();
    String getIcon();
    String getInstallBtn();
    String getInstallInfo();
}

/*
 * Read-only view of an APK's display label and MD5 string.
 */
package app.core;

public interface ApkInfo {
    String getLabel();

    String getMd5();
}

/*
 * Interface describing an available update: its URL, whether there is one, version code, file MD5
 * and file size.
 */
package app.core;

public interface UpdateInfo {
	String getUrl();

	boolean hasUpdate();

	int getVersionCode();

	String getFileMd5();

	long getFileSize();
}

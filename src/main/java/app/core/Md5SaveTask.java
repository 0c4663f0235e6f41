/*
 * Computes the MD5 of the file at path and saves it in the "sp_ttdownloader_md5" preferences under
 * fileId as a decimal string; an empty hash saves nothing.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

public class Md5SaveTask implements Runnable
{
	public final String path;
	public final long fileId;

	public Md5SaveTask(DownloadEventStore store, String path, long fileId) {
		this.path = path;
		this.fileId = fileId;
	}

	@Override
	public void run()
	{
		String md5 = StringUtils.computeMd5(this.path);
		if (TextUtils.isEmpty(md5)) return;
		DownloaderContext.context.getSharedPreferences("sp_ttdownloader_md5", Context.MODE_PRIVATE).edit()
			.putString(String.valueOf(fileId), md5).apply();
	}
}

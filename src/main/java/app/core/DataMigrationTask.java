/*
 * Runs a one-time cleanup of exit-ad preferences when the owner's stored data_version is below 1.
 * It clears two older preference files and removes the delete_old_cache flag and every key that
 * starts with show_times_. It then writes data_version 1, so later runs skip the work. A null
 * context or null prefs on the owner skips everything.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.Set;

/**
 * 清理旧版本的退出广告缓存数据，并记录数据版本
 */
public class DataMigrationTask implements Runnable
{
	public final ExitAdManager2 owner;

	public DataMigrationTask(ExitAdManager2 owner) {
		this.owner = owner;
	}
	
	

	@Override
	public void run()
	{
		int SP_DATA_VERSION = 1;
		if (owner.context != null) {
			if (owner.prefs != null)
			{
				int flag = owner.prefs.getInt("data_version", 0);
				if (flag < 1) 
				{
					final String SP_DOWNLOAD_END_AD = "DOWNLOAD_END_AD";
					final String END_AD_OPENT_HELPER_BOOT = "END_AD_BOOT";
					// 删除已失效的DOWNLOAD_END_AD
					owner.context.getSharedPreferences(SP_DOWNLOAD_END_AD, Context.MODE_PRIVATE)
									.edit().clear().apply();
					// 删除已失效的END_AD_OPENT_HELPER_BOOT
					owner.context.getSharedPreferences(END_AD_OPENT_HELPER_BOOT, Context.MODE_PRIVATE)
									.edit().clear().apply();
					// 删除是否需要重新下载缓存清理标志
					owner.prefs.editor.remove("delete_old_cache").commit();
					// 删除退出视频的show次数
					Set<String> keys = owner.prefs.keys();
					// A null or empty key set skips the loop, but the version is still written.
					if (keys != null && !keys.isEmpty())
					{
						for (String key : keys)
						{
							// Empty keys are skipped before startsWith is checked.
							if (TextUtils.isEmpty(key) || !key.startsWith("show_times_"))
							{
								continue;
							}
							
							owner.prefs.editor.remove(key).commit();
						}
					}
					// 保存刷新后的版本信息
					owner.prefs.editor.putInt("data_version", SP_DATA_VERSION).apply();
				}
			}
		}
	}
	
}

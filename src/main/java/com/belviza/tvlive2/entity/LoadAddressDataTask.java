/*
 * Background task that, when run, calls load() on the AddressDataLoader singleton obtained from
 * the Context it was built with.
 */
package com.belviza.tvlive2.entity;

import android.content.Context;
import android.os.Process;

import com.belviza.base.task.BackgroundTask;
import com.belviza.tvlive2.address.AddressDataLoader;

/**
 * 加载地址库数据任务。
 *
 */
public class LoadAddressDataTask extends BackgroundTask {
	private final Context mContext;

	public LoadAddressDataTask(Context context) {
		mContext = context;
		// Requests Android's display thread priority for this task, which ranks above the default
		// priority.
		setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
	}

	@Override
	public void runInBackground() {
		AddressDataLoader.getInstance(mContext).load();

	}

}

/*
 * Downloads one file over HTTP into a directory, resuming from the size of any partial file
 * through a Range header. It reports through the handler: message 1 for progress, message 2 with
 * the file when complete, and an empty message 2 on I/O failure. onStartCommand stores the URL,
 * file name and save path from the intent and hands a DownloadTask to TaskExecutor. A connectivity
 * receiver stays registered from onCreate to onDestroy.
 */
package com.belviza.base.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

	/**
	 * progress is the percent of fileSize written so far, from 0 to 100; maxProgress keeps the
	 * highest percent reached.
	 */
	int progress;
	int maxProgress;
	long fileSize;
	String url;
	String savePath;
	String fileName;
	boolean finished;
	boolean stopRequested = false;
	final Handler handler = new DownloadHandler(this);
	boolean downloading = false;
	private final BroadcastReceiver connectivityReceiver;

	public DownloadService() {
		connectivityReceiver = new ConnectivityReceiver(this);
	}

	/**
	 * Sets the stop flag on the given service and always returns true.
	 */
	static boolean markStopRequested(DownloadService service) {
		service.stopRequested = true;
		return true;
	}

	/**
	 * Blocks the calling thread for the whole transfer. It reads url, savePath and fileName set by
	 * onStartCommand and writes progress and fileSize back to the service.
	 */
	static void download(DownloadService service) {
		long count = 0L;
		HttpURLConnection connection = null;
		RandomAccessFile randomAccessFile = null;
		InputStream inputStream = null;
		try {
			File dir = new File(service.savePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, service.fileName);
			connection = (HttpURLConnection) new URL(service.url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(40000);
			connection.setRequestMethod("GET");
			// Resume from the length of an already partially downloaded file.
			long startPos = file.exists() ? file.length() : 0L;
			// The Range header must be set before getContentLength, which opens the connection;
			// after that, request headers can no longer change.
			if (startPos != 0L) {
				connection.setRequestProperty("Range", "bytes=" + startPos + "-");
			}
			int contentLength = connection.getContentLength();
			// The total is the bytes still to be sent plus the bytes already on disk. For example,
			// 4000 bytes on disk and a 6000-byte reply give 10000.
			service.fileSize = connection.getContentLength() + startPos;
			Logger.info("DownloadService", "contentLength:" + contentLength);
			int responseCode = connection.getResponseCode();
			Logger.info("DownloadService", "response code:" + responseCode);
			// A 200 reply to a ranged request carries the whole file, so writing restarts at
			// offset 0 and the total is just the reply length.
			if (startPos != 0L && responseCode == HttpURLConnection.HTTP_OK) {
				startPos = 0L;
				service.fileSize = contentLength;
			}
			// A 416 reply or nothing left to fetch counts as already downloaded. It is reported as
			// message 2 with the file, and no body is read.
			if (responseCode == 416 || service.fileSize == startPos) {
				Logger.info("DownloadService", "already download");
				Message message = Message.obtain();
				message.what = 2;
				message.obj = file;
				service.handler.sendMessage(message);
				return;
			}
			inputStream = connection.getInputStream();
			// Mode "rwd" writes each block to storage synchronously, so the file length matches
			// the bytes received when a later run resumes.
			randomAccessFile = new RandomAccessFile(file, "rwd");
			randomAccessFile.seek(startPos);
			byte[] buffer = new byte[10240];
			count = startPos;
			do {
				int read = inputStream.read(buffer);
				if (read <= 0) {
					break;
				}
				randomAccessFile.write(buffer, 0, read);
				count += (long) read;
				// For example, 5120 of 10240 bytes gives 50; the float division keeps the fraction
				// from truncating to 0 before scaling.
				service.progress = (int) ((float) count / service.fileSize * 100.0F);
				Logger.debug("DownloadService",
						count + "/" + service.fileSize + " progress:" + service.progress);
				// Reaching 100 sends completion message 2 with the file. Any lower value sends
				// progress message 1 after every buffer written.
				if (100 == service.progress) {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = file;
					service.handler.sendMessage(message);
				} else {
					service.handler.sendEmptyMessage(1);
				}
				if (service.progress >= service.maxProgress + 1) {
					service.maxProgress = service.progress;
				}
				if (read <= 0) {
					service.handler.sendEmptyMessage(0);
					service.finished = true;
					break;
				}
			} while (!service.finished);
		} catch (IOException e) {
			Logger.error("DownloadService", "", e);
			// A failure sends message 2 with no file attached, unlike the completion message.
			service.handler.sendEmptyMessage(2);
		} finally {
			// Cleanup runs on success, early return and failure. Each close is wrapped separately,
			// so one failing close does not skip the others.
			Logger.info("DownloadService", "count:" + count + " mFileSize:" + service.fileSize);
			if (connection != null) {
				connection.disconnect();
			}
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					Logger.error("DownloadService", "", e);
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logger.error("DownloadService", "", e);
				}
			}
		}
	}

	@Override public IBinder onBind(final Intent intent) {
		// TODO: Return the communication channel to the service.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override public void onCreate() {
		super.onCreate();
		Logger.info("DownloadService", "oncreate");
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, intentFilter);
	}

	@Override public void onDestroy() {
		Logger.error("DownloadService", "onDestroy");
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}

	@Override public int onStartCommand(final Intent intent, final int flags, final int startId) {
		Logger.info("DownloadService", "onStartCommand");
		if (intent != null) {
			final String action = intent.getAction();
			// Only this action starts work; null intents and other actions fall through to the
			// default return value.
			if ("com.belviza.download".equals(action)) {
				url = intent.getStringExtra("FILE_URL");
				fileName = intent.getStringExtra("FILE_NAME");
				savePath = intent.getStringExtra("SAVE_FILE_PATH");
				Logger.info("DownloadService", "startDownload");
				// A request that arrives while downloading is set is ignored, but its extras have
				// already replaced url, fileName and savePath.
				if (downloading) {
					Logger.error("DownloadService", "is Downloading return");
				} else {
					TaskExecutor.getInstance().execute(new DownloadTask(this));
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}

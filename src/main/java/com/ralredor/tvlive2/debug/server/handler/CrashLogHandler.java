/*
 * Returns the crash log's text as application/text with status OK. The file is crash.log inside a
 * "log" directory. That directory is the app's external files dir when external storage is
 * emulated, otherwise a path named "log" in the app's private file area. A missing context or file
 * gives "Log file not exist", and a read failure gives "unknown error".
 */
package com.ralredor.tvlive2.debug.server.handler;

import android.content.Context;
import android.os.Environment;

import com.ralredor.tvlive2.debug.server.HttpServer;
import com.ralredor.tvlive2.debug.server.WebServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CrashLogHandler extends BaseHandler {
	@Override
	protected HttpServer.Response process(HttpServer.Session session) {
		return HttpServer.newResponse(HttpServer.Response.Status.OK, "application/text", readCrashLog(WebServer.getContext()));
	}

	public static String readCrashLog(Context context) {
		File logFile = getCrashLogFile(context);
		// A null context yields a null file, which also takes this branch.
		if (logFile == null || !logFile.exists()) {
			return "Log file not exist";
		}

		String content = null;
		// try-with-resources closes both readers whether or not reading succeeds.
		try (FileReader fileReader = new FileReader(logFile);
			 BufferedReader bufferedReader = new BufferedReader(fileReader)) {
			StringBuilder dataBuffer = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// Each line gets '\n' again, because readLine strips terminators.
				dataBuffer.append(line+'\n');
			}
			content = dataBuffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
			content = "unknown error";
		}
		return content;
	}

	private static File getCrashLogFile(Context context) {
		if (context == null) {
			return null;
		}
		File logDir = Environment.isExternalStorageEmulated()
				? context.getExternalFilesDir("log")
				: context.getFileStreamPath("log");

		return new File(logDir, "crash.log");
	}
}

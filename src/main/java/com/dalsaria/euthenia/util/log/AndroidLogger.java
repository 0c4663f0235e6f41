/*
 * Implements Logger3 by passing each call straight to android.util.Log at the matching priority,
 * with the tag, message and optional throwable unchanged, so the output goes to logcat. The one
 * exception is logWithThreadId, which does not use logcat and instead hands a line to the shared
 * LogWriter.
 */
package com.dalsaria.euthenia.util.log;

import android.util.Log;

import app.core.StringUtils;

import com.dalsaria.euthenia.core.log.LogWriter;

public class AndroidLogger implements Logger3 {
   @Override
   public void info(String tag, String msg) {
      Log.i(tag, msg);
   }

   @Override
   public void debug(String tag, String msg) {
      Log.d(tag, msg);
   }

   @Override
   public void error(String tag, String msg) {
      Log.e(tag, msg);
   }

   @Override
   public void warn(String tag, String msg) {
      Log.w(tag, msg);
   }

   @Override
   public void verbose(String tag, String msg) {
      Log.v(tag, msg);
   }

   @Override
   public void wtf(String tag, String msg) {
      Log.wtf(tag, msg);
   }

   @Override
   public void info(String tag, String msg, Throwable throwable) {
      Log.i(tag, msg, throwable);
   }

   @Override
   public void debug(String tag, String msg, Throwable throwable) {
      Log.d(tag, msg, throwable);
   }

   @Override
   public void error(String tag, String msg, Throwable throwable) {
      Log.e(tag, msg, throwable);
   }

   @Override
   public void warn(String tag, String msg, Throwable throwable) {
      Log.w(tag, msg, throwable);
   }

   @Override
   public void verbose(String tag, String msg, Throwable throwable) {
      Log.v(tag, msg, throwable);
   }

   @Override
   public void wtf(String tag, String msg, Throwable throwable) {
      Log.wtf(tag, msg, throwable);
   }

   @Override
   public void warn(String tag, Throwable throwable) {
      Log.w(tag, throwable);
   }

   @Override
   public void wtf(String tag, Throwable throwable) {
      Log.wtf(tag, throwable);
   }

   @Override
   public void logWithThreadId(String msg) {
      // Prefixes the message with the kernel thread id from Process.myTid, which is not Java's
      // Thread id, giving lines like "Thread : 1234-----msg". No tag or level is attached.
      LogWriter.getInstance().write(StringUtils.builder("Thread : ").append(android.os.Process.myTid()).append("-----").append(msg).toString());
   }
}

/*
 * Implements Logger3 by printing to standard output, with every line starting with a bracketed
 * level letter and the tag. For example, info("Net", "up") prints "[I][Net]up", with no space
 * before the message. Variants that take a throwable add ", " and then the stack frames built by
 * stackTraceToString. The tag-and-throwable forms put the frames right after the tag. Nothing is
 * filtered by level, and logWithThreadId prints nothing.
 */
package com.dalsaria.euthenia.util.log;

import app.core.StringUtils;

public class ConsoleLogger implements Logger3 {
   @Override
   public void info(String tag, String msg) {
      System.out.println("[I][" + tag + "]" + msg);
   }

   @Override
   public void debug(String tag, String msg) {
      System.out.println("[D][" + tag + "]" + msg);
   }

   @Override
   public void error(String tag, String msg) {
      System.out.println("[E][" + tag + "]" + msg);
   }

   @Override
   public void warn(String tag, String msg) {
      System.out.println("[W][" + tag + "]" + msg);
   }

   @Override
   public void verbose(String tag, String msg) {
      System.out.println("[V][" + tag + "]" + msg);
   }

   @Override
   public void wtf(String tag, String msg) {
      System.out.println("[WTF][" + tag + "]" + msg);
   }

   @Override
   public void info(String tag, String msg, Throwable throwable) {
      System.out.println(StringUtils.concat("[I][", tag, "]", msg, ", ").append(this.stackTraceToString(throwable)).toString());
   }

   @Override
   public void debug(String tag, String msg, Throwable throwable) {
      System.out.println(StringUtils.concat("[D][", tag, "]", msg, ", ").append(this.stackTraceToString(throwable)).toString());
   }

   @Override
   public void error(String tag, String msg, Throwable throwable) {
      System.out.println(StringUtils.concat("[E][", tag, "]", msg, ", ").append(this.stackTraceToString(throwable)).toString());
   }

   @Override
   public void warn(String tag, String msg, Throwable throwable) {
      System.out.println(StringUtils.concat("[W][", tag, "]", msg, ", ").append(this.stackTraceToString(throwable)).toString());
   }

   @Override
   public void verbose(String tag, String msg, Throwable throwable) {
      System.out.println(StringUtils.concat("[V][", tag, "]", msg, ", ").append(this.stackTraceToString(throwable)).toString());
   }

   @Override
   public void wtf(String tag, String msg, Throwable throwable) {
      System.out.println(StringUtils.concat("[WTF][", tag, "]", msg, ", ").append(this.stackTraceToString(throwable)).toString());
   }

   @Override
   public void warn(String tag, Throwable throwable) {
      // With no message, the frames follow the tag's closing bracket directly, so "[W][Net]" is
      // followed at once by the first frame.
      System.out.println(StringUtils.builder("[W][", tag, "]").append(this.stackTraceToString(throwable)).toString());
   }

   @Override
   public void wtf(String tag, Throwable throwable) {
      System.out.println(StringUtils.builder("[WTF][", tag, "]").append(this.stackTraceToString(throwable)).toString());
   }

   @Override
   public void logWithThreadId(String msg) {
   }

   /**
    * Turns a throwable's stack frames into one string, with each frame on its own line ending in a
    * newline. Only frames are written; the throwable's class, message and cause are not. A null
    * throwable gives null rather than an empty string.
    */
   private String stackTraceToString(Throwable throwable) {
      if (throwable == null) {
         return null;
      } else {
         StringBuilder sb = new StringBuilder();
         StackTraceElement[] elements = throwable.getStackTrace();

         for (StackTraceElement element : elements) {
            sb.append(element.toString());
            sb.append('\n');
         }

         return sb.toString();
      }
   }
}

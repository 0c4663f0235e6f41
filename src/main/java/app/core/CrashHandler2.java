/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the handler
 * that was there before. On a crash it builds a JSON report with CrashInfoBuilder and sends it
 * through CrashReporter. It reports every throwable, or only those the static filter accepts. It
 * then always passes the crash on to the earlier handler.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * 发生异常后，检查是否检测上报；并将异常交还给系统默认异常捕获处理器
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    /**
     * Shared by all instances. When it is null, every crash is reported.
     */
    public static ExceptionFilter instance;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;

    /**
     * @param context 上下文
     */
    public CrashHandler2(Context context) {
        this.defaultHandler = null;
        this.context = context.getApplicationContext();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            if (instance != null) {
                if (instance.accept(e)) {
                    JSONObject exceptionInfo = CrashInfoBuilder.build(context, e);
                    CrashReporter.getInstance().send(exceptionInfo);
                }
            } else {
                JSONObject exceptionInfo = CrashInfoBuilder.build(context, e);
                CrashReporter.getInstance().send(exceptionInfo);
            }
        } catch (Throwable ignored) {
            // 上报失败时仍交给默认处理器
        } finally {
            // The identity check keeps the handler from calling itself. Errors thrown while
            // reporting still reach this forwarding step.
            if (defaultHandler != null && defaultHandler != this) {
                defaultHandler.uncaughtException(thread, e);
            }
        }
    }

    public interface ExceptionFilter {
        boolean accept(Throwable throwable);
    }
}

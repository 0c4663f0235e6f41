/*
 * On construction, installs itself as the process default uncaught-exception handler and remembers
 * the previous handler. On a crash it builds crash info and sends it through CrashReporter, unless
 * a static filter is set and rejects the throwable. Afterwards it passes the crash on to the
 * previous handler, if there is one.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * 上报过滤器
     */
    public static CrashFilter filter;
    /**
     * 原默认异常处理器
     */
    public Thread.UncaughtExceptionHandler defaultHandler = null;

    public Context appContext;

    public CrashHandler(Context context)
    {
        appContext = context.getApplicationContext();
          // Must be read before the next line replaces the default handler; otherwise the saved
          // handler would be this object.
          this.defaultHandler  = Thread.getDefaultUncaughtExceptionHandler();
        // 设置默认的异常处理器为我们的CrashHandler
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * 当我们的Java线程执行过程中出现未被捕获的异常时会回调此方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e)
    {
        try
        {
            if (filter != null)
            {
                if (filter.shouldReport(e))
                {
                    JSONObject crashInfo = CrashInfoBuilder.build(appContext, e);
                    CrashReporter.getInstance().send(crashInfo);
                }
            } else
            {
                JSONObject crashInfo = CrashInfoBuilder.build(appContext, e);
                CrashReporter.getInstance().send(crashInfo);
            }
        } catch (Throwable ex)
        {
            // If reporting itself throws, the original crash, not the reporting error, still goes
            // to the previous handler; the check against this keeps the handler from calling
            // itself.
            if (defaultHandler != null && defaultHandler != this)
            {
                defaultHandler.uncaughtException(thread, e);
            }
            return;
        }


        //交给原默认处理器处理
        if (defaultHandler != null && defaultHandler != this)
        {
            defaultHandler.uncaughtException(thread, e);
        }

    }

    /**
     * 崩溃过滤器
     */
    public interface CrashFilter
    {
        boolean shouldReport(Throwable e);
    }
}

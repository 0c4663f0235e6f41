package app.core;

/** A {@link Runnable} that can be executed with a specific thread name. */
public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    /**
     * @param format for the thread name.
     * @param args   to format it.
     */
    public NamedRunnable(String format, Object... args) {
        this.threadName = okhttp3.internal.Util.format(format, args);
    }

    /**
     * The current thread carries threadName only while runTask runs. The finally block restores
     * the old name even if runTask throws.
     */
    @Override
    public final void run() {
        // 设置线程名称
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            runTask();
        } finally {
            // 恢复线程名称
            Thread.currentThread().setName(oldName);
        }
    }

    /**
     * 子类实现
     */
    public abstract void runTask();
}

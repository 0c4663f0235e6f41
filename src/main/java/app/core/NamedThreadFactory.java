/*
 * ThreadFactory that names threads prefix-1, prefix-2 and so on from a shared atomic counter. For
 * non-daemon factories, it resets any daemon status and priority the thread inherited from its
 * creator.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory
{
    public String prefix;
    public boolean daemon;
    public AtomicInteger counter = new AtomicInteger();

    public NamedThreadFactory(String prefix, boolean daemon)
    {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable)
    {
        // incrementAndGet makes numbering start at 1 and stay unique across concurrent callers.
        int num = counter.incrementAndGet();
        String name = prefix + "-" + num;
        Thread thread = new Thread(runnable, name);
        if (!daemon)
        {
            if (thread.isDaemon())
            {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY)
            {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        }
        return thread;
    }
}

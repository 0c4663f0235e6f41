/*
 * Holds one app-wide scheduled executor with a single core thread, created when InstanceHolder is
 * first loaded, as getInstance does; tasks the executor rejects are silently dropped.
 */
package app.core;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardingScheduler extends ScheduledThreadPoolExecutor {
    
    public static final class InstanceHolder {
        public static final DiscardingScheduler INSTANCE = new DiscardingScheduler();
    }
    
    private DiscardingScheduler() {
        super(1, new ThreadPoolExecutor.DiscardPolicy());
    }

    public static DiscardingScheduler getInstance() {
        return DiscardingScheduler.InstanceHolder.INSTANCE;
    }
}

/*
 * Installs RxJava's single, computation, io and new-thread schedulers through RxJavaPlugins when
 * this class is first loaded. Each scheduler lives in its own holder class, so it is only built
 * when its Callable is called; RxJavaPlugins' init methods call it, apply any registered init hook
 * and return the result. The computation and io results are kept in primary and io for direct use.
 */
package app.core;

import java.util.concurrent.Callable;
import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class LazyHolders {

    public static final class FirstCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return FirstHolder.instance;
        }
    }

    /**
     * The holder class loads, and builds its scheduler, only on first access from FirstCallable.
     */
    public static final class FirstHolder {
        public static final Scheduler instance = new SingleScheduler();
    }

    public static final Scheduler primary;

    public static final class PrimaryCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return PrimaryHolder.instance;
        }
    }

    public static final class PrimaryHolder {
        public static final Scheduler instance = new ComputationScheduler();
    }

    public static final Scheduler io;

    public static final class SecondaryCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return SecondaryHolder.instance;
        }
    }

    public static final class SecondaryHolder {
        public static final Scheduler instance = new IoScheduler();
    }

    public static final class ThirdCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ThirdHolder.instance;
        }
    }

    public static final class ThirdHolder {
        public static final Scheduler instance = new NewThreadScheduler();
    }

    static {
        // The single scheduler's result is not kept here; only computation and io are stored.
        RxJavaPlugins.initSingleScheduler(new FirstCallable());
        primary = RxJavaPlugins.initComputationScheduler(new PrimaryCallable());
        io = RxJavaPlugins.initIoScheduler(new SecondaryCallable());
        Scheduler third = TrampolineScheduler.instance();
        third = TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new ThirdCallable());
    }
}

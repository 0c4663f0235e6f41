package app.core;

import java.util.concurrent.Callable;

public final class LazyHolders {

    public static final class FirstCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return FirstHolder.instance;
        }
    }

    public static final class FirstHolder {
        public static final Scheduler instance = new FirstScheduler();
    }

    public static final Scheduler primary;

    public static final class PrimaryCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return PrimaryHolder.instance;
        }
    }

    public static final class PrimaryHolder {
        public static final Scheduler instance = new PrimaryScheduler();
    }

    public static final Scheduler secondary;

    public static final class SecondaryCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return SecondaryHolder.instance;
        }
    }

    public static final class SecondaryHolder {
        public static final Scheduler instance = new SecondaryScheduler();
    }

    public static final class ThirdCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ThirdHolder.instance;
        }
    }

    public static final class ThirdHolder {
        public static final Scheduler instance = new ThirdScheduler();
    }

    static {
        CommonUtils.initScheduler(new FirstCallable());
        primary = CommonUtils.initScheduler(new PrimaryCallable());
        secondary = CommonUtils.initScheduler(new SecondaryCallable());
        InlineScheduler third = InlineScheduler.instance;
        third = InlineScheduler.instance;
        CommonUtils.initScheduler(new ThirdCallable());
    }
}

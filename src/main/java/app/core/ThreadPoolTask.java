/*
 * Builds two shared executors when the class loads: an unbounded cached pool and a fixed pool of
 * five threads. Each comes from NamedThreadFactory2 with its own name prefix and a true flag.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolTask implements Runnable {
  public final boolean daemon;
  public static final ExecutorService cachedPool;
  public static final ExecutorService fixedPool;
  public static final AtomicInteger threadCounter;

  static {
    ExecutorService cachedThreads = Executors.newCachedThreadPool(new NamedThreadFactory2("ThreadPlus-cached", true));
    cachedPool = cachedThreads;

    ExecutorService fixedThreads = Executors.newFixedThreadPool(5, new NamedThreadFactory2("ThreadPlus-fixed", true));
    fixedPool = fixedThreads;
    threadCounter = new AtomicInteger();
  }

  public ThreadPoolTask() {
    // The only constructor leaves daemon false.
    this.daemon = false;
  }

  @Override
  public void run() {
    throw null;
  }
}

/*
 * Creates threads named prefix-N, where N comes from a per-factory atomic counter, so threads made
 * concurrently by one factory still get distinct names.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名线程工厂.
 */
public class NamedThreadFactory2 implements ThreadFactory  {
	public final AtomicInteger threadCounter = new AtomicInteger();// 计数器
	public final String namePrefix;// 线程名前缀
	public final boolean daemon;// 守护线程

	public NamedThreadFactory2(String namePrefix, boolean daemon) {
		this.namePrefix = namePrefix;
		this.daemon = daemon;
	}

	@Override
	public Thread newThread(Runnable runnable)  {
		// 获取自增长后的计数值(先自增长，然后返回自增长后的值)
		int threadId = threadCounter.incrementAndGet();
		// 设置线程名，线程名规则为：唯一前缀-线程ID
		String threadName = namePrefix + "-" + threadId;
		// 创建线程对象
		Thread thread = new Thread(runnable, threadName);
		// 非守护模式下，重置为非守护线程并使用普通优先级
		if (!daemon) {
			// A new Thread inherits daemon status and priority from the thread that creates it,
			// which is why they are reset here.
			if (thread.isDaemon())
				thread.setDaemon(false);
			if (thread.getPriority() != Thread.NORM_PRIORITY)
				thread.setPriority(Thread.NORM_PRIORITY);
		}
		return thread;
	}
}

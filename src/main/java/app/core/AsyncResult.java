/*
 * Lets threads block until a Result arrives through complete or completeWith, and exposes that
 * wait as a Future. Waiting and completion all synchronize on this instance, so notifyAll in a
 * completion wakes the threads in wait. Cancellation is not supported.
 */
package app.core;

import android.os.SystemClock;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsyncResult<T> implements Result.ResultCallback<T>, Future {

	public Result<T> result;
	public boolean done = false;

	public AsyncResult() {}

	/**
	 * 
	 * 异步等待结果
	 * 
	 * @param timeoutMs
	 *            超时间隔
	 * @return 结果
	 * @throws InterruptedException
	 *             中断异常
	 * @throws TimeoutException
	 *             超时异常
	 */
	public final synchronized Result<T> awaitResult(Long timeoutMs)
			throws InterruptedException, TimeoutException {
		if (done)
			return result;
		// A null timeout waits without limit. A zero or negative timeout skips waiting, so an
		// unfinished result throws TimeoutException at once.
		if (timeoutMs == null) {
			while (!isDone())
				wait(0);
		} else if (timeoutMs > 0) {
			long now = SystemClock.uptimeMillis();
			long end = now + timeoutMs;
			// Rechecks after early wakeups; the now < end guard keeps wait's argument positive,
			// since wait(0) would block forever.
			while (!isDone() && (now < end)) {
				wait(end - now);
				now = SystemClock.uptimeMillis();
			}
		}
		if (!done)
			throw new TimeoutException();
		return result;
	}

	public Result<T> await() throws InterruptedException {
		try {
			return awaitResult(null);
		} catch (TimeoutException e) {
			throw new AssertionError(e); // Can't happen
		}
	}

	@Override
	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	@Override
	public Object get() throws InterruptedException {
		return await();
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public synchronized boolean isDone() {
		return done;
	}

	@Override
	public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException,
			TimeoutException {
		// convert truncates: 1500 microseconds become 1 ms, and anything under 1 ms becomes 0.
		return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, timeUnit));
	}

	@Override
	public synchronized void completeWith(Result<T> result) {
		done = true;
		this.result = result;
		notifyAll();
	}

	@Override
	public synchronized void complete(Result<T> result) {
		done = true;
		this.result = result;
		notifyAll();
	}
}

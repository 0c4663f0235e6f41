/*
 * Turns a callback-style load into a blocking Future. onSuccess or onError stores the LoadResult,
 * sets done and wakes every thread waiting on this object's monitor in awaitResponse. Both
 * callbacks are handled the same way, so an error result is returned rather than thrown.
 * Cancellation is refused, and isCancelled always reports false.
 */
package app.core;

import android.os.SystemClock;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BlockingResult<T> implements LoadResult.LoadResultListener<T>, Future<LoadResult<T>> {
    public boolean done = false;
    public LoadResult<T> response;

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public synchronized void onSuccess(LoadResult<T> result) {
        this.done = true;
        this.response = result;
        notifyAll();
    }

    @Override
    public synchronized void onError(LoadResult<T> result) {
        this.done = true;
        this.response = result;
        notifyAll();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        return this.done;
    }

    public LoadResult<T> getResult() throws InterruptedException {
        try {
            return awaitResponse(null);
        } catch (TimeoutException e) {
            // With a null timeout awaitResponse loops until done, so a TimeoutException cannot
            // occur here; wrapping it only satisfies the checked signature.
            throw new AssertionError(e);
        }
    }

    @Override
    public LoadResult<T> get() throws InterruptedException {
        return getResult();
    }

    @Override
    public LoadResult<T> get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // The conversion truncates, so 500 microseconds becomes 0 ms. Zero skips waiting and
        // throws TimeoutException unless the result is already done.
        return awaitResponse(Long.valueOf(TimeUnit.MILLISECONDS.convert(timeout, unit)));
    }

    public final synchronized LoadResult<T> awaitResponse(Long timeoutInMillis) throws InterruptedException, TimeoutException {
        if (!this.done) {
            if (timeoutInMillis == null) {
                while (!isDone()) {
                    wait(0);
                }
            } else if (timeoutInMillis.longValue() > 0) {
                long start = SystemClock.uptimeMillis();
                long end = start + timeoutInMillis.longValue();
                long now = start;
                // The remaining time is recomputed after each wakeup. For example, a 1000 ms
                // timeout woken at 300 ms waits another 700 ms.
                while (!isDone() && now < end) {
                    wait(end - now);
                    now = SystemClock.uptimeMillis();
                }
            }
            if (!this.done) {
                throw new TimeoutException();
            }
        }
        return this.response;
    }
}

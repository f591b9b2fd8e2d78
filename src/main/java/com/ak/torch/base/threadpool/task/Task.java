/*
 * Runs a callable on a daemon thread pool, on the main thread or after a delay, and chains
 * follow-up steps. Each task is finished once by finish, which stores the result or error under
 * the lock, detaches the pending continuation list and runs it outside the lock in the order
 * added. whenDone queues a continuation while that list exists; once it is detached, it runs the
 * continuation at once on the caller's thread. An Exception from a callable or continuation is
 * logged and becomes the error of the task it feeds.
 */
package com.ak.torch.base.threadpool.task;

import com.ak.torch.base.log.AkLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The result of some work, done on a background thread, on the UI thread or after a delay. A
 * continuation runs on the thread that finishes the task it follows.
 */
public class Task<T> {
    /**
     * Daemon threads never keep the process alive on their own.
     */
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "torch-task");
            thread.setDaemon(true);
            return thread;
        }
    };
    /**
     * Grows a thread whenever no idle one is free and reuses idle threads, so background calls
     * never queue behind one another.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(DAEMON);
    /**
     * One thread serves every delay, so continuations of delay tasks run on it and a slow
     * continuation holds back later timers.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(DAEMON);

    private final Object lock = new Object();
    /**
     * Non-null until finish and null afterwards; whenDone reads this to tell a finished task.
     */
    private List<Runnable> continuations = new ArrayList<>();
    private T result;
    private Exception error;

    public static <T> Task<T> callInBackground(Callable<T> callable) {
        return call(callable, BACKGROUND);
    }

    public static <T> Task<T> callonUIThread(Callable<T> callable) {
        return call(callable, AndroidExecutors.uiThread());
    }

    public static Task<Void> delay(long delayMillis) {
        final Task<Void> task = new Task<>();
        SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                // Finishes with no result and no error.
                task.finish(null, null);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
        return task;
    }

    private static <T> Task<T> call(final Callable<T> callable, Executor executor) {
        final Task<T> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.finish(callable.call(), null);
                } catch (Exception e) {
                    AkLogUtils.debug(e);
                    // The failure becomes this task's error instead of escaping into the executor.
                    task.finish(null, e);
                }
            }
        });
        return task;
    }

    public <R> Task<R> continueWith(final TaskCallable<T, R> callable) {
        final Task<R> next = new Task<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                try {
                    // The callable gets this finished task and reads its result or error from it.
                    next.finish(callable.then(Task.this), null);
                } catch (Exception e) {
                    AkLogUtils.debug(e);
                    next.finish(null, e);
                }
            }
        });
        return next;
    }

    /**
     * The continuation returns a task (or null) that the returned task then follows.
     */
    public <R> Task<R> continueWithTask(final TaskCallable<T, Task<R>> callable) {
        final Task<R> next = new Task<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                try {
                    final Task<R> inner = callable.then(Task.this);
                    if (inner == null) {
                        // A null inner task finishes the returned task at once, with a null
                        // result.
                        next.finish(null, null);
                        return;
                    }
                    // The returned task takes the inner task's result and error, on the thread
                    // that finishes the inner task.
                    inner.whenDone(new Runnable() {
                        @Override
                        public void run() {
                            next.finish(inner.result, inner.error);
                        }
                    });
                } catch (Exception e) {
                    AkLogUtils.debug(e);
                    next.finish(null, e);
                }
            }
        });
        return next;
    }

    private void whenDone(Runnable continuation) {
        // Checking and adding under the same lock as finish means a racing continuation is either
        // queued before the swap or run directly, and never lost.
        synchronized (lock) {
            if (continuations != null) {
                continuations.add(continuation);
                return;
            }
        }
        // Runs outside the lock, so a continuation that finishes another task does not hold this
        // one's lock.
        continuation.run();
    }

    private void finish(T value, Exception e) {
        List<Runnable> pending;
        synchronized (lock) {
            result = value;
            error = e;
            pending = continuations;
            continuations = null;
        }
        for (Runnable continuation : pending) {
            continuation.run();
        }
    }
}

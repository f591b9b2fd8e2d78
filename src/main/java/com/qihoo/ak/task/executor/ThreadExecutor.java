package com.qihoo.ak.task.executor;

import android.os.Looper;

import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.task.base.BaseTask;
import com.qihoo.ak.thread.executor.ExecutorHolder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one background pool. A BaseTask runs under its own name. Results are not kept;
 * a task's exception is logged.
 */
public final class ThreadExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Callable<?> task) {
        POOL.execute(() -> run(task));
    }

    /**
     * Runs the task on the main thread.
     */
    public static void executeOnMain(Callable<?> task) {
        ExecutorHolder.getExecutor().execute(() -> run(task));
    }

    private static void run(Callable<?> task) {
        Thread thread = Thread.currentThread();
        String name = thread.getName();
        if (task instanceof BaseTask && Looper.myLooper() != Looper.getMainLooper()) {
            thread.setName(((BaseTask) task).getName());
        }
        try {
            task.call();
        } catch (Throwable e) {
            AppLogger.printThrowable(e);
        } finally {
            thread.setName(name);
        }
    }
}

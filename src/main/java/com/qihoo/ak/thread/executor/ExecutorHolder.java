/*
 * Wraps the main looper's Handler as an Executor, so each Runnable given to execute is posted to
 * run later on the main thread.
 */
package com.qihoo.ak.thread.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The main-thread executor behind AppContext.runOnMainThread.
 */
public final class ExecutorHolder {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor EXECUTOR = MAIN::post;

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}

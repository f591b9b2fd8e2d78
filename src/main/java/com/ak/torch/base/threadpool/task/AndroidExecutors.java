/*
 * Runs work on the Android main thread: one shared Executor posts each command to a Handler bound
 * to the main looper, so commands run later and in post order.
 */
package com.ak.torch.base.threadpool.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AndroidExecutors {
    private static final Executor UI_THREAD = new Executor() {
        // Bound to the main looper when the class loads, so the class can first be touched from
        // any thread.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private AndroidExecutors() {
    }

    /**
     * Posts each command to the main looper.
     */
    public static Executor uiThread() {
        return UI_THREAD;
    }
}

/*
 * Runs each scheduled task, wrapped in a TaskRunnable, on a Handler one second later.
 */
package com.qihoo.ak.device;

import android.os.Handler;

public final class DelayedExecutor {
    private static Handler handler = new Handler();

    public interface Task2 {
        void execute();
    }

    public static void schedule(Task2 task2) {
        handler.postDelayed(new TaskRunnable(task2), 1000L);
    }
}

/*
 * Adapts a Task2 to Runnable so a Handler can post it; run just calls execute.
 */
package com.qihoo.ak.device;

final class TaskRunnable implements Runnable {
    private DelayedExecutor.Task2 task;

    TaskRunnable(DelayedExecutor.Task2 task2) {
        this.task = task2;
    }

    @Override
    public final void run() {
        this.task.execute();
    }
}

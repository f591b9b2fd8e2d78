package com.qihoo.ak.http;

import com.qihoo.ak.task.executor.ThreadExecutor;

/**
 * Runs HTTP tasks off the calling thread; their callbacks come on a background thread.
 */
public final class HttpTaskScheduler {

    private static final HttpTaskScheduler INSTANCE = new HttpTaskScheduler();

    public static HttpTaskScheduler getInstance() {
        return INSTANCE;
    }

    public void execute(HttpTask task) {
        ThreadExecutor.execute(task);
    }
}

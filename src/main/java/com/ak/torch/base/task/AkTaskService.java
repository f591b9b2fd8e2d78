/*
 * Schedules AkTask objects through the shared Task scheduler: register reads the task's delay,
 * waits that long with Task.delay, then calls hookRun in the continuation and returns null as its
 * unused result.
 */
package com.ak.torch.base.task;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

/**
 * Runs each registered task on the background scheduler after its delay.
 */
public final class AkTaskService {
    private static final AkTaskService INSTANCE = new AkTaskService();

    private AkTaskService() {
    }

    public static AkTaskService getInstance() {
        return INSTANCE;
    }

    public void register(final AkTask task) {
        Task.delay(task.getDelayTime()).continueWith(new TaskCallable<Void, Object>() {
            @Override
            public Object then(Task<Void> done) {
                task.hookRun();
                return null;
            }
        });
    }
}

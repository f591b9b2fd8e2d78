package com.ak.torch.base.threadpool.task;

/**
 * A step that runs once the task before it has finished.
 */
public interface TaskCallable<T, R> {
    R then(Task<T> task) throws Exception;
}

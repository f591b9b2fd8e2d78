package com.qihoo.ak.task.base;

import java.util.concurrent.Callable;

/**
 * A named task for ThreadExecutor; subclasses do their work in call(). The priority is not used.
 */
public abstract class BaseTask implements Callable<Object> {
    private final String name;

    public BaseTask(String name, int priority) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public abstract Object call() throws Exception;
}
